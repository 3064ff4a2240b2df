/*
 * Handles a button press in a user-editing dialog. It passes the text field, activity, user,
 * dialog and pressed button index to one of two MainActivity handlers, chosen by kind.
 */
package com.alberex.fesnuk;

import android.content.DialogInterface;
import android.widget.EditText;

public final class EditDialogListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final EditText input;
    public final MainActivity activity;
    public final User holder;

    public EditDialogListener(EditText input, MainActivity activity, User holder, int kind) {
        this.kind = kind;
        this.input = input;
        this.activity = activity;
        this.holder = holder;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                MainActivity.onEditUserConfirm(this.input, this.activity, this.holder, dialog, which);
                return;
            // Every kind other than 0 goes to onEditUserApply.
            default:
                MainActivity.onEditUserApply(this.input, this.activity, this.holder, dialog, which);
        }
    }
}
