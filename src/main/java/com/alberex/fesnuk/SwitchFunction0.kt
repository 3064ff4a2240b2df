/*
 * A no-argument callback that calls onLoadFinished when caseIndex is 0 and onRefreshFinished for
 * any other value, passing the shared flag.
 */
package com.alberex.fesnuk

import kotlin.jvm.internal.Ref

class SwitchFunction0(
    private val activity: MainActivity,
    private val flag: Ref.BooleanRef,
    private val caseIndex: Int
) : Function0<Unit> {
    override fun invoke(): Unit {
        when (caseIndex) {
            0 -> MainActivity.onLoadFinished(activity, flag)
            else -> MainActivity.onRefreshFinished(activity, flag)
        }
    }
}
