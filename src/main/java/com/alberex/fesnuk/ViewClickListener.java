/*
 * Routes a click to one of two static MainActivity handlers, passing a stored View, the activity
 * and the view that was clicked.
 */
package com.alberex.fesnuk;

import android.view.View;

public final class ViewClickListener implements View.OnClickListener {
    public final int kind;
    public final View view;
    public final MainActivity activity;

    /**
     * Parameter order picks the handler: (View, MainActivity) sets kind 1, while the overload
     * taking (MainActivity, View) sets kind 0.
     */
    public ViewClickListener(View view, MainActivity mainActivity) {
        this.kind = 1;
        this.view = view;
        this.activity = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        switch (this.kind) {
            case 0:
                MainActivity.onViewActionClick0(this.view, this.activity, it);
                break;
            default:
                MainActivity.onViewActionClick1(this.view, this.activity, it);
                break;
        }
    }

    public ViewClickListener(MainActivity mainActivity, View view) {
        this.kind = 0;
        this.activity = mainActivity;
        this.view = view;
    }
}
