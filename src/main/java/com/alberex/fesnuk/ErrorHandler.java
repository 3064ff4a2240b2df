package com.alberex.fesnuk;

import android.net.Uri;
import android.widget.LinearLayout;

import kotlin.jvm.functions.Function1;

/**
 * One-argument callback whose argument type depends on the index: 0 and 11 expect a LinearLayout,
 * 12 a Uri, and all others an Exception.
 */
public final class ErrorHandler implements Function1 {
    public final int event;
    public final MainActivity activityProc;

    public ErrorHandler(MainActivity mainActivity, int i) {
        this.event = i;
        this.activityProc = mainActivity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object it) {
        // Passing a value of the wrong type for the index throws ClassCastException at the cast.
        switch (this.event) {
            case 0:
                return MainActivity.onLayoutLoaded0((LinearLayout) it, this.activityProc);
            case 1:
                return MainActivity.onTaskError1(this.activityProc, (Exception) it);
            case 2:
                return MainActivity.onTaskError2(this.activityProc, (Exception) it);
            case 3:
                return MainActivity.onTaskError3(this.activityProc, (Exception) it);
            case 4:
                return MainActivity.onTaskError4(this.activityProc, (Exception) it);
            case 5:
                return MainActivity.onTaskError5(this.activityProc, (Exception) it);
            case 6:
                return MainActivity.onTaskError6(this.activityProc, (Exception) it);
            case 7:
                return MainActivity.onTaskError7(this.activityProc, (Exception) it);
            case 8:
                return MainActivity.onTaskError8(this.activityProc, (Exception) it);
            case 9:
                return MainActivity.onTaskError9(this.activityProc, (Exception) it);
            case 10:
                return MainActivity.onTaskError10(this.activityProc, (Exception) it);
            case 11:
                return MainActivity.onLayoutLoaded11((LinearLayout) it, this.activityProc);
            case 12:
                return MainActivity.onUriResult(this.activityProc, (Uri) it);
            // Index 13 and any value not listed are treated as error handlers, so the argument
            // must be an Exception.
            default:
                return MainActivity.onTaskError13(this.activityProc, (Exception) it);
        }
    }
}
