/*
 * Dispatches a dialog button press by a fixed index: indices 0 to 4 treat the stored target as a
 * MainActivity and call the numbered dialog handlers, while every other index treats it as
 * SharedPreferences and calls the preference handler.
 */
package com.alberex.fesnuk;

import android.content.DialogInterface;
import android.content.SharedPreferences;

public final class IndexedDialogClickListener implements DialogInterface.OnClickListener {
    public final int index;
    /**
     * Held as Object because its real type depends on index; pairing an index below 5 with
     * anything but a MainActivity, or a higher index with anything but SharedPreferences, makes
     * the cast throw ClassCastException on click.
     */
    public final Object target;

    public IndexedDialogClickListener(Object target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The button id (which) is passed through untouched, so each handler decides which button was
        // pressed.
        switch (this.index) {
            case 0:
                MainActivity.onDialogClick0((MainActivity) this.target, dialogInterface, which);
                return;
            case 1:
                MainActivity.onDialogClick1((MainActivity) this.target, dialogInterface, which);
                return;
            case 2:
                MainActivity.onDialogClick2((MainActivity) this.target, dialogInterface, which);
                return;
            case 3:
                MainActivity.onDialogClick3((MainActivity) this.target, dialogInterface, which);
                return;
            case 4:
                MainActivity.onDialogClick4((MainActivity) this.target, dialogInterface, which);
                return;
            default:
                MainActivity.onPreferenceDialogClick((SharedPreferences) this.target, dialogInterface, which);
                return;
        }
    }
}
