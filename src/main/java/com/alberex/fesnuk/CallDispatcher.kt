/*
 * Wraps a call to one of five MainActivity text handlers as a no-argument function that can be run
 * later. The selector fixed at construction picks which handler receives the activity, text and
 * result reference.
 */
package com.alberex.fesnuk

import kotlin.jvm.internal.Ref

class CallDispatcher(
    private val activity: MainActivity,
    private val text: String,
    private val resultRef: Ref.ObjectRef<*>,
    private val selector: Int,
) : () -> Any? {

    /**
     * Leaving out the selector sets it to 3, so this form always routes to handleText.
     */
    constructor(activity: MainActivity, text: String, resultRef: Ref.ObjectRef<*>) : this(activity, text, resultRef, 3)

    /**
     * Selectors 0 to 3 map to fixed handlers; any other value, including negatives, falls through
     * to processText.
     */
    override fun invoke(): Any? = when (selector) {
        0 -> MainActivity.runWithText(activity, text, resultRef)
        1 -> MainActivity.applyText(activity, text, resultRef)
        2 -> MainActivity.submitText(activity, text, resultRef)
        3 -> MainActivity.handleText(activity, text, resultRef)
        else -> MainActivity.processText(activity, text, resultRef)
    }
}
