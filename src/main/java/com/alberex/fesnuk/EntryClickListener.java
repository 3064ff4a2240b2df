package com.alberex.fesnuk;

import android.view.View;

public final class EntryClickListener implements View.OnClickListener {
    public final int kind;
    public final ServerChat chat;
    public final MainActivity activity;

    /**
     * Argument order picks the kind. ServerChat first gives kind 0 (openChat), and MainActivity first
     * gives kind 1 (showChatMembers). Swapping the arguments changes which handler runs.
     */
    public EntryClickListener(ServerChat serverChat, MainActivity mainActivity) {
        this.kind = 0;
        this.chat = serverChat;
        this.activity = mainActivity;
    }

    public EntryClickListener(MainActivity mainActivity, ServerChat serverChat) {
        this.kind = 1;
        this.activity = mainActivity;
        this.chat = serverChat;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        ServerChat serverChat = this.chat;
        MainActivity mainActivity = this.activity;
        switch (kind) {
            case 0:
                MainActivity.openChat(mainActivity, serverChat, view);
                return;
            default:
                MainActivity.showChatMembers(mainActivity, serverChat, view);
                return;
        }
    }
}
