/*
 * Passes a click on a list row to MainActivity with a query string, the full item list and a
 * selected list. kind chooses between a select handler and a toggle handler.
 */
package com.alberex.fesnuk;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

public final class ListClickListener implements View.OnClickListener {
    public final int kind;
    public final MainActivity activity;
    public final String query;
    public final List items;
    public final List selected;

    /**
     * Both lists are stored by reference, so any change a handler makes to them is seen by every
     * other holder of the same lists.
     */
    public ListClickListener(MainActivity activity, String query, ArrayList items, List selected, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.query = query;
        this.items = items;
        this.selected = selected;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                MainActivity.onListItemSelect(this.activity, this.query, this.items, this.selected, view);
                return;
            default:
                MainActivity.onListItemToggle(this.activity, this.query, this.items, this.selected, view);
        }
    }
}
