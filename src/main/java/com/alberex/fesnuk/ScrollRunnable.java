/*
 * Wraps one of three MainActivity scroll routines for a ScrollView as a Runnable; kind chooses the
 * routine when run() is called.
 */
package com.alberex.fesnuk;

import android.widget.ScrollView;

public final class ScrollRunnable implements Runnable {
    public final int kind;
    public final ScrollView scrollView;

    public ScrollRunnable(ScrollView scrollView, int kind) {
        this.kind = kind;
        this.scrollView = scrollView;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MainActivity.scrollToBottom(this.scrollView);
                return;
            case 1:
                MainActivity.scrollToTop(this.scrollView);
                return;
            // Any kind other than 0 or 1 calls restoreScroll.
            default:
                MainActivity.restoreScroll(this.scrollView);
        }
    }
}
