/*
 * Wraps two MainActivity page actions as a Kotlin Function0: the activity and PageInfo captured at
 * construction go to pageAction0 when index is 0 and to pageAction1 for any other index, and the
 * action's result is returned.
 */
package com.alberex.fesnuk;

import kotlin.jvm.functions.Function0;

public final class IndexedProvider implements Function0 {
    public final int index;
    public final MainActivity activity;
    public final PageInfo state;

    public IndexedProvider(MainActivity activity, PageInfo state, int index) {
        this.index = index;
        this.activity = activity;
        this.state = state;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return MainActivity.pageAction0(this.activity, this.state);
            default:
                return MainActivity.pageAction1(this.activity, this.state);
        }
    }
}
