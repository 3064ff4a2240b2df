/*
 * A FrameLayout that sizes its height from its own width and two integer ratios, ignoring the
 * height constraint its parent offers.
 */
package com.alberex.fesnuk;

import android.view.View;
import android.widget.FrameLayout;

public final class AspectRatioLayout extends FrameLayout {
    public final int widthRatio;
    public final int heightRatio;

    public AspectRatioLayout(MainActivity context, int widthRatio, int heightRatio) {
        super(context);
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
    }

    // Forces an exact height derived from the measured width
    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = View.MeasureSpec.getSize(widthMeasureSpec);
        // Example: width 1080, widthRatio 16 and heightRatio 9 give 1080 × 16 / 9 = 1920.
        int h = (int) ((float) w * this.widthRatio / this.heightRatio);
        // 1073741824 is MeasureSpec.EXACTLY.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(h, 1073741824));
    }
}
