/*
 * Forwards an Exception to one of two static MainActivity layout-error handlers, together with a
 * stored LinearLayout and the activity, and returns the handler's result.
 */
package com.alberex.fesnuk;

import android.widget.LinearLayout;

import kotlin.jvm.functions.Function1;

public final class ExceptionCallback implements Function1 {
    public final int kind;
    public final LinearLayout layout;
    public final MainActivity activity;

    public ExceptionCallback(LinearLayout layout, MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.layout = layout;
        this.activity = mainActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object it) {
        // The cast happens before the kind test, so a non-Exception argument throws for either
        // kind.
        Exception e = (Exception) it;
        if (this.kind != 0) {
            return MainActivity.onLayoutError1(this.layout, this.activity, e);
        }
        return MainActivity.onLayoutError0(this.layout, this.activity, e);
    }
}
