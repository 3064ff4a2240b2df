/*
 * Runs one of two MainActivity URI handlers later, as a no-argument function, passing the
 * activity, the URI and the result reference.
 */
package com.alberex.fesnuk

import android.net.Uri
import kotlin.jvm.internal.Ref

class UriAction private constructor(
    private val activity: MainActivity,
    private val uri: Uri,
    private val resultRef: Ref.ObjectRef<*>,
    private val mode: Int,
) : () -> Any? {

    /**
     * The two public constructors differ only in argument order, and that order sets the mode:
     * activity first gives handleUri, resultRef first gives applyUri.
     */
    constructor(activity: MainActivity, uri: Uri, resultRef: Ref.ObjectRef<*>) : this(activity, uri, resultRef, 0)

    constructor(resultRef: Ref.ObjectRef<*>, activity: MainActivity, uri: Uri) : this(activity, uri, resultRef, 1)

    override fun invoke(): Any? = when (mode) {
        0 -> MainActivity.handleUri(activity, uri, resultRef)
        else -> MainActivity.applyUri(activity, uri, resultRef)
    }
}
