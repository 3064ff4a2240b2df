/*
 * Returns the result of one of seven MainActivity factory methods when invoked. kind, fixed at
 * construction, picks the method.
 */
package com.alberex.fesnuk;

import kotlin.jvm.functions.Function0;

public final class ValueSupplier2 implements Function0 {
    public final int kind;

    public ValueSupplier2(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return MainActivity.newDefaultState();
            case 1:
                return MainActivity.newEmptyState();
            case 4:
                return MainActivity.newBlankState();
            case 5:
                return MainActivity.newInitialState();
            case 7:
                return MainActivity.newBaseState();
            case 9:
                return MainActivity.newStartState();
            // Kinds 2, 3, 6 and 8, and any value below 0 or above 9, share this branch, so all of
            // them return newFallbackState.
            default:
                return MainActivity.newFallbackState();
        }
    }
}
