package com.alberex.fesnuk;

import android.view.View;

/**
 * Click handler bound to one PageInfo. Kind 0 calls openPage and kind 1 calls toggleFollowPage. Any other kind,
 * including negative ones, goes to showPageMenu.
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
                MainActivity.openPage(mainActivity, pageInfo, it);
                return;
            case 1:
                MainActivity.toggleFollowPage(mainActivity, pageInfo, it);
                return;
            default:
                MainActivity.showPageMenu(mainActivity, pageInfo, it);
                return;
        }
    }
}
