/*
 * Defers one of three MainActivity handlers for a Comment until invoke, and returns its result.
 * Mode 0 reaches handleComment0 and mode 1 reaches handleComment1. Any other value, 2 or
 * otherwise, reaches handleComment2, because the constructor stores the mode without checking it.
 */
package com.alberex.fesnuk;

import kotlin.jvm.functions.Function0;

public final class ActivityItemFunction implements Function0 {
    public final int mode;
    public final MainActivity activity;
    public final Comment item;

    @Override
    public final java.lang.Object invoke() {
        final int mode = this.mode;
        final Comment comment = this.item;
        final MainActivity mainActivity = this.activity;
        switch (mode) {
            default: {
                return MainActivity.handleComment2(mainActivity, comment);
            }
            case 1: {
                return MainActivity.handleComment1(mainActivity, comment);
            }
            case 0: {
                return MainActivity.handleComment0(mainActivity, comment);
            }
        }
    }

    public ActivityItemFunction(final MainActivity activity, final Comment item, final int mode) {
        this.mode = mode;
        this.activity = activity;
        this.item = item;
    }
}
