/*
 * Serves as the click listener for two unrelated kinds of view: the first constructor binds an
 * image tile (frame, image, label and string key) and sets index 0, and the second binds an option
 * entry (a Pair, a Function0, a list and a Function1) and sets index 1. The four Object fields
 * hold different types depending on which constructor ran, and onClick casts them back to match.
 */
package com.alberex.fesnuk;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ViewClickListener3 implements View.OnClickListener {
    public final int index;
    public final MainActivity activity;
    /**
     * The holder, image, label and key fields are untyped so both constructors can share them;
     * what they hold follows from index alone.
     */
    public final Object holder;
    public final Object image;
    public final Object label;
    public final Object key;

    public ViewClickListener3(MainActivity activity, FrameLayout frameLayout, ImageView imageView, TextView textView, String str) {
        this.index = 0;
        this.activity = activity;
        this.holder = frameLayout;
        this.image = imageView;
        this.label = textView;
        this.key = str;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.index) {
            case 0:
                MainActivity.onImageTileClick(this.activity, (FrameLayout) this.holder, (ImageView) this.image, (TextView) this.label, (String) this.key, view);
                return;
            default:
                // Reached only through the second constructor, where label holds the ArrayList
                // that is cast here to List.
                MainActivity.onOptionClick((Pair) this.holder, (Function0) this.image, (List) this.label, (Function1) this.key, this.activity, view);
                return;
        }
    }

    public ViewClickListener3(Pair pair, Function0 function0, ArrayList arrayList, Function1 function1, MainActivity activity) {
        this.index = 1;
        this.holder = pair;
        this.image = function0;
        this.label = arrayList;
        this.key = function1;
        this.activity = activity;
    }
}
