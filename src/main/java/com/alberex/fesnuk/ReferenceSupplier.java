/*
 * Runs one of two static MainActivity worker tasks with the activity and a stored AtomicReference,
 * returning the task's result; kind 0 picks workerTask0 and any other value picks workerTask1.
 */
package com.alberex.fesnuk;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function0;

public final class ReferenceSupplier implements Function0 {
    public final int kind;
    /**
     * Kept as given, so suppliers built with the same AtomicReference share its one slot.
     */
    public final AtomicReference workerRef;
    public final MainActivity activity;

    public ReferenceSupplier(MainActivity mainActivity, AtomicReference workerRef, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.workerRef = workerRef;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        if (this.kind != 0) {
            return MainActivity.workerTask1(this.activity, this.workerRef);
        }
        return MainActivity.workerTask0(this.activity, this.workerRef);
    }
}
