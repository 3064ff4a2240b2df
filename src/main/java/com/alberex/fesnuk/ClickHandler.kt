/*
 * Turns a view click into a call to MainActivity.onItemClick, passing the captured index
 * reference, position, item list and activity together with the clicked view.
 */
package com.alberex.fesnuk

import android.view.View
import kotlin.jvm.internal.Ref

class ClickHandler(
    private val indexRef: Ref.IntRef,
    private val position: Int,
    private val items: ArrayList<*>,
    private val activity: MainActivity,
) : View.OnClickListener {

    override fun onClick(view: View) {
        MainActivity.onItemClick(indexRef, position, items, activity, view)
    }
}
