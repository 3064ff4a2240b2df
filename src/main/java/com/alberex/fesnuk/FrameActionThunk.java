/*
 * Holds one of ten MainActivity screen routines that act on a FrameLayout and runs it when
 * invoked. kind picks the routine; the activity and container are fixed at construction and passed
 * on unchanged.
 */
package com.alberex.fesnuk;

import android.widget.FrameLayout;

import kotlin.jvm.functions.Function0;

public final class FrameActionThunk implements Function0 {
    public final int kind;
    public final MainActivity activity;
    public final FrameLayout container;

    /**
     * Kinds 0 through 8 each select their own routine. Kind 9 and any other value, including
     * negatives, reach closeFrameScreen.
     */
    public FrameActionThunk(MainActivity activity, FrameLayout container, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.container = container;
    }

    @Override
    public final Object invoke() {
        // Each branch returns the routine's result directly, so the caller gets whatever object
        // that method produces; nothing new is built here.
        switch (this.kind) {
            case 0:
                return MainActivity.showFrameScreen(this.activity, this.container);
            case 1:
                return MainActivity.refreshFrameScreen(this.activity, this.container);
            case 2:
                return MainActivity.clearFrameScreen(this.activity, this.container);
            case 3:
                return MainActivity.reloadFrameScreen(this.activity, this.container);
            case 4:
                return MainActivity.rebuildFrameScreen(this.activity, this.container);
            case 5:
                return MainActivity.resetFrameScreen(this.activity, this.container);
            case 6:
                return MainActivity.restoreFrameScreen(this.activity, this.container);
            case 7:
                return MainActivity.renderFrameScreen(this.activity, this.container);
            case 8:
                return MainActivity.updateFrameScreen(this.activity, this.container);
            default:
                return MainActivity.closeFrameScreen(this.activity, this.container);
        }
    }
}
