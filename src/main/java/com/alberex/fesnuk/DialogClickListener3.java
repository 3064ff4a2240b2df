/*
 * Routes a dialog button press to one of two static MainActivity handlers, chosen by the index
 * fixed at construction, and passes along the activity and the string captured with it.
 */
package com.alberex.fesnuk;

import android.content.DialogInterface;

public final class DialogClickListener3 implements DialogInterface.OnClickListener {
    public final int index;
    public final MainActivity activity;
    public final String text;

    public DialogClickListener3(MainActivity activity, String text, int index) {
        this.index = index;
        this.activity = activity;
        this.text = text;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Index 0 selects the first handler; any other value, including a negative one, falls to
        // the second.
        switch (this.index) {
            case 0:
                MainActivity.onTextDialogClick0(this.activity, this.text, dialogInterface, which);
                return;
            default:
                MainActivity.onTextDialogClick1(this.activity, this.text, dialogInterface, which);
                return;
        }
    }
}
