/*
 * Holds a post, a user and the views that show them; when called with a string, it passes all of
 * these and that string to MainActivity.bindPostText and returns whatever that method returns.
 */
package com.alberex.fesnuk;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.functions.Function1;

public final class TextBindingCallback implements Function1 {
    public final MainActivity activity;
    public final Post entry;
    public final ImageView avatarView;
    public final User holder;
    public final TextView titleView;
    public final TextView subtitleView;
    public final LinearLayout container;

    public TextBindingCallback(User holder, ImageView avatarView, MainActivity activity, TextView titleView, TextView subtitleView, Post entry, LinearLayout container) {
        this.activity = activity;
        this.entry = entry;
        this.avatarView = avatarView;
        this.holder = holder;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.container = container;
    }

    @Override
    public final Object invoke(Object text) {
        // The argument is cast to String, so a value of any other type throws ClassCastException
        // here. A null passes the cast and reaches bindPostText as null.
        return MainActivity.bindPostText(this.activity, this.entry, this.avatarView, this.holder, this.titleView, this.subtitleView, this.container, (String) text);
    }
}
