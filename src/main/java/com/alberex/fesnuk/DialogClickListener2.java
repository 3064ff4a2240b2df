package com.alberex.fesnuk;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class DialogClickListener2 implements View.OnClickListener {
    public final int event;
    public final Object $block;
    public final boolean $closeAfter;
    public final Object $target;
    public final MainActivity activityProc;

    /**
     * This form always sets index 0 and stores a Post and a block, which the first case casts
     * back.
     */
    public DialogClickListener2(MainActivity mainActivity, Post post, boolean z, Function0 function0) {
        this.event = 0;
        this.activityProc = mainActivity;
        this.$target = post;
        this.$closeAfter = z;
        this.$block = function0;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        switch (this.event) {
            case 0:
                // These casts hold only because each constructor sets the index to match the types
                // it stores.
                MainActivity.onPostActionClick(this.activityProc, (Post) this.$target, this.$closeAfter, (Function0) this.$block, it);
                break;
            default:
                MainActivity.onTextActionClick(this.activityProc, this.$closeAfter, (String) this.$target, (String) this.$block, it);
                break;
        }
    }

    /**
     * This form always sets index 1; target and block then hold two strings.
     */
    public DialogClickListener2(boolean z, MainActivity mainActivity, String str, String str2) {
        this.event = 1;
        this.activityProc = mainActivity;
        this.$closeAfter = z;
        this.$target = str;
        this.$block = str2;
    }
}
