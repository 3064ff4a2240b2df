/*
 * Stores an activity, a mode and three untyped slots, then, when invoked, casts the slots back and
 * passes them to one of fifteen MainActivity handlers. Three constructors fix the mode (1, 3 or
 * 11) and three take it as an argument. Each constructor writes its arguments into the slots in
 * its own order. The casts and argument order in invoke must therefore match the constructor used
 * for that mode, or the call fails with ClassCastException.
 */
package com.alberex.fesnuk

import android.net.Uri
import android.widget.EditText
import android.widget.LinearLayout
import java.io.Serializable
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref

class DeferredAction2 : Function0<Any> {
    /**
     * Selects the handler in invoke; values 0 to 13 have their own branch, and every other value
     * falls to the sticker-reply branch.
     */
    val mode: Int
    val activity: MainActivity
    /**
     * The three slots are typed Any, so nothing checks their real types until invoke casts them.
     */
    val first: Any
    val second: Any
    val third: Any

    constructor(first: EditText, second: LinearLayout, third: Ref.ObjectRef<Any?>, activity: MainActivity) : super() {
        mode = 3
        this.activity = activity
        this.first = first
        this.second = second
        this.third = third
    }

    constructor(activity: MainActivity, third: User, first: Ref.IntRef, second: String) : super() {
        mode = 11
        this.activity = activity
        this.third = third
        this.first = first
        this.second = second
    }

    /**
     * When the third argument is statically Serializable, such as a String, overload resolution
     * chooses this constructor over the next one, which puts the same two positions in the
     * opposite slots.
     */
    constructor(activity: MainActivity, first: Any, second: Serializable, third: Any, mode: Int) : super() {
        this.mode = mode
        this.activity = activity
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * This constructor stores its second parameter in second and its third in first, so invoke
     * branches built on it read second before first.
     */
    constructor(activity: MainActivity, second: Any, first: Any, third: Any, mode: Int) : super() {
        this.mode = mode
        this.activity = activity
        this.second = second
        this.first = first
        this.third = third
    }

    /**
     * Used by mode 10 and the fallback branch, which both expect a String, an untyped value and a
     * ChatMsg.
     */
    constructor(second: String, first: Any, third: ChatMsg, activity: MainActivity, mode: Int) : super() {
        this.mode = mode
        this.second = second
        this.first = first
        this.third = third
        this.activity = activity
    }

    constructor(first: Ref.ObjectRef<Any?>, activity: MainActivity, second: String, third: StickerItem) : super() {
        mode = 1
        this.first = first
        this.activity = activity
        this.second = second
        this.third = third
    }

    /**
     * Each branch calls a static handler and returns its result unchanged. A slot holding the
     * wrong type throws ClassCastException here, not at construction.
     */
    override fun invoke(): Any = when (mode) {
        0 -> MainActivity.handlePostForUser(activity, first as Post, second as String, third as User)
        1 -> MainActivity.handleStickerSelected(first as Ref.ObjectRef<Any?>, activity, second as String, third as StickerItem)
        2 -> MainActivity.handleTextWithRefs(activity, second as String, first as Ref.ObjectRef<Any?>, third as Ref.ObjectRef<Any?>)
        3 -> MainActivity.handleEditSubmit(first as EditText, second as LinearLayout, third as Ref.ObjectRef<Any?>, activity)
        4 -> MainActivity.handleGroupUpload(activity, first as Uri, second as String, third as GroupInfo)
        5 -> MainActivity.handleCommentAction(activity, second as Comment, first as Post, third as Function0<Any>)
        6 -> MainActivity.submitTextFields(activity, second as String, first as String, third as String)
        7 -> MainActivity.handleGroupAction(activity, first as GroupInfo, second as Ref.ObjectRef<Any?>, third as Ref.ObjectRef<Any?>)
        8 -> MainActivity.handleEventAction(activity, first as EventInfo, second as String, third as String)
        9 -> MainActivity.handleUserAction(activity, second as String, first as Ref.ObjectRef<Any?>, third as User)
        10 -> MainActivity.handleMessageText(second as String, first as String, third as ChatMsg, activity)
        11 -> MainActivity.handleUserIndexed(activity, third as User, first as Ref.IntRef, second as String)
        12 -> MainActivity.handleMessageAction(activity, first as ChatMsg, second as String, third as Ref.ObjectRef<Any?>)
        13 -> MainActivity.handleSelectionSet(activity, first as Set<String>, second as String, third as Ref.ObjectRef<Any?>)
        else -> MainActivity.handleStickerReply(second as String, first as StickerItem, third as ChatMsg, activity)
    }
}
