package com.alberex.fesnuk

import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref

/**
 * Selector 0 calls rememberSearch; any other value calls forgetSearch with the same arguments.
 */
class BoolActionThunk(val activity: MainActivity, val flag: Boolean, val text: String, val ref: Ref.ObjectRef<*>, val selector: Int) : Function0<Any?> {
    override fun invoke(): Any? = when (selector) {
        0 -> MainActivity.rememberSearch(activity, flag, text, ref)
        else -> MainActivity.forgetSearch(activity, flag, text, ref)
    }
}
