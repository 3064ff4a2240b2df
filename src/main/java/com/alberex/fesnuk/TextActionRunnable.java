package com.alberex.fesnuk;

/**
 * Runnable that pairs a ChatMsg with some text. Kind 0 calls g1, kind 1 i0, kind 2 B8, and
 * anything else Ua. Every target takes the activity, text and message in that order.
 */
public final class TextActionRunnable implements Runnable {
    public final int kind;
    public final MainActivity activity;
    public final ChatMsg target;
    public final String text;

    public TextActionRunnable(MainActivity mainActivity, String text, ChatMsg chatMsg, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.text = text;
        this.target = chatMsg;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        MainActivity mainActivity = this.activity;
        ChatMsg chatMsg = this.target;
        String text = this.text;
        switch (kind) {
            case 0:
                MainActivity.g1(mainActivity, text, chatMsg);
                return;
            case 1:
                MainActivity.i0(mainActivity, text, chatMsg);
                return;
            case 2:
                MainActivity.B8(mainActivity, text, chatMsg);
                return;
            default:
                MainActivity.Ua(mainActivity, text, chatMsg);
                return;
        }
    }
}
