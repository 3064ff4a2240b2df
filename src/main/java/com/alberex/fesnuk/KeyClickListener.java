/*
 * Forwards a captured String key, with the activity and the clicked view, to one of seven
 * MainActivity handlers picked by mode. Modes 0 through 5 choose onKeyClick0 to onKeyClick5, and
 * anything else chooses onKeyClick6. The key is passed exactly as stored, so a null key reaches
 * the handler unchanged.
 */
package com.alberex.fesnuk;

import android.view.View;

public final class KeyClickListener implements View.OnClickListener {
    public final String key;
    public final int mode;
    public final MainActivity activity;

    @Override
    public final void onClick(final View view) {
        final int mode = this.mode;
        final String s = this.key;
        final MainActivity mainActivity = this.activity;
        // Example: mode 3 with key k calls onKeyClick3(activity, k, view), while mode 9 or -1
        // calls onKeyClick6.
        switch (mode) {
            default: {
                MainActivity.onKeyClick6(mainActivity, s, view);
                return;
            }
            case 5: {
                MainActivity.onKeyClick5(mainActivity, s, view);
                return;
            }
            case 4: {
                MainActivity.onKeyClick4(mainActivity, s, view);
                return;
            }
            case 3: {
                MainActivity.onKeyClick3(mainActivity, s, view);
                return;
            }
            case 2: {
                MainActivity.onKeyClick2(mainActivity, s, view);
                return;
            }
            case 1: {
                MainActivity.onKeyClick1(mainActivity, s, view);
                return;
            }
            case 0: {
                MainActivity.onKeyClick0(mainActivity, s, view);
                return;
            }
        }
    }

    /**
     * Neither the key nor the mode is validated here; both are checked, if at all, only by the
     * handler that runs.
     */
    public KeyClickListener(final MainActivity activity, final String key, final int mode) {
        this.mode = mode;
        this.activity = activity;
        this.key = key;
    }
}
