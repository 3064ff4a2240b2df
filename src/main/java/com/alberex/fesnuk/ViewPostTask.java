/*
 * Passes a captured View and the activity to one of two MainActivity tasks when run executes:
 * onViewTask0 for mode 0 and onViewTask1 for any other mode. The view is fixed at construction, so
 * the task always acts on that same instance.
 */
package com.alberex.fesnuk;

import android.view.View;

public final class ViewPostTask implements Runnable {
    public final int mode;
    public final MainActivity activity;
    public final View view;

    @Override
    public final void run() {
        final int mode = this.mode;
        final View view = this.view;
        final MainActivity mainActivity = this.activity;
        switch (mode) {
            default: {
                MainActivity.onViewTask1(view, mainActivity);
                return;
            }
            case 0: {
                MainActivity.onViewTask0(view, mainActivity);
                return;
            }
        }
    }

    public ViewPostTask(final MainActivity activity, final int mode, final View view) {
        this.mode = mode;
        this.activity = activity;
        this.view = view;
    }
}
