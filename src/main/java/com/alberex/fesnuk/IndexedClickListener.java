/*
 * Passes a fixed int index, the activity and the clicked view to one of four MainActivity
 * handlers. Modes 0, 1 and 2 call onIndexedClick0 to onIndexedClick2, and any other mode calls
 * onIndexedClick3. The index is captured at construction, so a listener built with index 3 keeps
 * sending 3 on every click.
 */
package com.alberex.fesnuk;

import android.view.View;

public final class IndexedClickListener implements View.OnClickListener {
    public final int mode;
    public final MainActivity activity;
    public final int index;

    @Override
    public final void onClick(final View view) {
        final int mode = this.mode;
        final int index = this.index;
        final MainActivity mainActivity = this.activity;
        switch (mode) {
            default: {
                MainActivity.onIndexedClick3(mainActivity, index, view);
                return;
            }
            case 2: {
                MainActivity.onIndexedClick2(mainActivity, index, view);
                return;
            }
            case 1: {
                MainActivity.onIndexedClick1(mainActivity, index, view);
                return;
            }
            case 0: {
                MainActivity.onIndexedClick0(mainActivity, index, view);
                return;
            }
        }
    }

    public IndexedClickListener(final MainActivity activity, final int index, final int mode) {
        this.mode = mode;
        this.activity = activity;
        this.index = index;
    }
}
