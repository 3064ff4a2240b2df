/*
 * Holds an activity, a user and two shared object references as a no-argument function that later
 * calls one of two MainActivity handlers.
 */
package com.alberex.fesnuk

import kotlin.jvm.internal.Ref

class DeferredAction(
    private val activity: MainActivity,
    private val user: User,
    private val firstRef: Ref.ObjectRef<*>,
    private val secondRef: Ref.ObjectRef<*>,
    private val selector: Int,
) : () -> Any? {

    /**
     * Selector 0 goes to handleUserRefs; every other value goes to applyUserRefs.
     */
    override fun invoke(): Any? = when (selector) {
        0 -> MainActivity.handleUserRefs(activity, user, firstRef, secondRef)
        else -> MainActivity.applyUserRefs(activity, user, firstRef, secondRef)
    }
}
