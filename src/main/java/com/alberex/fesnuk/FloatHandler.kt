/*
 * Wraps a float callback so that each value it receives is passed to MainActivity.onFloatValue,
 * together with the shared flags, counters, container, item lists, label and activity captured at
 * construction.
 */
package com.alberex.fesnuk

import android.widget.FrameLayout
import android.widget.TextView
import kotlin.jvm.internal.Ref

class FloatHandler(
    private val flag: Ref.BooleanRef,
    private val index: Ref.IntRef,
    private val container: FrameLayout,
    private val count: Ref.IntRef,
    private val items: List<*>,
    private val done: Ref.BooleanRef,
    private val views: ArrayList<*>,
    private val label: TextView,
    private val activity: MainActivity,
) : (Float) -> Any? {

    override fun invoke(value: Float): Any? =
        MainActivity.onFloatValue(flag, index, container, count, items, done, views, label, activity, value)
}
