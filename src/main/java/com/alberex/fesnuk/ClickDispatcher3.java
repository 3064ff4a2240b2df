/*
 * Passes a click to one of two MainActivity label handlers, along with the clicked view, the
 * activity and the flag and label stored when the listener was built.
 */
package com.alberex.fesnuk;

import android.view.View;

public final class ClickDispatcher3 implements View.OnClickListener {
    public final int kind;
    public final boolean flag;
    public final MainActivity activity;
    public final String label;

    public ClickDispatcher3(boolean flag, MainActivity activity, String label, int kind) {
        this.kind = kind;
        this.flag = flag;
        this.activity = activity;
        this.label = label;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                MainActivity.onLabelPrimaryClick(view, this.activity, this.flag, this.label);
                return;
            // Every kind other than 0 takes the secondary handler.
            default:
                MainActivity.onLabelSecondaryClick(view, this.activity, this.flag, this.label);
        }
    }
}
