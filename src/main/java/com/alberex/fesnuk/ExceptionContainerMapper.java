package com.alberex.fesnuk;

import android.widget.FrameLayout;

import kotlin.jvm.functions.Function1;

public final class ExceptionContainerMapper implements Function1 {
    public final int kind;
    public final MainActivity activity;
    public final String text;
    public final FrameLayout container;

    public ExceptionContainerMapper(MainActivity mainActivity, String text, FrameLayout frameLayout, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
        this.text = text;
        this.container = frameLayout;
    }

    @Override
    public final Object invoke(Object arg) {
        int kind = this.kind;
        String text = this.text;
        MainActivity mainActivity = this.activity;
        FrameLayout frameLayout = this.container;
        // The argument is cast to Exception before the kind is checked, so other types fail for
        // every kind. Null still passes the cast.
        Exception error = (Exception) arg;
        switch (kind) {
            case 0:
                return MainActivity.showErrorInFrame(mainActivity, text, frameLayout, error);
            default:
                return MainActivity.showErrorInFrame(mainActivity, text, frameLayout, error);
        }
    }
}
