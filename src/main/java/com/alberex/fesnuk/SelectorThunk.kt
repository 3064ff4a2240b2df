/*
 * Zero-argument function sending a ServerChat, activity and result ref to onServerChatAction for
 * selector 0, or to onServerChatAlternateAction otherwise.
 */
package com.alberex.fesnuk

import kotlin.jvm.internal.Ref

class SelectorThunk(
    private val activity: MainActivity,
    private val obj: ServerChat,
    private val resultRef: Ref.ObjectRef<Any?>,
    private val selector: Int
) : () -> Any? {
    override fun invoke(): Any? = when (selector) {
        0 -> MainActivity.onServerChatAction(activity, obj, resultRef)
        else -> MainActivity.onServerChatAlternateAction(activity, obj, resultRef)
    }
}
