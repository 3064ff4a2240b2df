/*
 * Forwards a dialog button press to one of six MainActivity confirm handlers, along with the
 * dialog and the index of the pressed button. Two untyped slots, first and second, carry the
 * handler's extra arguments and are cast back to concrete types in onClick. The types passed at
 * construction must therefore match the mode, or a ClassCastException is thrown when the button is
 * pressed. The three-argument constructor fixes mode 5 for a String and Function0 pair.
 */
package com.alberex.fesnuk;

import android.content.DialogInterface;
import android.widget.EditText;

import java.util.Set;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DialogClickDispatcher implements DialogInterface.OnClickListener
{
    public final int mode;
    /**
     * Holds a String when built by the mode-5 constructor, and an EditText when built by either of
     * the other two.
     */
    public final Object first;
    public final MainActivity activity;
    /**
     * Typed per mode; for each branch it must be exactly the type that branch casts it to.
     */
    public final Object second;

    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
        final int mode = this.mode;
        final MainActivity mainActivity = this.activity;
        final Object second = this.second;
        final Object first = this.first;
        switch (mode) {
            // The default branch covers mode 5 and every value above 4 or below 0; it casts first
            // to String and second to Function0.
            default: {
                MainActivity.onConfirmAction(mainActivity, (String)first, (Function0)second, dialogInterface, n);
                return;
            }
            case 4: {
                MainActivity.onTwoFieldConfirm((EditText)first, (EditText)second, mainActivity, dialogInterface, n);
                return;
            }
            case 3: {
                MainActivity.onSetTextConfirm((EditText)first, mainActivity, (Set)second, dialogInterface, n);
                return;
            }
            case 2: {
                MainActivity.onChatMessageTextConfirm((EditText)first, mainActivity, (ChatMsg)second, dialogInterface, n);
                return;
            }
            case 1: {
                MainActivity.onPostTextConfirm((EditText)first, mainActivity, (Post)second, dialogInterface, n);
                return;
            }
            case 0: {
                MainActivity.onTextInputConfirm((EditText)first, (Function1)second, mainActivity, dialogInterface, n);
                return;
            }
        }
    }
    
    public DialogClickDispatcher(final MainActivity activity, final String first, final Function0 second) {
        this.mode = 5;
        this.activity = activity;
        this.first = first;
        this.second = second;
    }
    
    /**
     * The two EditText constructors differ only in argument order. Mode 4 expects second to be
     * another EditText, mode 3 a Set, mode 2 a ChatMsg, mode 1 a Post and mode 0 a Function1.
     */
    public DialogClickDispatcher(final EditText first, final Object second, final MainActivity activity, final int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
        this.activity = activity;
    }
    
    /**
     * Stores the same fields as the previous constructor, with activity and second swapped in the
     * parameter list; either constructor can carry any mode.
     */
    public DialogClickDispatcher(final EditText first, final MainActivity activity, final Object second, final int mode) {
        this.mode = mode;
        this.first = first;
        this.activity = activity;
        this.second = second;
    }
}
