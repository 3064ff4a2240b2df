/*
 * Holds one of two MainActivity event routines for an EventInfo and runs it when invoked. The
 * order of the constructor arguments, not a separate flag, decides which routine runs.
 */
package com.alberex.fesnuk;

import kotlin.jvm.functions.Function0;

public final class DeferredTask2 implements Function0 {
    public final int kind;
    public final MainActivity activity;
    public final EventInfo target;

    /**
     * The (activity, target) order sets kind 1, so invoke calls runEventFollowUp. The reversed
     * order below sets kind 0 and calls runEventTask.
     */
    public DeferredTask2(MainActivity activity, EventInfo target) {
        this.kind = 1;
        this.activity = activity;
        this.target = target;
    }

    public DeferredTask2(EventInfo target, MainActivity activity) {
        this.kind = 0;
        this.target = target;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return MainActivity.runEventTask(this.target, this.activity);
            default:
                return MainActivity.runEventFollowUp(this.target, this.activity);
        }
    }
}
