/*
 * Defers a call to one of two MainActivity group-flag handlers until invoke runs, and returns that
 * handler's result. The activity, a boolean and a GroupInfo are captured at construction. The two
 * constructors take the same three values, and only their parameter order decides the mode.
 */
package com.alberex.fesnuk;

import kotlin.jvm.functions.Function0;

public final class ActivityFlagFunction implements Function0 {
    public final int mode;
    public final MainActivity activity;
    public final boolean flag;
    public final GroupInfo state;

    @Override
    public final Object invoke() {
        final int mode = this.mode;
        final MainActivity mainActivity = this.activity;
        final GroupInfo groupInfo = this.state;
        final boolean flag = this.flag;
        // Both constructors set mode to 0 or 1 only, so the default branch here serves mode 1.
        switch (mode) {
            default: {
                return MainActivity.handleGroupFlag1(mainActivity, flag, groupInfo);
            }
            case 0: {
                return MainActivity.handleGroupFlag0(mainActivity, flag, groupInfo);
            }
        }
    }

    /**
     * Boolean first selects mode 0, handleGroupFlag0.
     */
    public ActivityFlagFunction(final boolean flag, final MainActivity activity, final GroupInfo state) {
        this.mode = 0;
        this.flag = flag;
        this.activity = activity;
        this.state = state;
    }

    /**
     * Activity first selects mode 1, handleGroupFlag1.
     */
    public ActivityFlagFunction(final MainActivity activity, final boolean flag, final GroupInfo state) {
        this.mode = 1;
        this.activity = activity;
        this.flag = flag;
        this.state = state;
    }
}
