package com.alberex.fesnuk;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Runnable that carries a view, text and bitmap. Kind 0 calls T2, kind 1 calls Q3, and any other
 * kind calls O0. The thread it runs on is decided by whoever posts it.
 */
public final class ImageUpdateRunnable implements Runnable {
    public final int kind;
    public final Bitmap bitmap;
    public final ImageView imageView;
    public final String text;

    public ImageUpdateRunnable(ImageView imageView, String text, Bitmap bitmap, int kind) {
        this.kind = kind;
        this.imageView = imageView;
        this.text = text;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        ImageView imageView = this.imageView;
        Bitmap bitmap = this.bitmap;
        String text = this.text;
        switch (kind) {
            case 0:
                MainActivity.T2(imageView, text, bitmap);
                return;
            case 1:
                MainActivity.Q3(imageView, text, bitmap);
                return;
            default:
                MainActivity.O0(imageView, text, bitmap);
                return;
        }
    }
}
