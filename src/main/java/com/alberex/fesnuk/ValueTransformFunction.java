/*
 * Pairs a captured value with the argument invoke receives and passes both to one of five
 * MainActivity callbacks chosen by mode. Both are cast per mode: 0 Listing, 1 PageInfo, 2 TextView
 * with an Exception, 3 Function0 with an Exception, and any other mode Post. The value and the
 * argument must therefore match the mode.
 */
package com.alberex.fesnuk;

import android.widget.TextView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ValueTransformFunction implements Function1 {
    public final int mode;
    public final Object value;

    @Override
    public final java.lang.Object invoke(final java.lang.Object o) {
        final int mode = this.mode;
        final Object value = this.value;
        switch (mode) {
            default: {
                return MainActivity.onPostValue((Post)value, (Post)o);
            }
            case 3: {
                return MainActivity.onActionError((Function0)value, (Exception)o);
            }
            case 2: {
                return MainActivity.onTextError((TextView)value, (Exception)o);
            }
            case 1: {
                return MainActivity.onPageInfoValue((PageInfo)value, (PageInfo)o);
            }
            case 0: {
                return MainActivity.onListingValue((Listing)value, (Listing)o);
            }
        }
    }

    public ValueTransformFunction(final Object value, final int mode) {
        this.mode = mode;
        this.value = value;
    }
}
