package com.alberex.fesnuk;

import kotlin.jvm.functions.Function0;

/**
 * Binds one Post to an activity action chosen by index, so one instance always acts on the same
 * post. The action's result is returned from invoke.
 */
public final class ItemSupplier implements Function0 {
    public final int event;
    public final Post $item;
    public final MainActivity activityProc;

    public ItemSupplier(MainActivity mainActivity, Post post, int i) {
        this.event = i;
        this.activityProc = mainActivity;
        this.$item = post;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.event;
        if (i == 0) {
            return MainActivity.postAction0(this.activityProc, this.$item);
        }
        if (i == 1) {
            return MainActivity.postAction1(this.activityProc, this.$item);
        }
        if (i == 2) {
            return MainActivity.postAction2(this.activityProc, this.$item);
        }
        if (i == 3) {
            return MainActivity.postAction3(this.activityProc, this.$item);
        }
        if (i == 4) {
            return MainActivity.postAction4(this.activityProc, this.$item);
        }
        if (i == 5) {
            return MainActivity.postAction5(this.activityProc, this.$item);
        }
        if (i == 6) {
            return MainActivity.postAction6(this.activityProc, this.$item);
        }
        if (i == 7) {
            return MainActivity.postAction7(this.activityProc, this.$item);
        }
        if (i == 8) {
            return MainActivity.postAction8(this.activityProc, this.$item);
        }
        // Index 9 has no test of its own. It and any value outside 0 to 8 run the last action.
        return MainActivity.postAction9(this.activityProc, this.$item);
    }
}
