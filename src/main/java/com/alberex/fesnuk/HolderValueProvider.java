package com.alberex.fesnuk;

import kotlin.jvm.functions.Function0;

/**
 * Supplies a value from one ChatMsg. Kinds 0 through 5 map to I8, W, x4, P0, F6 and B7. Every
 * other kind, including 6, returns Ma.
 */
public final class HolderValueProvider implements Function0 {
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
        switch (kind) {
            case 0:
                return MainActivity.I8(mainActivity, chatMsg);
            case 1:
                return MainActivity.W(mainActivity, chatMsg);
            case 2:
                return MainActivity.x4(mainActivity, chatMsg);
            case 3:
                return MainActivity.P0(mainActivity, chatMsg);
            case 4:
                return MainActivity.F6(mainActivity, chatMsg);
            case 5:
                return MainActivity.B7(mainActivity, chatMsg);
            default:
                return MainActivity.Ma(mainActivity, chatMsg);
        }
    }
}
