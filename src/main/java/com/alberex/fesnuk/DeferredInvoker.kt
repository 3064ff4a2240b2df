/*
 * Wraps one of 23 MainActivity actions as a zero-argument function that holds only target,
 * primary, secondary and kind. The four constructors store into the same fields and differ only in
 * parameter order, so call sites can pass values in the order they already have them. invoke casts
 * the fields according to kind. Values stored for a kind are therefore checked only when invoke
 * runs, and a mismatch throws ClassCastException there.
 */
package com.alberex.fesnuk

import android.net.Uri
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref

class DeferredInvoker : Function0<Any?> {
    private val kind: Int
    private val target: Any?
    private val secondary: Any?
    private val primary: Any?

    constructor(kind: Int, target: Any?, primary: Any?, secondary: String?) {
        // Only this constructor accepts a target that is not a MainActivity, which kind 14 needs
        // because that branch casts target to Comment.
        this.kind = kind
        this.target = target
        this.secondary = secondary
        this.primary = primary
    }

    constructor(target: MainActivity, primary: Any?, secondary: Any?, kind: Int) {
        this.kind = kind
        this.target = target
        this.primary = primary
        this.secondary = secondary
    }

    constructor(primary: Any?, target: MainActivity, secondary: Any?, kind: Int) {
        this.kind = kind
        this.primary = primary
        this.target = target
        this.secondary = secondary
    }

    constructor(primary: Any?, secondary: Any?, target: MainActivity, kind: Int) {
        this.kind = kind
        this.primary = primary
        this.secondary = secondary
        this.target = target
    }

    // Leitet je nach kind an die passende MainActivity-Aktion weiter
    override fun invoke(): Any? {
        // Field roles do not follow the action's argument order: kinds 10, 14, 17 and 21 pass
        // secondary before primary, and kinds 5, 6, 7, 18, 19 and the default pass target after
        // primary. Any kind outside 0 to 21 reaches the default, which casts primary to Button and
        // secondary to String.
        return when (kind) {
            0 -> MainActivity.uriTextAction(target as MainActivity, primary as Uri, secondary as String)
            1 -> MainActivity.userTextAction(target as MainActivity, primary as User, secondary as String)
            2 -> MainActivity.postFlagAction(target as MainActivity, primary as Post, secondary as Ref.BooleanRef)
            3 -> MainActivity.flagThenAction(target as MainActivity, primary as Ref.BooleanRef, secondary as Function0<*>)
            4 -> MainActivity.stickerTextAction(target as MainActivity, primary as StickerItem, secondary as String)
            5 -> MainActivity.stickerRefAction(primary as Ref.ObjectRef<*>, target as MainActivity, secondary as StickerItem)
            6 -> MainActivity.chainedActions(primary as Function0<*>, secondary as Function0<*>, target as MainActivity)
            7 -> MainActivity.editImageAction(primary as EditText, target as MainActivity, secondary as ImageView)
            8 -> MainActivity.postCommentAction(target as MainActivity, primary as Post, secondary as Comment)
            9 -> MainActivity.postUserAction(target as MainActivity, primary as Post, secondary as User)
            10 -> MainActivity.groupTextAction(target as MainActivity, secondary as String, primary as GroupInfo)
            11 -> MainActivity.listingRefAction(target as MainActivity, primary as Listing, secondary as Ref.ObjectRef<*>)
            12 -> MainActivity.commentThenAction(target as MainActivity, primary as Comment, secondary as Function0<*>)
            13 -> MainActivity.commentTextAction(target as MainActivity, primary as Comment, secondary as String)
            // Here the Comment sits in target and the follow-up function in primary, so this call
            // receives no MainActivity.
            14 -> MainActivity.commentTextThenAction(target as Comment, secondary as String, primary as Function0<*>)
            15 -> MainActivity.eventTextAction(target as MainActivity, primary as EventInfo, secondary as String)
            16 -> MainActivity.reportTextAction(target as MainActivity, primary as Report, secondary as String)
            17 -> MainActivity.textThenAction(target as MainActivity, secondary as String, primary as Function0<*>)
            18 -> MainActivity.chatMessageRefAction(primary as ChatMsg, secondary as Ref.ObjectRef<*>, target as MainActivity)
            19 -> MainActivity.refThenAction(primary as Ref.ObjectRef<*>, secondary as Function0<*>, target as MainActivity)
            20 -> MainActivity.postThenAction(target as MainActivity, primary as Post, secondary as Function0<*>)
            21 -> MainActivity.listingTextAction(target as MainActivity, secondary as String, primary as Listing)
            else -> MainActivity.buttonTextAction(primary as Button, secondary as String, target as MainActivity)
        }
    }
}
