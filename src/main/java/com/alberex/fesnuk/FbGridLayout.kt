/*
 * FrameLayout that places a fixed list of children in rectangles computed by activity.fbGridRects
 * from width, columns and weights. onMeasure stores the rectangles in the shared rectsRef and
 * onLayout reads them back, so layout depends on a prior measure.
 */
package com.alberex.fesnuk

import android.widget.FrameLayout
import kotlin.jvm.internal.Ref

class FbGridLayout(
    private val activity: MainActivity,
    private val rectsRef: Ref.ObjectRef<List<IntArray>>,
    private val columns: Int,
    private val weights: FloatArray,
    private val children: ArrayList<FrameLayout>
) : FrameLayout(activity) {
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        // Each IntArray is read as left, top, right, bottom.
        rectsRef.element = activity.fbGridRects(width, columns, weights)
        var h = 0
        // Height is the largest bottom edge; with no rects it is 0.
        for (r in rectsRef.element) h = maxOf(h, r[3])
        // Needs one rect per child here, while onLayout skips children without one.
        children.forEachIndexed { i, v ->
            val r = rectsRef.element[i]
            v.measure(
                MeasureSpec.makeMeasureSpec(r[2] - r[0], MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(r[3] - r[1], MeasureSpec.EXACTLY)
            )
        }
        setMeasuredDimension(width, h)
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        children.forEachIndexed { i, v ->
            rectsRef.element.getOrNull(i)?.let { v.layout(it[0], it[1], it[2], it[3]) }
        }
    }
}
