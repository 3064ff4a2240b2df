/*
 * Maps a single argument to a MainActivity call chosen by a fixed kind, so one class can serve as
 * an error callback or a view-binding callback. Most kinds treat the argument as an Exception and
 * send it to showError. Four kinds fill a LinearLayout for a listing section, and two take an
 * Integer count. The activity is stored at construction and passed to every target.
 */
package com.alberex.fesnuk;

import android.widget.LinearLayout;

import kotlin.jvm.functions.Function1;

public final class ExceptionResultMapper implements Function1 {
    public final int kind;
    public final MainActivity activity;

    /**
     * Any int is accepted here with no check against the cases below, and since the field is final
     * the kind cannot change later.
     */
    public ExceptionResultMapper(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final Object invoke(Object arg) {
        // Because the kind is final, repeated invocations of one mapper always reach the same
        // case.
        int kind = this.kind;
        MainActivity mainActivity = this.activity;
        // Each case does its own cast, so a wrong argument type throws ClassCastException only
        // when invoked. A null argument passes any cast. Kind 29 and anything outside 0..28 go to
        // showError and need an Exception.
        switch (kind) {
            case 0:
                // Kinds 0, 16, 23 and 27 each fill a different listing section, and each takes the
                // layout before the activity, unlike the showError cases.
                return MainActivity.bindListingHeader((LinearLayout) arg, mainActivity);
            case 1:
                // All kinds that reach showError behave the same, so a change to showError affects
                // every one of them at once.
                return MainActivity.showError(mainActivity, (Exception) arg);
            case 2:
                return MainActivity.showError(mainActivity, (Exception) arg);
            case 3:
                // Kinds 3 and 4 take an Integer, passed before the activity, for the chat tab
                // count and the result count.
                return MainActivity.setChatTabCount((Integer) arg, mainActivity);
            case 4:
                return MainActivity.showResultCount((Integer) arg, mainActivity);
            case 5:
                return MainActivity.showError(mainActivity, (Exception) arg);
            case 6:
                return MainActivity.showError(mainActivity, (Exception) arg);
            case 7:
                return MainActivity.showError(mainActivity, (Exception) arg);
            case 8:
                return MainActivity.showError(mainActivity, (Exception) arg);
            case 9:
                return MainActivity.showError(mainActivity, (Exception) arg);
            case 10:
                return MainActivity.showError(mainActivity, (Exception) arg);
            case 11:
                return MainActivity.showError(mainActivity, (Exception) arg);
            case 12:
                return MainActivity.showError(mainActivity, (Exception) arg);
            case 13:
                return MainActivity.showError(mainActivity, (Exception) arg);
            case 14:
                return MainActivity.showError(mainActivity, (Exception) arg);
            case 15:
                return MainActivity.showError(mainActivity, (Exception) arg);
            case 16:
                // Kind 16 expects the argument to be the LinearLayout to fill; passing an
                // Exception here fails the cast.
                return MainActivity.bindListingDetails((LinearLayout) arg, mainActivity);
            case 17:
                return MainActivity.showError(mainActivity, (Exception) arg);
            case 18:
                return MainActivity.showError(mainActivity, (Exception) arg);
            case 19:
                return MainActivity.showError(mainActivity, (Exception) arg);
            case 20:
                return MainActivity.showError(mainActivity, (Exception) arg);
            case 21:
                return MainActivity.showError(mainActivity, (Exception) arg);
            case 22:
                return MainActivity.showError(mainActivity, (Exception) arg);
            case 23:
                return MainActivity.bindListingActions((LinearLayout) arg, mainActivity);
            case 24:
                return MainActivity.showError(mainActivity, (Exception) arg);
            case 25:
                return MainActivity.showError(mainActivity, (Exception) arg);
            case 26:
                return MainActivity.showError(mainActivity, (Exception) arg);
            case 27:
                return MainActivity.bindListingReviews((LinearLayout) arg, mainActivity);
            case 28:
                return MainActivity.showError(mainActivity, (Exception) arg);
            default:
                return MainActivity.showError(mainActivity, (Exception) arg);
        }
    }
}
