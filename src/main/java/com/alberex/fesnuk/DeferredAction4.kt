/*
 * Packs the arguments of one of two MainActivity actions into a zero-argument function to run
 * later. Each constructor fills the shared slots arg1 to arg7, container, activity and ref, and
 * sets kind. invoke casts the slots back to the types that constructor stored and calls the
 * matching static action. A slot holds a different type for each kind, so a constructor and its
 * branch in invoke must be changed together.
 */
package com.alberex.fesnuk

import android.net.Uri
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

class DeferredAction4 : Function0<Any?> {
    private val kind: Int
    private val arg1: Any?
    private val arg2: Any?
    private val container: LinearLayout
    private val activity: MainActivity
    private val arg3: Any?
    private val arg4: Any?
    private val arg5: Any?
    private val arg6: Any?
    private val arg7: Any?
    private val ref: Ref.ObjectRef<*>

    constructor(progress: ProgressBar, label: TextView, container: LinearLayout, activity: MainActivity, uri: Uri,
                firstText: String?, secondText: String?, message: ChatMsg, row: LinearLayout,
                ref: Ref.ObjectRef<*>) {
        // kind 1 routes to mediaMessageAction, though invoke sends every value other than 0 there
        // as well.
        kind = 1
        arg1 = progress
        arg2 = label
        this.container = container
        this.activity = activity
        arg3 = uri
        arg4 = firstText
        arg5 = secondText
        arg6 = message
        arg7 = row
        this.ref = ref
    }

    constructor(sticker: StickerItem, ref: Ref.ObjectRef<*>, counter: Ref.IntRef, items: List<*>,
                activity: MainActivity, container: LinearLayout, selection: Ref.ObjectRef<*>,
                onPick: Function1<*, *>, post: Post, onDone: Function0<*>) {
        kind = 0
        arg1 = sticker
        this.ref = ref
        arg3 = counter
        arg4 = items
        this.activity = activity
        this.container = container
        // The selection ref goes into arg2 and onPick into arg5, matching the casts in the kind 0
        // branch of invoke.
        arg2 = selection
        arg5 = onPick
        arg6 = post
        arg7 = onDone
    }

    // Leitet je nach kind an die passende MainActivity-Aktion weiter
    override fun invoke(): Any? {
        return when (kind) {
            0 -> MainActivity.stickerPostAction(arg1 as StickerItem, ref, arg3 as Ref.IntRef, arg4 as List<*>,
                activity, container, arg2 as Ref.ObjectRef<*>, arg5 as Function1<*, *>, arg6 as Post,
                arg7 as Function0<*>)
            else -> MainActivity.mediaMessageAction(arg1 as ProgressBar, arg2 as TextView, container, activity,
                arg3 as Uri, arg4 as String?, arg5 as String?, arg6 as ChatMsg, arg7 as LinearLayout, ref)
        }
    }
}
