package com.alberex.fesnuk;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function0;

/**
 * Passes a shared AtomicReference to one of two worker tasks. The reference is captured, not its
 * current value.
 */
public final class ReferenceSupplier implements Function0 {
    public final int event;
    public final AtomicReference $workerRef;
    public final MainActivity activityProc;

    public ReferenceSupplier(MainActivity mainActivity, AtomicReference atomicReference, int i) {
        this.event = i;
        this.activityProc = mainActivity;
        this.$workerRef = atomicReference;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Any nonzero index, negatives included, picks the second task.
        if (this.event != 0) {
            return MainActivity.workerTask1(this.activityProc, this.$workerRef);
        }
        return MainActivity.workerTask0(this.activityProc, this.$workerRef);
    }
}
