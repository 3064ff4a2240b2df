/*
 * Defers handleIndexedAction until invoke, passing the stored int first and the activity second,
 * and returns that call's result; here the int is an argument, not a switch selector.
 */
package com.alberex.fesnuk;

import kotlin.jvm.functions.Function0;

public final class ActivityIntFunction implements Function0 {
    public final MainActivity activity;
    public final int mode;

    @Override
    public final Object invoke() {
        return MainActivity.handleIndexedAction(this.mode, this.activity);
    }

    public ActivityIntFunction(final MainActivity activity, final int mode) {
        this.activity = activity;
        this.mode = mode;
    }
}
