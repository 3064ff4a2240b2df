/*
 * Routes a view click to one of eight static MainActivity handlers. The handler is chosen by an
 * integer fixed at construction, and the stored Function0 and the clicked view are passed along to
 * it. One listener class can therefore serve many buttons, each differing only in the mode it was
 * built with.
 */
package com.alberex.fesnuk;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the handler: 0 through 6 call onActionClick0 to onActionClick6, and every other
     * value, such as 7, 12 or -1, reaches onActionClick7 through the default branch.
     */
    public final int mode;
    public final Function0 action;

    /**
     * The mode is stored without a range check, so a bad value never fails here; it only changes
     * which handler runs.
     */
    public ActionClickListener(final Function0 action, int mode) {
        super();
        this.mode = mode;
        this.action = action;
    }

    @Override
    public final void onClick(final View view) {
        final int mode = this.mode;
        final Function0 action = this.action;
        switch (mode) {
            default: {
                MainActivity.onActionClick7(action, view);
                break;
            }
            case 6: {
                MainActivity.onActionClick6(action, view);
                break;
            }
            case 5: {
                MainActivity.onActionClick5(action, view);
                break;
            }
            case 4: {
                MainActivity.onActionClick4(action, view);
                break;
            }
            case 3: {
                MainActivity.onActionClick3(action, view);
                break;
            }
            case 2: {
                MainActivity.onActionClick2(action, view);
                break;
            }
            case 1: {
                MainActivity.onActionClick1(action, view);
                break;
            }
            case 0: {
                MainActivity.onActionClick0(action, view);
                break;
            }
        }
    }
}
