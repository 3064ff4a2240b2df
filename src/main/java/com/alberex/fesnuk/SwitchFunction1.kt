/*
 * Casts its one argument and passes it to one of three MainActivity handlers chosen by caseIndex.
 */
package com.alberex.fesnuk

import android.widget.TextView
import kotlin.jvm.internal.Ref

class SwitchFunction1(
    private val activity: MainActivity,
    private val flag: Ref.BooleanRef,
    private val caseIndex: Int = 2
) : Function1<Any, Unit> {
    /**
     * The default caseIndex of 2 falls to the else branch; an argument of the wrong type throws
     * ClassCastException.
     */
    override fun invoke(param: Any): Unit {
        when (caseIndex) {
            0 -> MainActivity.onLoadFailed(activity, flag, param as Exception)
            1 -> MainActivity.onRefreshFailed(activity, flag, param as Exception)
            else -> MainActivity.onStatusText(flag, activity, param as TextView)
        }
    }
}
