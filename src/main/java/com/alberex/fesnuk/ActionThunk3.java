/*
 * Holds one of four MainActivity post actions and runs it when invoked. Each action receives the
 * same post, two LinearLayouts and a fallback Function0, all stored at construction.
 */
package com.alberex.fesnuk;

import android.widget.LinearLayout;

import kotlin.jvm.functions.Function0;

public final class ActionThunk3 implements Function0 {
    public final int kind;
    public final MainActivity activity;
    public final Post entry;
    public final LinearLayout leftLayout;
    public final LinearLayout rightLayout;
    /**
     * Passed unchanged to the chosen action; this class never calls it.
     */
    public final Function0 fallback;

    /**
     * With no kind argument, this constructor sets kind 1, so invoke calls runPostSecondaryAction.
     */
    public ActionThunk3(MainActivity activity, Post entry, LinearLayout leftLayout, LinearLayout rightLayout, Function0 fallback) {
        this.kind = 1;
        this.activity = activity;
        this.entry = entry;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.fallback = fallback;
    }

    /**
     * Kinds 0, 1 and 2 select the primary, secondary and tertiary actions. Kind 3 and every other
     * value reach runPostOtherAction.
     */
    public ActionThunk3(MainActivity activity, Post entry, LinearLayout leftLayout, LinearLayout rightLayout, Function0 fallback, int kind) {
        this.kind = kind;
        this.fallback = fallback;
        this.activity = activity;
        this.entry = entry;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
    }

    @Override
    public final Object invoke() {
        // The chosen action's return value is returned as is.
        switch (this.kind) {
            case 0:
                return MainActivity.runPostPrimaryAction(this.activity, this.entry, this.leftLayout, this.rightLayout, this.fallback);
            case 1:
                return MainActivity.runPostSecondaryAction(this.activity, this.entry, this.leftLayout, this.rightLayout, this.fallback);
            case 2:
                return MainActivity.runPostTertiaryAction(this.activity, this.entry, this.leftLayout, this.rightLayout, this.fallback);
            default:
                return MainActivity.runPostOtherAction(this.activity, this.entry, this.leftLayout, this.rightLayout, this.fallback);
        }
    }
}
