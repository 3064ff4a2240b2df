/*
 * Turns a dialog item or button press into one of six MainActivity handlers. The stored value is
 * kept as Object and is cast to the type the chosen handler needs only when onClick runs. So
 * whoever builds the listener must pair each kind with a value of the matching type.
 */
package com.alberex.fesnuk;

import android.content.DialogInterface;
import android.widget.EditText;

public final class DialogButtonListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final MainActivity activity;
    public final Object value;

    public DialogButtonListener(int kind, MainActivity mainActivity, Object value) {
        this.kind = kind;
        this.activity = mainActivity;
        this.value = value;
    }

    /**
     * Pins kind 3, so the EditText stored here reaches submitPoll, the one target that takes the
     * value before the activity.
     */
    public DialogButtonListener(EditText editText, MainActivity mainActivity) {
        this.kind = 3;
        this.value = editText;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int kind = this.kind;
        MainActivity mainActivity = this.activity;
        Object value = this.value;
        // A kind built with the wrong value, such as kind 1 with a Post, throws ClassCastException
        // at click time, not at construction. Kinds below 0 or above 4 all reach onPostMenuChoice.
        switch (kind) {
            case 0:
                MainActivity.onStoryMenuChoice(mainActivity, (UserStory) value, dialogInterface, which);
                return;
            case 1:
                MainActivity.onMessageMenuChoice(mainActivity, (ChatMsg) value, dialogInterface, which);
                return;
            case 2:
                MainActivity.onPageMenuChoice(mainActivity, (PageInfo) value, dialogInterface, which);
                return;
            case 3:
                MainActivity.submitPoll((EditText) value, mainActivity, dialogInterface, which);
                return;
            case 4:
                MainActivity.confirmCloseListing(mainActivity, (Listing) value, dialogInterface, which);
                return;
            default:
                MainActivity.onPostMenuChoice(mainActivity, (Post) value, dialogInterface, which);
                return;
        }
    }
}
