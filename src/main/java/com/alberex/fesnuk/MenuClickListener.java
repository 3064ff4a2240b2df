/*
 * Routes a click to one of twenty-eight static MainActivity menu handlers chosen by the kind fixed
 * at construction. A single class thus serves every menu entry that uses it, rather than one
 * listener class per entry.
 */
package com.alberex.fesnuk;

import android.view.View;

public final class MenuClickListener implements View.OnClickListener {
    /**
     * Selects the handler; the caller must pass the index of the intended entry, because nothing
     * here checks it against a range.
     */
    public final int kind;
    /**
     * Passed to every handler as the second argument, after the clicked view.
     */
    public final MainActivity activity;

    /**
     * Holds only the activity and the index, so one instance can be attached to several views, and
     * each click passes on whichever view was tapped.
     */
    public MenuClickListener(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        // Each value from 0 to 26 maps to the handler with the same number.
        switch (this.kind) {
            case 0:
                MainActivity.onMenuClick0(it, this.activity);
                break;
            case 1:
                MainActivity.onMenuClick1(it, this.activity);
                break;
            case 2:
                MainActivity.onMenuClick2(it, this.activity);
                break;
            case 3:
                MainActivity.onMenuClick3(it, this.activity);
                break;
            case 4:
                MainActivity.onMenuClick4(it, this.activity);
                break;
            case 5:
                MainActivity.onMenuClick5(it, this.activity);
                break;
            case 6:
                MainActivity.onMenuClick6(it, this.activity);
                break;
            case 7:
                MainActivity.onMenuClick7(it, this.activity);
                break;
            case 8:
                MainActivity.onMenuClick8(it, this.activity);
                break;
            case 9:
                MainActivity.onMenuClick9(it, this.activity);
                break;
            case 10:
                MainActivity.onMenuClick10(it, this.activity);
                break;
            case 11:
                MainActivity.onMenuClick11(it, this.activity);
                break;
            case 12:
                MainActivity.onMenuClick12(it, this.activity);
                break;
            case 13:
                MainActivity.onMenuClick13(it, this.activity);
                break;
            case 14:
                MainActivity.onMenuClick14(it, this.activity);
                break;
            case 15:
                MainActivity.onMenuClick15(it, this.activity);
                break;
            case 16:
                MainActivity.onMenuClick16(it, this.activity);
                break;
            case 17:
                MainActivity.onMenuClick17(it, this.activity);
                break;
            case 18:
                MainActivity.onMenuClick18(it, this.activity);
                break;
            case 19:
                MainActivity.onMenuClick19(it, this.activity);
                break;
            case 20:
                MainActivity.onMenuClick20(it, this.activity);
                break;
            case 21:
                MainActivity.onMenuClick21(it, this.activity);
                break;
            case 22:
                MainActivity.onMenuClick22(it, this.activity);
                break;
            case 23:
                MainActivity.onMenuClick23(it, this.activity);
                break;
            case 24:
                MainActivity.onMenuClick24(it, this.activity);
                break;
            case 25:
                MainActivity.onMenuClick25(it, this.activity);
                break;
            case 26:
                MainActivity.onMenuClick26(it, this.activity);
                break;
            // Value 27 and every value outside 0 to 26, negatives included, land here. An
            // out-of-range kind therefore still runs a handler instead of doing nothing.
            default:
                MainActivity.onMenuClick27(it, this.activity);
                break;
        }
    }
}
