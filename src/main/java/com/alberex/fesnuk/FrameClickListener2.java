package com.alberex.fesnuk;

import android.view.View;
import android.widget.FrameLayout;

public final class FrameClickListener2 implements View.OnClickListener {
    public final int event;
    public final FrameLayout frame;
    public final MainActivity activityProc;
    public final Reel $item;

    /**
     * Argument order picks the handler: (FrameLayout, MainActivity, Reel) sets index 0 and
     * (MainActivity, Reel, FrameLayout) sets index 1.
     */
    public FrameClickListener2(FrameLayout frameLayout, MainActivity mainActivity, Reel reel) {
        this.event = 0;
        this.frame = frameLayout;
        this.activityProc = mainActivity;
        this.$item = reel;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        switch (this.event) {
            case 0:
                MainActivity.onReelFrameClick0(this.frame, this.activityProc, this.$item, it);
                break;
            // Only index 1 reaches here, as no constructor sets another value.
            default:
                MainActivity.onReelFrameClick1(this.frame, this.activityProc, this.$item, it);
                break;
        }
    }

    public FrameClickListener2(MainActivity mainActivity, Reel reel, FrameLayout frameLayout) {
        this.event = 1;
        this.activityProc = mainActivity;
        this.$item = reel;
        this.frame = frameLayout;
    }
}
