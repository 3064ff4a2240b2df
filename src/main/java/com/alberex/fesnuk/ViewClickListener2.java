/*
 * Passes a click on a post view to one of four MainActivity handlers, along with the post, two
 * LinearLayouts, a Function0 and the clicked view. The two constructors differ only in parameter
 * order. Both take kind explicitly and fill the same fields, so which handler runs does not depend
 * on which constructor was used.
 */
package com.alberex.fesnuk;

import android.view.View;
import android.widget.LinearLayout;

import kotlin.jvm.functions.Function0;

public final class ViewClickListener2 implements View.OnClickListener {
    public final int kind;
    public final MainActivity activity;
    public final Post entry;
    public final LinearLayout leftLayout;
    public final LinearLayout rightLayout;
    public final Function0 callback;

    /**
     * Kinds 0, 1 and 2 pick the primary, secondary and tertiary handlers. Any other value reaches
     * onPostOtherClick.
     */
    public ViewClickListener2(MainActivity activity, Post entry, LinearLayout leftLayout, LinearLayout rightLayout, Function0 callback, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.entry = entry;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
        this.callback = callback;
    }

    /**
     * Fills the same fields as the constructor above; only the argument order differs, with the
     * callback placed before the two layouts.
     */
    public ViewClickListener2(MainActivity activity, Post entry, Function0 callback, LinearLayout leftLayout, LinearLayout rightLayout, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.entry = entry;
        this.callback = callback;
        this.leftLayout = leftLayout;
        this.rightLayout = rightLayout;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                MainActivity.onPostPrimaryClick(this.activity, this.entry, this.leftLayout, this.rightLayout, this.callback, view);
                return;
            case 1:
                MainActivity.onPostSecondaryClick(this.activity, this.entry, this.leftLayout, this.rightLayout, this.callback, view);
                return;
            // Copies the fields into locals before the call. The arguments reach
            // onPostTertiaryClick in the same order the other branches use.
            case 2: {
                MainActivity activity = this.activity;
                Post entry = this.entry;
                LinearLayout leftLayout = this.leftLayout;
                LinearLayout rightLayout = this.rightLayout;
                Function0 callback = this.callback;
                MainActivity.onPostTertiaryClick(activity, entry, leftLayout, rightLayout, callback, view);
                return;
            }
            default: {
                MainActivity activity = this.activity;
                Post entry = this.entry;
                LinearLayout leftLayout = this.leftLayout;
                LinearLayout rightLayout = this.rightLayout;
                Function0 callback = this.callback;
                MainActivity.onPostOtherClick(activity, entry, leftLayout, rightLayout, callback, view);
            }
        }
    }
}
