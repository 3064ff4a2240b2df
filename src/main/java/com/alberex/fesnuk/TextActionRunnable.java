package com.alberex.fesnuk;

/**
 * Runnable that pairs a ChatMsg with some text. Kind 0 calls toastMessage, kind 1 replyWithText, kind 2 copyMessage, and
 * anything else sendReply. Every target takes the activity, text and message in that order.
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
                MainActivity.toastMessage(mainActivity, text, chatMsg);
                return;
            case 1:
                MainActivity.replyWithText(mainActivity, text, chatMsg);
                return;
            case 2:
                MainActivity.copyMessage(mainActivity, text, chatMsg);
                return;
            default:
                MainActivity.sendReply(mainActivity, text, chatMsg);
                return;
        }
    }
}
