/*
 * A Function0 that calls one of three static MainActivity actions with the activity, a title
 * string and a url string, returning the action's result.
 */
package com.alberex.fesnuk;

import kotlin.jvm.functions.Function0;

public final class StringPairSupplier implements Function0 {
    public final int kind;
    public final String title;
    public final String url;
    public final MainActivity activity;

    public StringPairSupplier(MainActivity mainActivity, String title, String url, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        // Passed before url in every call.
        this.title = title;
        this.url = url;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Kinds 0 and 1 pick their own action; any other value runs stringPairAction2.
        int i = this.kind;
        if (i == 0) {
            return MainActivity.stringPairAction0(this.activity, this.title, this.url);
        }
        if (i == 1) {
            return MainActivity.stringPairAction1(this.activity, this.title, this.url);
        }
        return MainActivity.stringPairAction2(this.activity, this.title, this.url);
    }
}
