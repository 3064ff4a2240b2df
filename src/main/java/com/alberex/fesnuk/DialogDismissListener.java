/*
 * Handles a click by passing a shared AlertDialog array and a Function0 to one of two MainActivity
 * routines, chosen by kind.
 */
package com.alberex.fesnuk;

import android.app.AlertDialog;
import android.view.View;

import kotlin.jvm.functions.Function0;

public final class DialogDismissListener implements View.OnClickListener {
    public final int kind;
    /**
     * The array is held by reference, so a dialog written into it after construction is visible
     * when the click arrives.
     */
    public final AlertDialog[] dialogs;
    public final Function0 callback;

    public DialogDismissListener(AlertDialog[] dialogs, Function0 callback, int kind) {
        this.kind = kind;
        this.dialogs = dialogs;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                MainActivity.dismissDialogAndRun(this.dialogs, this.callback, view);
                return;
            default:
                MainActivity.confirmDialogAndRun(this.dialogs, this.callback, view);
        }
    }
}
