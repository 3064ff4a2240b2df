/*
 * A Function0 that, when invoked, runs one of thirty static MainActivity screen actions chosen by
 * kind and returns that action's result. Its only input to each action is the activity itself.
 */
package com.alberex.fesnuk;

import kotlin.jvm.functions.Function0;

public final class ScreenSupplier implements Function0 {
    /**
     * Set at construction and final, so one instance always runs the same action.
     */
    public final int kind;
    public final MainActivity activity;

    /**
     * Several instances with different kinds can serve the same activity; they share nothing
     * besides that activity reference.
     */
    public ScreenSupplier(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Values 0 to 28 map to the action with the same number.
        switch (this.kind) {
            case 0:
                // The result is returned as an Object unchanged, so callers cast it to whatever
                // the chosen action yields.
                return MainActivity.screenAction0(this.activity);
            case 1:
                return MainActivity.screenAction1(this.activity);
            case 2:
                return MainActivity.screenAction2(this.activity);
            case 3:
                return MainActivity.screenAction3(this.activity);
            case 4:
                return MainActivity.screenAction4(this.activity);
            case 5:
                return MainActivity.screenAction5(this.activity);
            case 6:
                return MainActivity.screenAction6(this.activity);
            case 7:
                return MainActivity.screenAction7(this.activity);
            case 8:
                return MainActivity.screenAction8(this.activity);
            case 9:
                return MainActivity.screenAction9(this.activity);
            case 10:
                return MainActivity.screenAction10(this.activity);
            case 11:
                return MainActivity.screenAction11(this.activity);
            case 12:
                return MainActivity.screenAction12(this.activity);
            case 13:
                return MainActivity.screenAction13(this.activity);
            case 14:
                return MainActivity.screenAction14(this.activity);
            case 15:
                return MainActivity.screenAction15(this.activity);
            case 16:
                return MainActivity.screenAction16(this.activity);
            case 17:
                return MainActivity.screenAction17(this.activity);
            case 18:
                return MainActivity.screenAction18(this.activity);
            case 19:
                return MainActivity.screenAction19(this.activity);
            case 20:
                return MainActivity.screenAction20(this.activity);
            case 21:
                return MainActivity.screenAction21(this.activity);
            case 22:
                return MainActivity.screenAction22(this.activity);
            case 23:
                return MainActivity.screenAction23(this.activity);
            case 24:
                return MainActivity.screenAction24(this.activity);
            case 25:
                return MainActivity.screenAction25(this.activity);
            case 26:
                return MainActivity.screenAction26(this.activity);
            case 27:
                return MainActivity.screenAction27(this.activity);
            case 28:
                return MainActivity.screenAction28(this.activity);
            // 29 and every value outside 0 to 28, negatives included, reach screenAction29. An
            // unexpected kind therefore still runs an action and returns its result.
            default:
                return MainActivity.screenAction29(this.activity);
        }
    }
}
