package com.alberex.fesnuk;

import android.net.Uri;

import kotlin.jvm.functions.Function0;

public final class UriValueProvider implements Function0 {
    public final int kind;
    public final Uri uri;
    public final MainActivity activity;
    public final String text;
    public final User target;

    /**
     * Both constructors fill the same fields. Putting the Uri first gives kind 0, and putting
     * MainActivity first gives kind 1. Both kinds run uploadProfileImage, which takes the uri,
     * activity, text and user in the same order.
     */
    public UriValueProvider(Uri uri, MainActivity mainActivity, String text, User user) {
        this.kind = 0;
        this.uri = uri;
        this.activity = mainActivity;
        this.text = text;
        this.target = user;
    }

    public UriValueProvider(MainActivity mainActivity, Uri uri, String text, User user) {
        this.kind = 1;
        this.activity = mainActivity;
        this.uri = uri;
        this.text = text;
        this.target = user;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        MainActivity mainActivity = this.activity;
        Uri uri = this.uri;
        User user = this.target;
        String text = this.text;
        switch (kind) {
            case 0:
                return MainActivity.uploadProfileImage(uri, mainActivity, text, user);
            default:
                return MainActivity.uploadProfileImage(uri, mainActivity, text, user);
        }
    }
}
