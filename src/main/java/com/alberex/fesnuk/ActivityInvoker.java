/*
 * Defers one of two MainActivity handlers for a Report until invoke, and returns its result. Mode
 * 0 calls handleReport0, and every other mode calls handleReport1, not just mode 1, since the
 * constructor accepts any int.
 */
package com.alberex.fesnuk;

import kotlin.jvm.functions.Function0;

public final class ActivityInvoker implements Function0 {
    public final int mode;
    public final MainActivity activity;
    public final Report item;

    @Override
    public final java.lang.Object invoke() {
        final int mode = this.mode;
        final Report report = this.item;
        final MainActivity mainActivity = this.activity;
        switch (mode) {
            default: {
                return MainActivity.handleReport1(mainActivity, report);
            }
            case 0: {
                return MainActivity.handleReport0(mainActivity, report);
            }
        }
    }

    public ActivityInvoker(final MainActivity activity, final Report item, final int mode) {
        this.mode = mode;
        this.activity = activity;
        this.item = item;
    }
}
