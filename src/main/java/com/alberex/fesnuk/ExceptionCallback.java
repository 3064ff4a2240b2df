package com.alberex.fesnuk;

import android.widget.LinearLayout;

import kotlin.jvm.functions.Function1;

public final class ExceptionCallback implements Function1 {
    public final int event;
    public final LinearLayout $layout;
    public final MainActivity activityProc;

    public ExceptionCallback(LinearLayout linearLayout, MainActivity mainActivity, int i) {
        this.event = i;
        this.$layout = linearLayout;
        this.activityProc = mainActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object it) {
        // The argument must be an Exception; anything else throws ClassCastException here, before
        // any handler runs.
        Exception e = (Exception) it;
        // Only index 0 uses the first handler; every other value uses the second.
        if (this.event != 0) {
            return MainActivity.onLayoutError1(this.$layout, this.activityProc, e);
        }
        return MainActivity.onLayoutError0(this.$layout, this.activityProc, e);
    }
}
