/*
 * Lazily reads one of thirty values from a MainActivity. invoke passes the captured activity to
 * getActivityValue0 through getActivityValue29, chosen by the mode given at construction, and
 * returns whatever that method returns. Nothing is cached, so each invoke calls the getter again
 * and reflects the activity's state at that moment.
 */
package com.alberex.fesnuk;

import kotlin.jvm.functions.Function0;

public final class ActivityGetter implements Function0 {
    /**
     * Index of the getter: 0 to 28 pick the getActivityValue method with the same number, and
     * every other int, such as 29, 30 or -1, reaches getActivityValue29 through the default
     * branch.
     */
    public final int mode;
    /**
     * A plain final field, so this object keeps that particular activity reachable for as long as
     * it lives, and invoke always runs against it.
     */
    public final MainActivity activity;

    @Override
    public final java.lang.Object invoke() {
        final int mode = this.mode;
        final MainActivity mainActivity = this.activity;
        // Cases are listed from 28 down to 0 with the default first; the order has no effect on
        // the result, because a switch jumps straight to the matching label. For example, mode 5
        // calls getActivityValue5.
        switch (mode) {
            default: {
                return MainActivity.getActivityValue29(mainActivity);
            }
            case 28: {
                return MainActivity.getActivityValue28(mainActivity);
            }
            case 27: {
                return MainActivity.getActivityValue27(mainActivity);
            }
            case 26: {
                return MainActivity.getActivityValue26(mainActivity);
            }
            case 25: {
                return MainActivity.getActivityValue25(mainActivity);
            }
            case 24: {
                return MainActivity.getActivityValue24(mainActivity);
            }
            case 23: {
                return MainActivity.getActivityValue23(mainActivity);
            }
            case 22: {
                return MainActivity.getActivityValue22(mainActivity);
            }
            case 21: {
                return MainActivity.getActivityValue21(mainActivity);
            }
            case 20: {
                return MainActivity.getActivityValue20(mainActivity);
            }
            case 19: {
                return MainActivity.getActivityValue19(mainActivity);
            }
            case 18: {
                return MainActivity.getActivityValue18(mainActivity);
            }
            case 17: {
                return MainActivity.getActivityValue17(mainActivity);
            }
            case 16: {
                return MainActivity.getActivityValue16(mainActivity);
            }
            case 15: {
                return MainActivity.getActivityValue15(mainActivity);
            }
            case 14: {
                return MainActivity.getActivityValue14(mainActivity);
            }
            case 13: {
                return MainActivity.getActivityValue13(mainActivity);
            }
            case 12: {
                return MainActivity.getActivityValue12(mainActivity);
            }
            case 11: {
                return MainActivity.getActivityValue11(mainActivity);
            }
            case 10: {
                return MainActivity.getActivityValue10(mainActivity);
            }
            case 9: {
                return MainActivity.getActivityValue9(mainActivity);
            }
            case 8: {
                return MainActivity.getActivityValue8(mainActivity);
            }
            case 7: {
                return MainActivity.getActivityValue7(mainActivity);
            }
            case 6: {
                return MainActivity.getActivityValue6(mainActivity);
            }
            case 5: {
                return MainActivity.getActivityValue5(mainActivity);
            }
            case 4: {
                return MainActivity.getActivityValue4(mainActivity);
            }
            case 3: {
                return MainActivity.getActivityValue3(mainActivity);
            }
            case 2: {
                return MainActivity.getActivityValue2(mainActivity);
            }
            case 1: {
                return MainActivity.getActivityValue1(mainActivity);
            }
            case 0: {
                return MainActivity.getActivityValue0(mainActivity);
            }
        }
    }

    /**
     * The mode is not range-checked, so an out-of-range value does not fail here but selects
     * getActivityValue29 when invoke runs.
     */
    public ActivityGetter(final MainActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
