/*
 * Links a FrameLayout and a Post to one of two MainActivity click handlers, which receive the
 * frame, the activity, the Post and the clicked view. Parameter order picks the handler: (frame,
 * activity, callback) sets mode 0 and (activity, callback, frame) sets mode 1.
 */
package com.alberex.fesnuk;

import android.view.View;
import android.widget.FrameLayout;

public final class FrameClickListener implements View.OnClickListener {
    public final int mode;
    public final FrameLayout frame;
    public final MainActivity activity;
    /**
     * Holds a Post, forwarded unchanged as the handler's third argument.
     */
    public final Post callback;

    @Override
    public final void onClick(final View view) {
        // Only the two constructors set mode, so the default branch serves mode 1.
        switch (this.mode) {
            default: {
                MainActivity.onPostFrameClick1(this.frame, this.activity, this.callback, view);
                return;
            }
            case 0: {
                MainActivity.onPostFrameClick0(this.frame, this.activity, this.callback, view);
                return;
            }
        }
    }

    public FrameClickListener(final FrameLayout frame, final MainActivity activity, final Post callback) {
        this.mode = 0;
        this.frame = frame;
        this.activity = activity;
        this.callback = callback;
    }

    public FrameClickListener(final MainActivity activity, final Post callback, final FrameLayout frame) {
        this.mode = 1;
        this.activity = activity;
        this.callback = callback;
        this.frame = frame;
    }
}
