package com.alberex.fesnuk;

import android.view.View;

public final class ViewClickListener implements View.OnClickListener {
    public final int event;
    public final View $view;
    public final MainActivity activityProc;

    /**
     * Argument order picks the handler: (View, MainActivity) gives index 1 and (MainActivity,
     * View) gives index 0.
     */
    public ViewClickListener(View view, MainActivity mainActivity) {
        this.event = 1;
        this.$view = view;
        this.activityProc = mainActivity;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        switch (this.event) {
            case 0:
                MainActivity.onViewActionClick0(this.$view, this.activityProc, it);
                break;
            // Only index 1 reaches here, since no constructor sets any other value.
            default:
                MainActivity.onViewActionClick1(this.$view, this.activityProc, it);
                break;
        }
    }

    public ViewClickListener(MainActivity mainActivity, View view) {
        this.event = 0;
        this.activityProc = mainActivity;
        this.$view = view;
    }
}
