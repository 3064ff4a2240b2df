package com.alberex.fesnuk;

import kotlin.jvm.functions.Function0;

/**
 * Runs one of thirty screen actions on the activity, chosen by the index given at construction.
 * The action's return value is handed back from invoke.
 */
public final class ScreenSupplier implements Function0 {
    public final int event;
    public final MainActivity activityProc;

    public ScreenSupplier(MainActivity mainActivity, int i) {
        this.event = i;
        this.activityProc = mainActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.event) {
            case 0:
                return MainActivity.screenAction0(this.activityProc);
            case 1:
                return MainActivity.screenAction1(this.activityProc);
            case 2:
                return MainActivity.screenAction2(this.activityProc);
            case 3:
                return MainActivity.screenAction3(this.activityProc);
            case 4:
                return MainActivity.screenAction4(this.activityProc);
            case 5:
                return MainActivity.screenAction5(this.activityProc);
            case 6:
                return MainActivity.screenAction6(this.activityProc);
            case 7:
                return MainActivity.screenAction7(this.activityProc);
            case 8:
                return MainActivity.screenAction8(this.activityProc);
            case 9:
                return MainActivity.screenAction9(this.activityProc);
            case 10:
                return MainActivity.screenAction10(this.activityProc);
            case 11:
                return MainActivity.screenAction11(this.activityProc);
            case 12:
                return MainActivity.screenAction12(this.activityProc);
            case 13:
                return MainActivity.screenAction13(this.activityProc);
            case 14:
                return MainActivity.screenAction14(this.activityProc);
            case 15:
                return MainActivity.screenAction15(this.activityProc);
            case 16:
                return MainActivity.screenAction16(this.activityProc);
            case 17:
                return MainActivity.screenAction17(this.activityProc);
            case 18:
                return MainActivity.screenAction18(this.activityProc);
            case 19:
                return MainActivity.screenAction19(this.activityProc);
            case 20:
                return MainActivity.screenAction20(this.activityProc);
            case 21:
                return MainActivity.screenAction21(this.activityProc);
            case 22:
                return MainActivity.screenAction22(this.activityProc);
            case 23:
                return MainActivity.screenAction23(this.activityProc);
            case 24:
                return MainActivity.screenAction24(this.activityProc);
            case 25:
                return MainActivity.screenAction25(this.activityProc);
            case 26:
                return MainActivity.screenAction26(this.activityProc);
            case 27:
                return MainActivity.screenAction27(this.activityProc);
            case 28:
                return MainActivity.screenAction28(this.activityProc);
            // Index 29 has no case of its own. It and any value outside 0 to 28, negatives
            // included, run the last action, so a new action needs a case added before this
            // default.
            default:
                return MainActivity.screenAction29(this.activityProc);
        }
    }
}
