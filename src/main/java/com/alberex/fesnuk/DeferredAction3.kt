/*
 * Wraps a MainActivity and a shared Ref holder as a no-argument function that, when invoked, calls
 * the deferredAction handler numbered by index.
 */
package com.alberex.fesnuk

class DeferredAction3(private val activity: MainActivity, private val ref: kotlin.jvm.internal.Ref.ObjectRef<*>, private val index: Int) : () -> Any? {
    /**
     * Builds the same object with the first two arguments swapped, so callers can pass the Ref
     * first.
     */
    constructor(ref: kotlin.jvm.internal.Ref.ObjectRef<*>, activity: MainActivity, index: Int) : this(activity, ref, index)

    /**
     * Indexes 0 to 12 map one to one; any other value, negatives included, runs deferredAction13.
     */
    override fun invoke(): Any? = when (index) {
        0 -> activity.deferredAction0(ref)
        1 -> activity.deferredAction1(ref)
        2 -> activity.deferredAction2(ref)
        3 -> activity.deferredAction3(ref)
        4 -> activity.deferredAction4(ref)
        5 -> activity.deferredAction5(ref)
        6 -> activity.deferredAction6(ref)
        7 -> activity.deferredAction7(ref)
        8 -> activity.deferredAction8(ref)
        9 -> activity.deferredAction9(ref)
        10 -> activity.deferredAction10(ref)
        11 -> activity.deferredAction11(ref)
        12 -> activity.deferredAction12(ref)
        else -> activity.deferredAction13(ref)
    }
}
