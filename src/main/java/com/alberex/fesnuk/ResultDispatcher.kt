/*
 * Adapts a one-argument callback to one of three MainActivity handlers picked by kind, passing the
 * stored objects plus the callback's result. The field names describe only the kind-2 layout built
 * by the secondary constructor. Kinds 0 and 1 reuse the same slots for other types.
 */
package com.alberex.fesnuk

import android.net.Uri
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import kotlin.jvm.internal.Ref

class ResultDispatcher(
    @JvmField
    val activity: Any?,
    @JvmField
    val progressBar: Any?,
    @JvmField
    val layout: Any?,
    @JvmField
    val textView: Any?,
    @JvmField
    val holder: Any?,
    @JvmField
    val kind: Int
) : Function1<Any?, Any?> {

    constructor(
        progressBar: ProgressBar,
        textView: TextView,
        layout: LinearLayout,
        activity: MainActivity,
        holder: Ref.ObjectRef<*>
    ) : this(activity, progressBar, layout, textView, holder, 2)

    override fun invoke(result: Any?): Any? {
        val activity = this.activity
        val progressBar = this.progressBar
        val layout = this.layout
        val textView = this.textView
        val holder = this.holder
        // The result is cast to Uri? for kind 0, to Float for kind 1 and to Exception? for every
        // other kind, so a result of another type, or null for kind 1, throws.
        return when (this.kind) {
            0 -> {
                // Function types are erased at runtime, so the cast of holder checks only that it
                // is a Function0.
                MainActivity.onPostMediaPicked(
                    activity as MainActivity,
                    progressBar as Post,
                    layout as LinearLayout,
                    textView as LinearLayout,
                    holder as () -> Unit,
                    result as Uri?
                )
            }
            1 -> {
                MainActivity.onOffsetChanged(
                    activity as Ref.BooleanRef,
                    progressBar as Ref.IntRef,
                    layout as Ref.IntRef,
                    textView as List<*>,
                    holder as FrameLayout,
                    result as Float
                )
            }
            else -> {
                MainActivity.onLoadFailed(
                    progressBar as ProgressBar,
                    textView as TextView,
                    layout as LinearLayout,
                    activity as MainActivity,
                    holder as Ref.ObjectRef<*>,
                    result as Exception?
                )
            }
        }
    }
}
