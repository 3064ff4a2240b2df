/*
 * Takes a failure as an Exception and passes it, with the stored kind and two-argument callback,
 * to MainActivity.handleRequestFailure.
 */
package com.alberex.fesnuk;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ExceptionHandler implements Function1 {
    public final int kind;
    public final MainActivity activity;
    public final Function2 callback;

    public ExceptionHandler(MainActivity activity, int kind, Function2 callback) {
        this.kind = kind;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object value) {
        Function2 callback = this.callback;
        // The cast happens before the call, so a value that is not an Exception throws
        // ClassCastException here and never reaches the handler.
        Exception error = (Exception) value;
        return MainActivity.handleRequestFailure(this.kind, this.activity, callback, error);
    }
}
