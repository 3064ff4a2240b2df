package com.alberex.fesnuk;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Runnable that carries a view, text and bitmap. Kind 0 calls setBitmapIfCurrent, kind 1 calls showBitmap, and any other
 * kind calls setBitmap. The thread it runs on is decided by whoever posts it.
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
                MainActivity.setBitmapIfCurrent(imageView, text, bitmap);
                return;
            case 1:
                MainActivity.showBitmap(imageView, text, bitmap);
                return;
            default:
                MainActivity.setBitmap(imageView, text, bitmap);
                return;
        }
    }
}
