/*
 * Handles a dialog button or item press by passing stored values and the dialog's which index to
 * one of five MainActivity handlers. The three untyped slots hold different objects depending on
 * the constructor, and onClick casts them back by kind. Each kind therefore works only with the
 * values its own constructor stored.
 */
package com.alberex.fesnuk;

import android.content.DialogInterface;
import android.net.Uri;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;

public final class DialogActionListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;
    public final MainActivity activity;
    public final Object third;

    /**
     * Stores the text field in first and the callback in third; kind 0 sends them to
     * onCommentEditConfirm.
     */
    public DialogActionListener(EditText input, Comment holder, MainActivity activity, Function0 callback) {
        this.kind = 0;
        this.first = input;
        this.second = holder;
        this.activity = activity;
        this.third = callback;
    }

    /**
     * With kind 2 the target must be a Post; with any kind above 3 it must be a Reel. The
     * container always goes in first.
     */
    public DialogActionListener(MainActivity activity, Comment holder, FrameLayout container, Object target, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.second = holder;
        this.first = container;
        this.third = target;
    }

    /**
     * onDone is stored in first and onConfirm in third. onClick passes them back as third then
     * first, so the handler receives onConfirm before onDone.
     */
    public DialogActionListener(MainActivity activity, Comment holder, Function0 onConfirm, Function0 onDone) {
        this.kind = 1;
        this.activity = activity;
        this.second = holder;
        this.third = onConfirm;
        this.first = onDone;
    }

    /**
     * Stores labels in first, the Uri in second and options in third, matching the casts for kind
     * 3.
     */
    public DialogActionListener(ArrayList labels, MainActivity activity, Uri uri, ArrayList options) {
        this.kind = 3;
        this.first = labels;
        this.activity = activity;
        this.second = uri;
        this.third = options;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.kind) {
            case 0:
                MainActivity.onCommentEditConfirm((EditText) this.first, (Comment) this.second, this.activity, (Function0) this.third, dialog, which);
                return;
            case 1:
                MainActivity.onCommentActionConfirm(this.activity, (Comment) this.second, (Function0) this.third, (Function0) this.first, dialog, which);
                return;
            case 2:
                MainActivity.onPostCommentDialogClick(this.activity, (Comment) this.second, (FrameLayout) this.first, (Post) this.third, dialog, which);
                return;
            case 3:
                MainActivity.onUriOptionSelected((List) this.first, this.activity, (Uri) this.second, (List) this.third, dialog, which);
                return;
            default:
                MainActivity.onReelCommentDialogClick(this.activity, (Comment) this.second, (FrameLayout) this.first, (Reel) this.third, dialog, which);
        }
    }
}
