/*
 * Supplies a value by calling one of three MainActivity targets with a stored boolean flag and a
 * stored value. The three-argument constructor fixes kind 1 for a User. The four-argument one
 * takes any kind and an untyped value, which invoke casts to Function0 for kind 0, to User for
 * kind 1 and to String for every other kind.
 */
package com.alberex.fesnuk;

import kotlin.jvm.functions.Function0;

public final class FlaggedValueProvider implements Function0 {
    public final int kind;
    public final MainActivity activity;
    public final Object value;
    public final boolean flag;

    public FlaggedValueProvider(MainActivity mainActivity, User user, boolean flag) {
        this.kind = 1;
        this.activity = mainActivity;
        this.value = user;
        this.flag = flag;
    }

    public FlaggedValueProvider(MainActivity mainActivity, boolean flag, int kind, Object value) {
        this.kind = kind;
        this.flag = flag;
        this.activity = mainActivity;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        MainActivity mainActivity = this.activity;
        boolean flag = this.flag;
        Object value = this.value;
        // A value of the wrong type for its kind throws ClassCastException only when invoke runs,
        // not when the provider is built.
        switch (kind) {
            case 0:
                return MainActivity.requireFriendPicked(flag, mainActivity, (Function0) value);
            case 1:
                return MainActivity.followUser(mainActivity, (User) value, flag);
            default:
                return MainActivity.markChatReadFor(flag, mainActivity, (String) value);
        }
    }
}
