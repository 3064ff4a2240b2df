package com.alberex.fesnuk;

import android.view.View;

/**
 * Click handler for one Post. Kind 0 runs P7, kind 1 runs l3 and kind 2 runs pa. Kind 3 or any
 * other value runs Q6.
 */
public final class ZoneClickListener implements View.OnClickListener {
    public final int kind;
    public final MainActivity activity;
    public final Post target;

    public ZoneClickListener(MainActivity mainActivity, Post post, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.target = post;
    }

    @Override
    public final void onClick(View it) {
        int kind = this.kind;
        Post post = this.target;
        MainActivity mainActivity = this.activity;
        switch (kind) {
            case 0:
                MainActivity.P7(mainActivity, post, it);
                return;
            case 1:
                MainActivity.l3(mainActivity, post, it);
                return;
            case 2:
                MainActivity.pa(mainActivity, post, it);
                return;
            default:
                MainActivity.Q6(mainActivity, post, it);
                return;
        }
    }
}
