/*
 * Defers one of three MainActivity actions over the same activity and pair of string refs, chosen
 * by kind at invoke time: 0 and 1 pick fixed actions and any other value falls to
 * otherRefPairAction.
 */
package com.alberex.fesnuk

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref

class DeferredCall(private val activity: MainActivity, 
    private val firstRef: Ref.ObjectRef<String?>,
    private val secondRef: Ref.ObjectRef<String?>,
    private val kind: Int,) : Function0<Any?> {
    override fun invoke(): Any? {
        when (kind) {
            0 -> return MainActivity.firstRefPairAction(activity, firstRef, secondRef)
            1 -> return MainActivity.secondRefPairAction(activity, firstRef, secondRef)
            else -> return MainActivity.otherRefPairAction(activity, firstRef, secondRef)
        }
    }
}
