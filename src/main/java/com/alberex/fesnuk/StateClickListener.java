/*
 * Routes a view click to one of seven MainActivity group handlers, passing the activity, the
 * GroupInfo captured at construction and the clicked view. The index chosen when the listener is
 * built fixes the handler for good; indices 0 to 5 map directly, and any other value, including 6,
 * runs onGroupClick6.
 */
package com.alberex.fesnuk;

import android.view.View;

public final class StateClickListener implements View.OnClickListener {
    public final int index;
    public final MainActivity activity;
    /**
     * Stored as a reference, not a snapshot, so handlers work on whatever state that object holds
     * when the click happens.
     */
    public final GroupInfo state;

    public StateClickListener(MainActivity activity, GroupInfo state, int index) {
        this.index = index;
        this.activity = activity;
        this.state = state;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                MainActivity.onGroupClick0(this.activity, this.state, view);
                return;
            case 1:
                MainActivity.onGroupClick1(this.activity, this.state, view);
                return;
            case 2:
                MainActivity.onGroupClick2(this.activity, this.state, view);
                return;
            case 3:
                MainActivity.onGroupClick3(this.activity, this.state, view);
                return;
            case 4:
                MainActivity.onGroupClick4(this.activity, this.state, view);
                return;
            case 5:
                MainActivity.onGroupClick5(this.activity, this.state, view);
                return;
            default:
                MainActivity.onGroupClick6(this.activity, this.state, view);
                return;
        }
    }
}
