/*
 * Lets one listener class stand in for thirty distinct view click handlers on MainActivity: each
 * instance captures the activity and a fixed index, and onClick switches on that index to call the
 * matching static handler with the clicked view and the activity. Because the index is final, a
 * listener calls the same handler for its whole life, so choosing the right index when it is
 * created is the only setup needed before attaching it to a view.
 */
package com.alberex.fesnuk;

import android.view.View;

public final class IndexedClickListener2 implements View.OnClickListener {
    /**
     * Chooses the handler; values 0 to 28 map one to one, and anything else goes to the last
     * handler.
     */
    public final int index;
    /**
     * Passed to every handler, so handlers reach activity state through this argument.
     */
    public final MainActivity activity;

    public IndexedClickListener2(MainActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Each case returns right after its call, so exactly one handler runs per click.
        switch (this.index) {
            case 0:
                // Handlers receive the view first and the activity second, the reverse of the
                // order the constructor takes them in.
                MainActivity.onViewClick0(view, this.activity);
                return;
            case 1:
                MainActivity.onViewClick1(view, this.activity);
                return;
            case 2:
                MainActivity.onViewClick2(view, this.activity);
                return;
            case 3:
                MainActivity.onViewClick3(view, this.activity);
                return;
            case 4:
                MainActivity.onViewClick4(view, this.activity);
                return;
            case 5:
                MainActivity.onViewClick5(view, this.activity);
                return;
            case 6:
                MainActivity.onViewClick6(view, this.activity);
                return;
            case 7:
                MainActivity.onViewClick7(view, this.activity);
                return;
            case 8:
                MainActivity.onViewClick8(view, this.activity);
                return;
            case 9:
                MainActivity.onViewClick9(view, this.activity);
                return;
            case 10:
                MainActivity.onViewClick10(view, this.activity);
                return;
            case 11:
                MainActivity.onViewClick11(view, this.activity);
                return;
            case 12:
                MainActivity.onViewClick12(view, this.activity);
                return;
            case 13:
                MainActivity.onViewClick13(view, this.activity);
                return;
            case 14:
                MainActivity.onViewClick14(view, this.activity);
                return;
            case 15:
                MainActivity.onViewClick15(view, this.activity);
                return;
            case 16:
                MainActivity.onViewClick16(view, this.activity);
                return;
            case 17:
                MainActivity.onViewClick17(view, this.activity);
                return;
            case 18:
                MainActivity.onViewClick18(view, this.activity);
                return;
            case 19:
                MainActivity.onViewClick19(view, this.activity);
                return;
            case 20:
                MainActivity.onViewClick20(view, this.activity);
                return;
            case 21:
                MainActivity.onViewClick21(view, this.activity);
                return;
            case 22:
                MainActivity.onViewClick22(view, this.activity);
                return;
            case 23:
                MainActivity.onViewClick23(view, this.activity);
                return;
            case 24:
                MainActivity.onViewClick24(view, this.activity);
                return;
            case 25:
                MainActivity.onViewClick25(view, this.activity);
                return;
            case 26:
                MainActivity.onViewClick26(view, this.activity);
                return;
            case 27:
                MainActivity.onViewClick27(view, this.activity);
                return;
            case 28:
                MainActivity.onViewClick28(view, this.activity);
                return;
            // Covers index 29 and also any out-of-range value such as 30 or -1, so an unexpected
            // index still runs onViewClick29 instead of doing nothing.
            default:
                MainActivity.onViewClick29(view, this.activity);
                return;
        }
    }
}
