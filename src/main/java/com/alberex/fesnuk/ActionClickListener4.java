/*
 * Routes a click on a comment-related view to one of three static MainActivity handlers, chosen by
 * the kind fixed at construction. Each handler receives the activity, the Comment, a
 * caller-supplied Function0 and the clicked view.
 */
package com.alberex.fesnuk;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class ActionClickListener4 implements View.OnClickListener {
    public final int kind;
    public final Function0 block;
    public final Comment comment;
    public final MainActivity activity;

    public ActionClickListener4(MainActivity mainActivity, Comment comment, Function0 block, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.comment = comment;
        this.block = block;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        // Only 0 and 1 are matched exactly; every other kind value, negatives included, falls
        // through to the third handler.
        switch (this.kind) {
            case 0:
                MainActivity.onCommentActionClick0(this.activity, this.comment, this.block, it);
                break;
            case 1:
                MainActivity.onCommentActionClick1(this.activity, this.comment, this.block, it);
                break;
            default:
                MainActivity.onCommentActionClick2(this.activity, this.comment, this.block, it);
                break;
        }
    }
}
