/*
 * Keeps a compose bar's action icon in step with its input. After each edit it chooses the send
 * icon or the mic icon from the current text and the activity's pending chat image.
 */
package com.alberex.fesnuk;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;

import kotlin.text.StringsKt;

public final class SendButtonWatcher implements TextWatcher {
    public final MainActivity activity;
    public final ImageView iconView;

    public SendButtonWatcher(MainActivity mainActivity, ImageView imageView) {
        this.activity = mainActivity;
        this.iconView = imageView;
    }

    /**
     * Left empty, like onTextChanged; only afterTextChanged reacts to edits.
     */
    @Override // android.text.TextWatcher
    public final void beforeTextChanged(CharSequence p0, int p1, int p2, int p3) {
    }

    @Override // android.text.TextWatcher
    public final void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
    }

    // Shows the send icon when there is text or a pending image, the mic icon otherwise
    @Override // android.text.TextWatcher
    public final void afterTextChanged(Editable editable) {
        boolean hasSend;
        // && binds tighter than ||, so a pending image alone is enough to show send. Text made
        // only of spaces counts as blank, so "  " with no image shows the mic.
        if (editable != null && !StringsKt.isBlank(editable) || this.activity.pendingChatImage != null) {
            hasSend = true;
        } else {
            hasSend = false;
        }
        Drawable icon = this.activity.iconDrawable(hasSend ? "send" : "mic", -1, 22, hasSend);
        this.iconView.setImageDrawable(icon);
    }
}
