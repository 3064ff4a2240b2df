package com.alberex.fesnuk;

import kotlin.jvm.functions.Function0;

/**
 * Wraps a Function0 for MainActivity. Kind 0 goes to refreshChatsThen, kind 1 to loadFriendsThen, kind 2 to refreshNotifsThen, and any other
 * kind to loadMeThen. The callback is only handed over, never called here.
 */
public final class CallbackValueProvider implements Function0 {
    public final int kind;
    public final MainActivity activity;
    public final Function0 callback;

    public CallbackValueProvider(MainActivity mainActivity, Function0 callback, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Function0 callback = this.callback;
        MainActivity mainActivity = this.activity;
        switch (kind) {
            case 0:
                return MainActivity.refreshChatsThen(mainActivity, callback);
            case 1:
                return MainActivity.loadFriendsThen(mainActivity, callback);
            case 2:
                return MainActivity.refreshNotifsThen(mainActivity, callback);
            default:
                return MainActivity.loadMeThen(mainActivity, callback);
        }
    }
}
