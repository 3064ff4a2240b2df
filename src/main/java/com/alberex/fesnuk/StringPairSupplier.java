package com.alberex.fesnuk;

import kotlin.jvm.functions.Function0;

public final class StringPairSupplier implements Function0 {
    public final int event;
    public final String $title;
    public final String $url;
    public final MainActivity activityProc;

    /**
     * Title comes before url in both the constructor and each action call. Swapping the two
     * strings would still compile.
     */
    public StringPairSupplier(MainActivity mainActivity, String str, String str2, int i) {
        this.event = i;
        this.activityProc = mainActivity;
        this.$title = str;
        this.$url = str2;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = this.event;
        if (i == 0) {
            return MainActivity.stringPairAction0(this.activityProc, this.$title, this.$url);
        }
        if (i == 1) {
            return MainActivity.stringPairAction1(this.activityProc, this.$title, this.$url);
        }
        // Index 2 and any other value use this action.
        return MainActivity.stringPairAction2(this.activityProc, this.$title, this.$url);
    }
}
