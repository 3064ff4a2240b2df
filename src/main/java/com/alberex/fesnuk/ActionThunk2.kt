/*
 * Zero-argument function that forwards to one of twelve static MainActivity handlers chosen by
 * kind, casting its two stored arguments to that handler's parameter types and returning its
 * result.
 */
package com.alberex.fesnuk

import android.app.AlertDialog
import android.app.Dialog
import android.content.SharedPreferences
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.VideoView
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Ref

class ActionThunk2(
    private val kind: Int,
    private val arg1: Any,
    private val arg2: Any
) : () -> Any? {
    /**
     * Casts run only at invoke time. The generic casts to Function1, Function3 and Ref.ObjectRef
     * are unchecked, so a wrong type parameter shows up later, inside the handler, rather than
     * here.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? = when (kind) {
        0 -> MainActivity.onPrefsAction(arg1 as MainActivity, arg2 as SharedPreferences)
        1 -> MainActivity.onReelAction(arg1 as MainActivity, arg2 as Reel)
        2 -> MainActivity.onVideoLabelAction(arg1 as VideoView, arg2 as TextView)
        3 -> MainActivity.onFlagsAction(arg1 as Ref.BooleanRef, arg2 as Ref.BooleanRef)
        4 -> MainActivity.onCallbackAction(arg1 as MainActivity, arg2 as Function3<String, String, Boolean, String>)
        5 -> MainActivity.onContainerCallbackAction(arg1 as LinearLayout, arg2 as Function1<VideoView, Unit>)
        6 -> MainActivity.onRefLabelAction(arg1 as Ref.ObjectRef<Dialog?>, arg2 as TextView)
        7 -> MainActivity.onPostCommentAction(arg1 as Post, arg2 as Comment)
        8 -> MainActivity.onReelCommentAction(arg1 as Reel, arg2 as Comment)
        9 -> MainActivity.onDialogAction(arg1 as MainActivity, arg2 as AlertDialog)
        10 -> MainActivity.onPostLabelAction(arg1 as TextView, arg2 as Post)
        else -> MainActivity.onFlagViewAction(arg1 as Ref.BooleanRef, arg2 as View)
    }
}
