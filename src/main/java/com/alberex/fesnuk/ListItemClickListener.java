package com.alberex.fesnuk;

import android.view.View;

import java.util.List;

/**
 * Click handler that passes the captured list, position and clicked view to MainActivity. Kind 0
 * calls chatWithPickedFriend, and every other kind calls shareToPickedChat.
 */
public final class ListItemClickListener implements View.OnClickListener {
    public final int kind;
    public final MainActivity activity;
    public final List items;
    public final int position;

    public ListItemClickListener(MainActivity mainActivity, List list, int position, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.items = list;
        this.position = position;
    }

    @Override
    public final void onClick(View it) {
        int kind = this.kind;
        MainActivity mainActivity = this.activity;
        int position = this.position;
        List list = this.items;
        switch (kind) {
            case 0:
                MainActivity.chatWithPickedFriend(mainActivity, list, position, it);
                return;
            default:
                MainActivity.shareToPickedChat(mainActivity, list, position, it);
                return;
        }
    }
}
