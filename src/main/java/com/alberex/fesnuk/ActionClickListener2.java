package com.alberex.fesnuk;

import android.view.View;

/**
 * Click handler bound to one PageInfo. Kind 0 calls J2 and kind 1 calls Je. Any other kind,
 * including negative ones, goes to t0.
 */
public final class ActionClickListener2 implements View.OnClickListener {
    public final int kind;
    public final MainActivity activity;
    public final PageInfo entry;

    public ActionClickListener2(MainActivity mainActivity, PageInfo pageInfo, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.entry = pageInfo;
    }

    @Override
    public final void onClick(View it) {
        int kind = this.kind;
        PageInfo pageInfo = this.entry;
        MainActivity mainActivity = this.activity;
        switch (kind) {
            case 0:
                MainActivity.J2(mainActivity, pageInfo, it);
                return;
            case 1:
                MainActivity.Je(mainActivity, pageInfo, it);
                return;
            default:
                MainActivity.t0(mainActivity, pageInfo, it);
                return;
        }
    }
}
