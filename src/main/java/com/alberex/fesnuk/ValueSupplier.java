/*
 * Wraps a Function0 so that invoking this supplier hands that block to one of four static
 * MainActivity runners and returns the runner's result. It holds no activity.
 */
package com.alberex.fesnuk;

import kotlin.jvm.functions.Function0;

public final class ValueSupplier implements Function0 {
    public final int kind;
    public final Function0 block;

    public ValueSupplier(Function0 block, int kind) {
        this.kind = kind;
        this.block = block;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kinds 0 to 2 pick their own runner; any other value uses runBlock3.
        int i = this.kind;
        if (i == 0) {
            return MainActivity.runBlock0(this.block);
        }
        if (i == 1) {
            return MainActivity.runBlock1(this.block);
        }
        if (i == 2) {
            return MainActivity.runBlock2(this.block);
        }
        return MainActivity.runBlock3(this.block);
    }
}
