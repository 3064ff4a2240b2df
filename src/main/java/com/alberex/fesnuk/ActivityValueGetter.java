/*
 * Lazily produces one of thirty results from a MainActivity. invoke passes the captured activity
 * to getActivityResult0 through getActivityResult29, picked by the mode given at construction, and
 * returns that method's value. No result is kept between calls, so each invoke recomputes it from
 * the activity's current state.
 */
package com.alberex.fesnuk;

import kotlin.jvm.functions.Function0;

public final class ActivityValueGetter implements Function0 {
    /**
     * Index of the result method: 0 to 28 call getActivityResult with the same number, and any
     * other int, such as 29, 40 or -3, falls to getActivityResult29.
     */
    public final int mode;
    /**
     * A final strong reference, so the activity captured here is the one every invoke uses,
     * whichever activity is on screen by then.
     */
    public final MainActivity activity;

    @Override
    public final java.lang.Object invoke() {
        final int mode = this.mode;
        final MainActivity mainActivity = this.activity;
        // Cases run from 28 down to 0 with the default first; label order does not matter to a
        // switch, which jumps directly to the matching case. For example, mode 0 calls
        // getActivityResult0 and mode 30 calls getActivityResult29.
        switch (mode) {
            default: {
                return MainActivity.getActivityResult29(mainActivity);
            }
            case 28: {
                return MainActivity.getActivityResult28(mainActivity);
            }
            case 27: {
                return MainActivity.getActivityResult27(mainActivity);
            }
            case 26: {
                return MainActivity.getActivityResult26(mainActivity);
            }
            case 25: {
                return MainActivity.getActivityResult25(mainActivity);
            }
            case 24: {
                return MainActivity.getActivityResult24(mainActivity);
            }
            case 23: {
                return MainActivity.getActivityResult23(mainActivity);
            }
            case 22: {
                return MainActivity.getActivityResult22(mainActivity);
            }
            case 21: {
                return MainActivity.getActivityResult21(mainActivity);
            }
            case 20: {
                return MainActivity.getActivityResult20(mainActivity);
            }
            case 19: {
                return MainActivity.getActivityResult19(mainActivity);
            }
            case 18: {
                return MainActivity.getActivityResult18(mainActivity);
            }
            case 17: {
                return MainActivity.getActivityResult17(mainActivity);
            }
            case 16: {
                return MainActivity.getActivityResult16(mainActivity);
            }
            case 15: {
                return MainActivity.getActivityResult15(mainActivity);
            }
            case 14: {
                return MainActivity.getActivityResult14(mainActivity);
            }
            case 13: {
                return MainActivity.getActivityResult13(mainActivity);
            }
            case 12: {
                return MainActivity.getActivityResult12(mainActivity);
            }
            case 11: {
                return MainActivity.getActivityResult11(mainActivity);
            }
            case 10: {
                return MainActivity.getActivityResult10(mainActivity);
            }
            case 9: {
                return MainActivity.getActivityResult9(mainActivity);
            }
            case 8: {
                return MainActivity.getActivityResult8(mainActivity);
            }
            case 7: {
                return MainActivity.getActivityResult7(mainActivity);
            }
            case 6: {
                return MainActivity.getActivityResult6(mainActivity);
            }
            case 5: {
                return MainActivity.getActivityResult5(mainActivity);
            }
            case 4: {
                return MainActivity.getActivityResult4(mainActivity);
            }
            case 3: {
                return MainActivity.getActivityResult3(mainActivity);
            }
            case 2: {
                return MainActivity.getActivityResult2(mainActivity);
            }
            case 1: {
                return MainActivity.getActivityResult1(mainActivity);
            }
            case 0: {
                return MainActivity.getActivityResult0(mainActivity);
            }
        }
    }

    /**
     * No range check is made, so a wrong mode does not fail at construction; it surfaces only as
     * the getActivityResult29 call when invoke runs.
     */
    public ActivityValueGetter(final MainActivity activity, final int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
