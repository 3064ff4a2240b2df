/*
 * Handles a click by casting one stored payload according to kind, then passing it with the view
 * to MainActivity. Kinds 0 and 1 expect a dialog array; any other kind expects a Pair.
 */
package com.alberex.fesnuk;

import android.app.AlertDialog;
import android.view.View;

import java.io.Serializable;

import kotlin.Pair;

public final class DialogOrPairClickListener implements View.OnClickListener {
    public final int kind;
    public final Serializable payload;

    /**
     * The payload's type must match kind, because onClick casts it without checking and a mismatch
     * throws ClassCastException.
     */
    public DialogOrPairClickListener(Serializable payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                MainActivity.dismissDialog((AlertDialog[]) this.payload, view);
                return;
            case 1:
                MainActivity.cancelDialog((AlertDialog[]) this.payload, view);
                return;
            default:
                MainActivity.onPairClick((Pair) this.payload, view);
        }
    }
}
