/*
 * For a given EventInfo, sends one argument either to a routine that fills a LinearLayout or to an
 * event error handler, chosen by kind.
 */
package com.alberex.fesnuk;

import android.widget.LinearLayout;

import kotlin.jvm.functions.Function1;

public final class LayoutExceptionRouter implements Function1 {
    public final int kind;
    public final MainActivity activity;
    public final EventInfo target;

    public LayoutExceptionRouter(MainActivity activity, EventInfo target, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.target = target;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 0:
                return MainActivity.populateEventLayout(this.activity, this.target, (LinearLayout) value);
            // Every kind other than 0 treats the argument as an Exception, so passing a layout
            // here throws ClassCastException.
            default:
                return MainActivity.onEventError(this.activity, this.target, (Exception) value);
        }
    }
}
