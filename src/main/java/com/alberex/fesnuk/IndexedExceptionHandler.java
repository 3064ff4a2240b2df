/*
 * Adapts numbered MainActivity callbacks to the Kotlin Function1 interface, so one class can serve
 * as many one-argument lambdas. Each instance keeps the activity and a fixed index; invoke
 * switches on the index, casts its single argument to the type that handler expects and returns
 * the handler's result unchanged. Most indices expect an Exception, but a few expect a
 * LinearLayout or a Function0, so the caller must pass an argument that matches the index it
 * chose.
 */
package com.alberex.fesnuk;

import android.widget.LinearLayout;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class IndexedExceptionHandler implements Function1 {
    /**
     * Decides both which handler runs and what type the argument is cast to; it cannot change
     * after construction.
     */
    public final int index;
    public final MainActivity activity;

    public IndexedExceptionHandler(MainActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // A mismatched argument, such as a LinearLayout passed to index 0, fails with
        // ClassCastException at the cast before the handler is reached.
        switch (this.index) {
            case 0:
                return MainActivity.onError0(this.activity, (Exception) obj);
            case 1:
                return MainActivity.onError1(this.activity, (Exception) obj);
            case 2:
                return MainActivity.onError2(this.activity, (Exception) obj);
            case 3:
                return MainActivity.onError3(this.activity, (Exception) obj);
            case 4:
                return MainActivity.onError4(this.activity, (Exception) obj);
            case 5:
                return MainActivity.onError5(this.activity, (Exception) obj);
            case 6:
                return MainActivity.onError6(this.activity, (Exception) obj);
            case 7:
                return MainActivity.onError7(this.activity, (Exception) obj);
            case 8:
                return MainActivity.onError8(this.activity, (Exception) obj);
            case 9:
                return MainActivity.onError9(this.activity, (Exception) obj);
            case 10:
                return MainActivity.onError10(this.activity, (Exception) obj);
            case 11:
                return MainActivity.onError11(this.activity, (Exception) obj);
            case 12:
                return MainActivity.onError12(this.activity, (Exception) obj);
            case 13:
                return MainActivity.onError13(this.activity, (Exception) obj);
            case 14:
                return MainActivity.onError14(this.activity, (Exception) obj);
            case 15:
                return MainActivity.onError15(this.activity, (Exception) obj);
            case 16:
                // Indices 16, 20 and 27 are the only ones that take a LinearLayout, and for them
                // the activity is passed second, unlike the error handlers.
                return MainActivity.bindLayout16((LinearLayout) obj, this.activity);
            case 17:
                return MainActivity.onError17(this.activity, (Exception) obj);
            case 18:
                return MainActivity.onError18(this.activity, (Exception) obj);
            case 19:
                return MainActivity.onError19(this.activity, (Exception) obj);
            case 20:
                return MainActivity.bindLayout20((LinearLayout) obj, this.activity);
            case 21:
                return MainActivity.onError21(this.activity, (Exception) obj);
            case 22:
                return MainActivity.onError22(this.activity, (Exception) obj);
            case 23:
                return MainActivity.onError23(this.activity, (Exception) obj);
            case 24:
                // Index 24 is the only case that takes a Function0, which runWithCallback receives
                // together with the activity.
                return MainActivity.runWithCallback(this.activity, (Function0) obj);
            case 25:
                return MainActivity.onError25(this.activity, (Exception) obj);
            case 26:
                return MainActivity.onError26(this.activity, (Exception) obj);
            case 27:
                return MainActivity.bindLayout27((LinearLayout) obj, this.activity);
            case 28:
                return MainActivity.onError28(this.activity, (Exception) obj);
            // Any index outside 0 to 28, not only 29, ends here and is treated as an Exception
            // handler.
            default:
                return MainActivity.onError29(this.activity, (Exception) obj);
        }
    }
}
