/*
 * Holds a deferred call to one of two MainActivity handlers for an AppNotif, returning that
 * handler's result from invoke. Argument order picks the handler: (activity, source) sets mode 0
 * and (source, activity) sets mode 1. Swapping the arguments at a call site therefore switches
 * which handler runs without any compile error.
 */
package com.alberex.fesnuk;

import kotlin.jvm.functions.Function0;

public final class ActivityFunction implements Function0 {
    public final int mode;
    public final MainActivity activity;
    public final AppNotif source;

    @Override
    public final java.lang.Object invoke() {
        final int mode = this.mode;
        final MainActivity mainActivity = this.activity;
        final AppNotif appNotif = this.source;
        switch (mode) {
            default: {
                return MainActivity.handleAppNotif1(appNotif, mainActivity);
            }
            case 0: {
                return MainActivity.handleAppNotif0(appNotif, mainActivity);
            }
        }
    }

    public ActivityFunction(final MainActivity activity, final AppNotif source) {
        this.mode = 0;
        this.activity = activity;
        this.source = source;
    }

    public ActivityFunction(final AppNotif source, final MainActivity activity) {
        this.mode = 1;
        this.source = source;
        this.activity = activity;
    }
}
