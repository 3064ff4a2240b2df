package com.alberex.fesnuk;

import android.app.Dialog;
import android.view.View;

import kotlin.jvm.functions.Function0;

/**
 * Passes the dialog, the callback and the clicked view to MainActivity. Kind 0 goes to dismissDialogAndRun, kind 1
 * to runDialogAction, and anything else to dismissDialog.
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
                MainActivity.dismissDialogAndRun(dialog, callback, view);
                return;
            case 1:
                MainActivity.runDialogAction(dialog, callback, view);
                return;
            default:
                MainActivity.dismissDialog(dialog, callback, view);
                return;
        }
    }
}
