/*
 * Routes a click on a reel's frame to one of two static MainActivity handlers, passing the stored
 * FrameLayout, the activity, the Reel and the clicked view.
 */
package com.alberex.fesnuk;

import android.view.View;
import android.widget.FrameLayout;

public final class FrameClickListener2 implements View.OnClickListener {
    public final int kind;
    public final FrameLayout frame;
    public final MainActivity activity;
    public final Reel item;

    /**
     * The (FrameLayout, MainActivity, Reel) order sets kind 0, while the overload taking
     * (MainActivity, Reel, FrameLayout) sets kind 1. Swapping the argument order therefore changes
     * which handler runs.
     */
    public FrameClickListener2(FrameLayout frameLayout, MainActivity mainActivity, Reel reel) {
        this.kind = 0;
        this.frame = frameLayout;
        this.activity = mainActivity;
        this.item = reel;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        switch (this.kind) {
            case 0:
                MainActivity.onReelFrameClick0(this.frame, this.activity, this.item, it);
                break;
            default:
                MainActivity.onReelFrameClick1(this.frame, this.activity, this.item, it);
                break;
        }
    }

    public FrameClickListener2(MainActivity mainActivity, Reel reel, FrameLayout frameLayout) {
        this.kind = 1;
        this.activity = mainActivity;
        this.item = reel;
        this.frame = frameLayout;
    }
}
