/*
 * A Function1 adapter that forwards its argument to one of fourteen static MainActivity callbacks
 * chosen by kind and returns that callback's result. Most kinds treat the argument as an Exception
 * from a failed task; two receive a loaded LinearLayout and one receives a Uri.
 */
package com.alberex.fesnuk;

import android.net.Uri;
import android.widget.LinearLayout;

import kotlin.jvm.functions.Function1;

public final class ErrorHandler implements Function1 {
    public final int kind;
    /**
     * Passed to every callback; for the two layout kinds it comes after the layout rather than
     * first.
     */
    public final MainActivity activity;

    public ErrorHandler(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object it) {
        // The argument's runtime type must match the kind, or the cast throws ClassCastException
        // before any callback runs. Any kind above 12 or below 0 goes to onTaskError13.
        switch (this.kind) {
            case 0:
                return MainActivity.onLayoutLoaded0((LinearLayout) it, this.activity);
            case 1:
                return MainActivity.onTaskError1(this.activity, (Exception) it);
            case 2:
                return MainActivity.onTaskError2(this.activity, (Exception) it);
            case 3:
                return MainActivity.onTaskError3(this.activity, (Exception) it);
            case 4:
                return MainActivity.onTaskError4(this.activity, (Exception) it);
            case 5:
                return MainActivity.onTaskError5(this.activity, (Exception) it);
            case 6:
                return MainActivity.onTaskError6(this.activity, (Exception) it);
            case 7:
                return MainActivity.onTaskError7(this.activity, (Exception) it);
            case 8:
                return MainActivity.onTaskError8(this.activity, (Exception) it);
            case 9:
                return MainActivity.onTaskError9(this.activity, (Exception) it);
            case 10:
                return MainActivity.onTaskError10(this.activity, (Exception) it);
            case 11:
                return MainActivity.onLayoutLoaded11((LinearLayout) it, this.activity);
            case 12:
                return MainActivity.onUriResult(this.activity, (Uri) it);
            default:
                return MainActivity.onTaskError13(this.activity, (Exception) it);
        }
    }
}
