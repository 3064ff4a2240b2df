/*
 * Forwards a click, with the captured counter, label and two lists, to one of two static
 * MainActivity handlers chosen by caseIndex.
 */
package com.alberex.fesnuk

import android.view.View
import kotlin.jvm.internal.Ref

class ChoiceClickListener(
    private val counter: Ref.ObjectRef<*>,
    private val label: String,
    private val first: List<*>,
    private val second: List<*>,
    private val activity: MainActivity,
    private val caseIndex: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        // Only 0 picks the primary handler; every other value goes to the secondary one.
        when (caseIndex) {
            0 -> MainActivity.onPrimaryChoiceClick(counter, label, first, second, activity, v)
            else -> MainActivity.onSecondaryChoiceClick(counter, label, first, second, activity, v)
        }
    }
}
