/*
 * Takes two arguments and passes them, with a stored object and the activity, to either a draft
 * progress handler or a view result handler, depending on kind.
 */
package com.alberex.fesnuk;

import android.view.View;

import kotlin.jvm.functions.Function2;

public final class BiActionFunction implements Function2 {
    public final int kind;
    public final Object view;
    public final MainActivity activity;

    public BiActionFunction(int kind, MainActivity activity, Object view) {
        this.kind = kind;
        this.view = view;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (this.kind) {
            case 0:
                return MainActivity.onDraftProgress((PostDraft) this.view, this.activity, (Long) first, (Long) second);
            // Any kind other than 0 expects the stored object to be a View, first to be a Boolean
            // and second a String. Unboxing a null first throws NullPointerException.
            default:
                View target = (View) this.view;
                boolean success = (Boolean) first;
                String message = (String) second;
                return MainActivity.onViewResult(target, this.activity, success, message);
        }
    }
}
