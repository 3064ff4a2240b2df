/*
 * A Function0 that runs one of three static MainActivity layout actions on a stored LinearLayout
 * and the activity, returning the action's result.
 */
package com.alberex.fesnuk;

import android.widget.LinearLayout;

import kotlin.jvm.functions.Function0;

public final class LayoutSupplier implements Function0 {
    public final int kind;
    public final LinearLayout layout;
    public final MainActivity activity;

    public LayoutSupplier(LinearLayout layout, MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.layout = layout;
        this.activity = mainActivity;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kinds 0 and 1 pick their own action; any other value runs layoutAction2.
        int i = this.kind;
        if (i == 0) {
            return MainActivity.layoutAction0(this.layout, this.activity);
        }
        if (i == 1) {
            return MainActivity.layoutAction1(this.layout, this.activity);
        }
        return MainActivity.layoutAction2(this.layout, this.activity);
    }
}
