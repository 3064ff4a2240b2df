/*
 * Forwards a click to one of three MainActivity handlers picked by clickKind, passing the shared
 * Ref holder; any kind besides 0 and 1 uses the third.
 */
package com.alberex.fesnuk

import android.view.View

class ActionClickListener5(private val activity: kotlin.jvm.internal.Ref.ObjectRef<*>, private val clickKind: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when (clickKind) {
            0 -> MainActivity.onRefClick0(activity, v)
            1 -> MainActivity.onRefClick1(activity, v)
            else -> MainActivity.onRefClick2(activity, v)
        }
    }
}
