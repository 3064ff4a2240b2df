/*
 * One click listener class serves two call shapes. A post action carries a Post and a Function0,
 * and a text action carries two Strings; both forward the closeAfter flag and the clicked view.
 */
package com.alberex.fesnuk;

import android.view.View;

import kotlin.jvm.functions.Function0;

public final class DialogClickListener2 implements View.OnClickListener {
    public final int kind;
    /**
     * Typed Object because it holds a Function0 for kind 0 and a String for kind 1; the casts in
     * onClick depend on that pairing.
     */
    public final Object block;
    public final boolean closeAfter;
    public final Object target;
    public final MainActivity activity;

    public DialogClickListener2(MainActivity mainActivity, Post post, boolean closeAfter, Function0 block) {
        this.kind = 0;
        this.activity = mainActivity;
        this.target = post;
        this.closeAfter = closeAfter;
        this.block = block;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View it) {
        switch (this.kind) {
            case 0:
                MainActivity.onPostActionClick(this.activity, (Post) this.target, this.closeAfter, (Function0) this.block, it);
                break;
            default:
                MainActivity.onTextActionClick(this.activity, this.closeAfter, (String) this.target, (String) this.block, it);
                break;
        }
    }

    /**
     * Only parameter order tells this constructor apart from the first: a leading boolean selects
     * kind 1.
     */
    public DialogClickListener2(boolean closeAfter, MainActivity mainActivity, String target, String block) {
        this.kind = 1;
        this.activity = mainActivity;
        this.closeAfter = closeAfter;
        this.target = target;
        this.block = block;
    }
}
