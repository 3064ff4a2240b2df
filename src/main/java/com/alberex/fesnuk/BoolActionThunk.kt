package com.alberex.fesnuk

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref

/**
 * Selector 0 calls C0; any other value calls M7 with the same arguments.
 */
class BoolActionThunk(val activity: MainActivity, val flag: Boolean, val text: String, val ref: Ref.ObjectRef<*>, val selector: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (selector) {
        0 -> MainActivity.C0(activity, flag, text, ref)
        else -> MainActivity.M7(activity, flag, text, ref)
    }
}
