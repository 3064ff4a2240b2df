/*
 * Click listener that carries a fixed set of views, a shared reference holder and a handler. On
 * each click it forwards them, together with the clicked view, to one of two MainActivity handlers
 * chosen by kind.
 */
package com.alberex.fesnuk

import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.jvm.internal.Ref

class ActionClickListener3(
    @JvmField
    val activity: MainActivity,
    @JvmField
    val firstLayout: TextView,
    @JvmField
    val firstView: TextView,
    @JvmField
    val secondLayout: LinearLayout,
    @JvmField
    val secondView: LinearLayout,
    @JvmField
    val holder: Ref.ObjectRef<*>,
    @JvmField
    val handler: Handler,
    @JvmField
    val kind: Int
) : android.view.View.OnClickListener {
    override fun onClick(view: android.view.View?) {
        // Only kind 0 reaches onPrimaryClick; every other value, negative ones included, goes to
        // onSecondaryClick. In either branch the cast of view throws if the click arrives with a
        // null view.
        when (this.kind) {
            0 -> {
                MainActivity.onPrimaryClick(
                    this.activity,
                    this.firstLayout,
                    this.firstView,
                    this.secondLayout,
                    this.secondView,
                    this.holder,
                    this.handler,
                    view as android.view.View
                )
            }
            else -> {
                MainActivity.onSecondaryClick(
                    this.activity,
                    this.firstLayout,
                    this.firstView,
                    this.secondLayout,
                    this.secondView,
                    this.holder,
                    this.handler,
                    view as android.view.View
                )
            }
        }
    }
}
