package com.alberex.fesnuk;

import android.widget.FrameLayout;

import kotlin.jvm.functions.Function0;

/**
 * Supplies a value from text and a FrameLayout. Kind 0 returns cropImageInto's result and any other kind
 * returns fitImageInto's. Both take the activity, text and container in that order.
 */
public final class ContainerValueProvider implements Function0 {
    public final int kind;
    public final MainActivity activity;
    public final FrameLayout container;
    public final String text;

    public ContainerValueProvider(MainActivity mainActivity, String text, FrameLayout frameLayout, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.text = text;
        this.container = frameLayout;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        MainActivity mainActivity = this.activity;
        FrameLayout frameLayout = this.container;
        String text = this.text;
        switch (kind) {
            case 0:
                return MainActivity.cropImageInto(mainActivity, text, frameLayout);
            default:
                return MainActivity.fitImageInto(mainActivity, text, frameLayout);
        }
    }
}
