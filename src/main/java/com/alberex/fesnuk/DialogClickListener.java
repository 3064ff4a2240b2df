package com.alberex.fesnuk;

import android.app.Dialog;
import android.view.View;

import kotlin.jvm.functions.Function0;

/**
 * Passes the dialog, the callback and the clicked view to MainActivity. Kind 0 goes to sc, kind 1
 * to K7, and anything else to X7.
 */
public final class DialogClickListener implements View.OnClickListener {
    public final int kind;
    public final Function0 callback;
    public final Dialog dialog;

    public DialogClickListener(Dialog dialog, Function0 callback, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        int kind = this.kind;
        Function0 callback = this.callback;
        Dialog dialog = this.dialog;
        switch (kind) {
            case 0:
                MainActivity.sc(dialog, callback, view);
                return;
            case 1:
                MainActivity.K7(dialog, callback, view);
                return;
            default:
                MainActivity.X7(dialog, callback, view);
                return;
        }
    }
}
