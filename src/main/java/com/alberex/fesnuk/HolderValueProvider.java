/*
 * Binds one chat message to a kind so that a menu action can be run later through invoke. invoke
 * forwards the activity and the message to the chosen MainActivity handler and returns that
 * handler's result unchanged.
 */
package com.alberex.fesnuk;

import kotlin.jvm.functions.Function0;

/**
 * Supplies a value from one ChatMsg. Kinds 0 through 5 map to replyToMessage, copyMessage, editMessage, deleteMessage, pinMessage and forwardMessage. Every
 * other kind, including 6, returns showMessageInfo.
 */
public final class HolderValueProvider implements Function0 {
    /**
     * The kind is set at construction and never checked, so a wrong number quietly runs
     * showMessageInfo instead of failing.
     */
    public final int kind;
    public final MainActivity activity;
    public final ChatMsg target;

    public HolderValueProvider(MainActivity mainActivity, ChatMsg chatMsg, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.target = chatMsg;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        ChatMsg chatMsg = this.target;
        MainActivity mainActivity = this.activity;
        // Every target takes the activity first and the message second, so a new kind needs only
        // one more case here with the same argument order.
        switch (kind) {
            case 0:
                return MainActivity.replyToMessage(mainActivity, chatMsg);
            case 1:
                return MainActivity.copyMessage(mainActivity, chatMsg);
            case 2:
                return MainActivity.editMessage(mainActivity, chatMsg);
            case 3:
                return MainActivity.deleteMessage(mainActivity, chatMsg);
            case 4:
                return MainActivity.pinMessage(mainActivity, chatMsg);
            case 5:
                return MainActivity.forwardMessage(mainActivity, chatMsg);
            default:
                return MainActivity.showMessageInfo(mainActivity, chatMsg);
        }
    }
}
