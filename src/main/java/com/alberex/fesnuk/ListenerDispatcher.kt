/*
 * On click, casts a MainActivity's six untyped slots back to concrete types and forwards them,
 * with the clicked view, to one MainActivity handler. The constructors only reorder their typed
 * parameters into those slots. The casts in onClick must therefore match the constructor that
 * fixes the same selector; a mismatch fails with ClassCastException only when the view is clicked.
 */
package com.alberex.fesnuk

import android.app.AlertDialog
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Ref

/**
 * Selector 0 calls likePostAndBind, 1 calls toggleControls, any other value calls stopVoiceRecording. Each secondary constructor fixes its
 * selector.
 */
class ListenerDispatcher(val activity: MainActivity, val arg1: Any?, val arg2: Any?, val arg3: Any?, val arg4: Any?, val arg5: Any?, val arg6: Any?, val selector: Int) : View.OnClickListener {
    /**
     * Arguments arrive in a different order than likePostAndBind takes them; onClick passes arg3,
     * the post, first.
     */
    constructor(arg5: User, arg4: ImageView, activity: MainActivity, arg1: TextView, arg6: TextView, arg3: Post, arg2: LinearLayout) : this(activity, arg1, arg2, arg3, arg4, arg5, arg6, 0)

    /**
     * The same Ref and Handler instances are passed on every click, so anything toggleControls
     * writes into them is visible on the next click.
     */
    constructor(activity: MainActivity, arg3: Ref.BooleanRef, arg1: TextView, arg2: LinearLayout, arg4: LinearLayout, arg5: Ref.ObjectRef<*>, arg6: Handler) : this(activity, arg1, arg2, arg3, arg4, arg5, arg6, 1)

    /**
     * Always selector 2; arg1 is passed to stopVoiceRecording unchanged.
     */
    constructor(arg3: Ref.BooleanRef, arg4: Ref.ObjectRef<*>, arg5: Ref.IntRef, arg1: Array<AlertDialog?>, arg6: Function3<*, *, *, *>, activity: MainActivity, arg2: List<*>) : this(activity, arg1, arg2, arg3, arg4, arg5, arg6, 2)

    override fun onClick(v: View) {
        when (selector) {
            0 -> MainActivity.likePostAndBind(
                activity,
                arg3 as Post,
                arg4 as ImageView,
                arg5 as User,
                arg1 as TextView,
                arg6 as TextView,
                arg2 as LinearLayout,
                v
            )
            1 -> MainActivity.toggleControls(activity, arg3 as Ref.BooleanRef, arg1 as TextView, arg2 as LinearLayout, arg4 as LinearLayout, arg5 as Ref.ObjectRef<*>, arg6 as Handler, v)
            else -> MainActivity.stopVoiceRecording(arg3 as Ref.BooleanRef, arg4 as Ref.ObjectRef<*>, arg5 as Ref.IntRef, arg1 as Array<AlertDialog>, arg6 as Function3<*, *, *, *>, activity, arg2 as List<*>, v)
        }
    }
}
