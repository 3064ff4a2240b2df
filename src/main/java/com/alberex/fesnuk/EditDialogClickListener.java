/*
 * Forwards a dialog button press to one of two MainActivity handlers, together with three captured
 * EditText fields, the activity, the dialog and the pressed button's index. Mode 0 reaches
 * onFieldsConfirm0, and any other mode reaches onFieldsConfirm1. The same three EditText instances
 * are passed on every press.
 */
package com.alberex.fesnuk;

import android.content.DialogInterface;
import android.widget.EditText;

public final class EditDialogClickListener implements DialogInterface.OnClickListener
{
    public final int mode;
    public final EditText first;
    public final EditText second;
    public final EditText third;
    public final MainActivity activity;

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        switch (this.mode) {
            default: {
                MainActivity.onFieldsConfirm1(this.first, this.second, this.third, this.activity, dialogInterface, n);
                return;
            }
            case 0: {
                MainActivity.onFieldsConfirm0(this.first, this.second, this.third, this.activity, dialogInterface, n);
                return;
            }
        }
    }
    
    public EditDialogClickListener(final EditText first, final EditText second, final EditText third, final MainActivity activity, final int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.third = third;
        this.activity = activity;
    }
}
