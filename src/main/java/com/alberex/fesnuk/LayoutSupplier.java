package com.alberex.fesnuk;

import android.widget.LinearLayout;

import kotlin.jvm.functions.Function0;

/**
 * Runs one of three actions on a captured layout. The layout goes before the activity in every
 * call.
 */
public final class LayoutSupplier implements Function0 {
    public final int event;
    public final LinearLayout $layout;
    public final MainActivity activityProc;

    public LayoutSupplier(LinearLayout linearLayout, MainActivity mainActivity, int i) {
        this.event = i;
        this.$layout = linearLayout;
        this.activityProc = mainActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.event;
        if (i == 0) {
            return MainActivity.layoutAction0(this.$layout, this.activityProc);
        }
        if (i == 1) {
            return MainActivity.layoutAction1(this.$layout, this.activityProc);
        }
        // Index 2 and any other value end here.
        return MainActivity.layoutAction2(this.$layout, this.activityProc);
    }
}
