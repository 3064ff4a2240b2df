/*
 * Zero-argument function that passes a container, activity and result ref to one of two static
 * MainActivity handlers and returns its result.
 */
package com.alberex.fesnuk

import android.widget.LinearLayout
import kotlin.jvm.internal.Ref

class LinearLayoutThunk private constructor(
    private val kind: Int,
    private val activity: MainActivity,
    private val container: LinearLayout,
    private val resultRef: Ref.ObjectRef<Any?>
) : () -> Any? {
    /**
     * This argument order (container, activity, ref) sets kind 1, onContainerAlternateAction.
     */
    constructor(
        container: LinearLayout,
        activity: MainActivity,
        resultRef: Ref.ObjectRef<Any?>
    ) : this(1, activity, container, resultRef)

    /**
     * This order (ref, container, activity) sets kind 0, onContainerAction.
     */
    constructor(
        resultRef: Ref.ObjectRef<Any?>,
        container: LinearLayout,
        activity: MainActivity
    ) : this(0, activity, container, resultRef)

    override fun invoke(): Any? = when (kind) {
        0 -> MainActivity.onContainerAction(container, activity, resultRef)
        else -> MainActivity.onContainerAlternateAction(container, activity, resultRef)
    }
}
