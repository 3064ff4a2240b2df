/*
 * Defers one of three MainActivity calls, chosen by the selector, and casts the stored value to
 * the type that call expects.
 */
package com.alberex.fesnuk

import kotlin.jvm.internal.Ref

class SwitchThunk(
    private val value: Any?,
    private val selector: Int,
) : () -> Any? {

    override fun invoke(): Any? = when (selector) {
        0 -> MainActivity.handleObjectRef(value as Ref.ObjectRef<*>)
        1 -> MainActivity.handlePostDraft(value as PostDraft)
        else -> MainActivity.invokeCallback(value as Function2<*, *, *>)
    }
}
