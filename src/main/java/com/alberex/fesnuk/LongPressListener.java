/*
 * Sends a long press on a chat view to one of three MainActivity handlers for the stored
 * ChatMsg. The handler's result is returned as the long-click result.
 */
package com.alberex.fesnuk;

import android.view.View;

public final class LongPressListener implements View.OnLongClickListener {
    public final int kind;
    public final MainActivity activity;
    public final ChatMsg target;

    public LongPressListener(MainActivity activity, ChatMsg target, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.target = target;
    }

    @Override
    public final boolean onLongClick(View view) {
        // The boolean the handler returns tells Android whether the long press was consumed. Any
        // kind other than 0 or 1 reaches onChatItemLongPress.
        switch (this.kind) {
            case 0:
                return MainActivity.onChatMessageLongPress(this.activity, this.target, view);
            case 1:
                return MainActivity.onChatBubbleLongPress(this.activity, this.target, view);
            default:
                return MainActivity.onChatItemLongPress(this.activity, this.target, view);
        }
    }
}
