/*
 * Takes a LinearLayout and passes it, with a stored item list, to a MainActivity routine that
 * fills or appends to it. Which routine runs depends on the constructor that built the object.
 */
package com.alberex.fesnuk;

import android.widget.LinearLayout;

import java.util.List;

import kotlin.jvm.functions.Function1;

public final class LayoutCallback implements Function1 {
    public final int kind;
    public final MainActivity activity;
    public final List items;

    /**
     * The (activity, items) order sets kind 1, so invoke calls appendListLayout. The (items,
     * activity) order below sets kind 0 and calls fillListLayout.
     */
    public LayoutCallback(MainActivity activity, List items) {
        this.kind = 1;
        this.activity = activity;
        this.items = items;
    }

    public LayoutCallback(List items, MainActivity activity) {
        this.kind = 0;
        this.items = items;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object layout) {
        switch (this.kind) {
            case 0:
                return MainActivity.fillListLayout(this.activity, this.items, (LinearLayout) layout);
            default:
                return MainActivity.appendListLayout(this.activity, this.items, (LinearLayout) layout);
        }
    }
}
