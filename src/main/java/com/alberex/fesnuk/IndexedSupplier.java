/*
 * Wraps four MainActivity page actions as a Kotlin Function0, capturing a boolean flag, the
 * activity and a PageInfo so the chosen action can run later with no arguments.
 */
package com.alberex.fesnuk;

import kotlin.jvm.functions.Function0;

public final class IndexedSupplier implements Function0 {
    public final int index;
    public final boolean flag;
    public final MainActivity activity;
    public final PageInfo state;

    public IndexedSupplier(boolean flag, MainActivity activity, PageInfo state, int index) {
        this.index = index;
        this.flag = flag;
        this.activity = activity;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Indices 0 to 2 pick their own action and every other value runs pageFlagAction3; the
        // flag is passed first in each case.
        switch (this.index) {
            case 0:
                return MainActivity.pageFlagAction0(this.flag, this.activity, this.state);
            case 1:
                return MainActivity.pageFlagAction1(this.flag, this.activity, this.state);
            case 2:
                return MainActivity.pageFlagAction2(this.flag, this.activity, this.state);
            default:
                return MainActivity.pageFlagAction3(this.flag, this.activity, this.state);
        }
    }
}
