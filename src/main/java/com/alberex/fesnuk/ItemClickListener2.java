/*
 * Routes a click on a user-related view to one of eleven static MainActivity handlers, chosen by
 * the kind given at construction. Each handler receives the activity, the User and the clicked
 * view.
 */
package com.alberex.fesnuk;

import android.view.View;

public final class ItemClickListener2 implements View.OnClickListener {
    public final int kind;
    /**
     * Fixed when the listener is built, so a view keeps acting on this same User until a different
     * listener is set on it.
     */
    public final User item;
    public final MainActivity activity;

    public ItemClickListener2(MainActivity mainActivity, User user, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.item = user;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        // Kinds 0 to 9 each have their own handler; 10 and every value outside 0 to 9 reach
        // onUserActionClick10.
        switch (this.kind) {
            case 0:
                MainActivity.onUserActionClick0(this.activity, this.item, it);
                break;
            case 1:
                MainActivity.onUserActionClick1(this.activity, this.item, it);
                break;
            case 2:
                MainActivity.onUserActionClick2(this.activity, this.item, it);
                break;
            case 3:
                MainActivity.onUserActionClick3(this.activity, this.item, it);
                break;
            case 4:
                MainActivity.onUserActionClick4(this.activity, this.item, it);
                break;
            case 5:
                MainActivity.onUserActionClick5(this.activity, this.item, it);
                break;
            case 6:
                MainActivity.onUserActionClick6(this.activity, this.item, it);
                break;
            case 7:
                MainActivity.onUserActionClick7(this.activity, this.item, it);
                break;
            case 8:
                MainActivity.onUserActionClick8(this.activity, this.item, it);
                break;
            case 9:
                MainActivity.onUserActionClick9(this.activity, this.item, it);
                break;
            default:
                MainActivity.onUserActionClick10(this.activity, this.item, it);
                break;
        }
    }
}
