package com.alberex.fesnuk;

import kotlin.jvm.functions.Function0;

public final class LazyValueProvider implements Function0 {
    public final int kind;
    public final MainActivity activity;
    public final GroupInfo source;

    /**
     * This constructor always sets kind 0, the same as calling the three-argument one with kind 0.
     */
    public LazyValueProvider(GroupInfo groupInfo, MainActivity mainActivity) {
        this.kind = 0;
        this.source = groupInfo;
        this.activity = mainActivity;
    }

    public LazyValueProvider(MainActivity mainActivity, GroupInfo groupInfo, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.source = groupInfo;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        GroupInfo groupInfo = this.source;
        MainActivity mainActivity = this.activity;
        // Kinds 0 through 5 each have their own target. Kind 6 and anything outside 0..5 run g5,
        // so an unexpected kind is never rejected.
        switch (kind) {
            case 0:
                return MainActivity.s0(groupInfo, mainActivity);
            case 1:
                return MainActivity.of(groupInfo, mainActivity);
            case 2:
                return MainActivity.xa(groupInfo, mainActivity);
            case 3:
                return MainActivity.J(groupInfo, mainActivity);
            case 4:
                return MainActivity.k6(groupInfo, mainActivity);
            case 5:
                return MainActivity.o1(groupInfo, mainActivity);
            default:
                return MainActivity.g5(groupInfo, mainActivity);
        }
    }
}
