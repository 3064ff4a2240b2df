/*
 * Passes invoke's argument, cast to String, to MainActivity.onTimedText together with a text and a
 * long timestamp captured at construction, and returns the result; a non-String argument throws
 * ClassCastException.
 */
package com.alberex.fesnuk;

import kotlin.jvm.functions.Function1;

public final class StringTimestampFunction implements Function1
{
    public final String text;
    public final long timestamp;
    
    @Override
    public final java.lang.Object invoke(final java.lang.Object o) {
        return MainActivity.onTimedText(this.text, this.timestamp, (String)o);
    }
    
    public StringTimestampFunction(final String text, final long timestamp) {
        this.text = text;
        this.timestamp = timestamp;
    }
}
