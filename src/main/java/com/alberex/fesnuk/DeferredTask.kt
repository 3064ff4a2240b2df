/*
 * Stores an activity, a mode and seven untyped slots, and passes them to one of five MainActivity
 * handlers when invoked. All five constructors take eight parameters and differ only in parameter
 * types. Each constructor fixes its own mode from 0 to 4 and writes its arguments to slots in a
 * different order. invoke casts the slots back in exactly the order that constructor received
 * them, so the handler sees the original argument list. Mode 4 is reached through the else branch.
 */
package com.alberex.fesnuk

import android.net.Uri
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref

class DeferredTask : Function0<Any> {
    /**
     * Set only by the constructors: 0 binds a post header, 1 submits input, 2 uploads, 3 updates
     * user flags, and any other value edits the profile.
     */
    val mode: Int
    val first: Any
    val second: Any
    val third: Any
    val fourth: Any
    val fifth: Any
    val activity: MainActivity
    val sixth: Any
    val seventh: Any

    /**
     * Mode 1: the BooleanRef and ObjectRef boxes stay shared with the caller, so their values at
     * invoke time are what the handler sees.
     */
    constructor(
        first: LinearLayout,
        second: EditText,
        third: Ref.ObjectRef<Any?>,
        fourth: Ref.ObjectRef<Any?>,
        fifth: List<Any>,
        activity: MainActivity,
        sixth: Ref.BooleanRef,
        seventh: Ref.ObjectRef<Any?>
    ) : super() {
        mode = 1
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
        this.activity = activity
        this.sixth = sixth
        this.seventh = seventh
    }

    /**
     * Mode 0: slot names do not follow parameter order here; for example the Post is stored in
     * seventh and the LinearLayout in first.
     */
    constructor(
        activity: MainActivity,
        seventh: Post,
        third: ImageView,
        fourth: User,
        fifth: TextView,
        sixth: TextView,
        first: LinearLayout,
        second: String
    ) : super() {
        mode = 0
        this.second = second
        this.third = third
        this.activity = activity
        this.fourth = fourth
        this.fifth = fifth
        this.sixth = sixth
        this.seventh = seventh
        this.first = first
    }

    /**
     * Mode 3: the three BooleanRef flags go to fifth, sixth and seventh, and the ObjectRef boxes
     * go to third and first.
     */
    constructor(
        activity: MainActivity,
        second: String,
        third: Ref.ObjectRef<Any?>,
        fifth: Ref.BooleanRef,
        sixth: Ref.BooleanRef,
        seventh: Ref.BooleanRef,
        first: Ref.ObjectRef<Any?>,
        fourth: User
    ) : super() {
        mode = 3
        this.activity = activity
        this.second = second
        this.third = third
        this.fifth = fifth
        this.sixth = sixth
        this.seventh = seventh
        this.first = first
        this.fourth = fourth
    }

    /**
     * Mode 2: the three lists are stored in fifth, seventh and first, and invoke reads them back
     * in that order.
     */
    constructor(
        third: UploadContext,
        fifth: List<Any>,
        sixth: Uri,
        activity: MainActivity,
        second: String,
        seventh: List<Any>,
        first: List<Any>,
        fourth: User
    ) : super() {
        mode = 2
        this.third = third
        this.fifth = fifth
        this.sixth = sixth
        this.activity = activity
        this.second = second
        this.seventh = seventh
        this.first = first
        this.fourth = fourth
    }

    /**
     * Mode 4: the three EditText fields are held by reference, so the handler reads their text at
     * call time.
     */
    constructor(
        second: String,
        third: String,
        fifth: EditText,
        sixth: EditText,
        seventh: EditText,
        first: String,
        activity: MainActivity,
        fourth: User
    ) : super() {
        mode = 4
        this.second = second
        this.third = third
        this.fifth = fifth
        this.sixth = sixth
        this.seventh = seventh
        this.first = first
        this.activity = activity
        this.fourth = fourth
    }

    /**
     * Every branch returns the handler's result as is. Because the slots are typed Any, a wrong
     * type only shows up here as a ClassCastException.
     */
    override fun invoke(): Any = when (mode) {
        0 -> MainActivity.bindPostHeader(
            activity,
            seventh as Post,
            third as ImageView,
            fourth as User,
            fifth as TextView,
            sixth as TextView,
            first as LinearLayout,
            second as String
        )
        1 -> MainActivity.handleInputSubmit(
            first as LinearLayout,
            second as EditText,
            third as Ref.ObjectRef<Any?>,
            fourth as Ref.ObjectRef<Any?>,
            fifth as List<Any>,
            activity,
            sixth as Ref.BooleanRef,
            seventh as Ref.ObjectRef<Any?>
        )
        2 -> MainActivity.handleUpload(
            third as UploadContext,
            fifth as List<Any>,
            sixth as Uri,
            activity,
            second as String,
            seventh as List<Any>,
            first as List<Any>,
            fourth as User
        )
        3 -> MainActivity.handleUserFlags(
            activity,
            second as String,
            third as Ref.ObjectRef<Any?>,
            fifth as Ref.BooleanRef,
            sixth as Ref.BooleanRef,
            seventh as Ref.BooleanRef,
            first as Ref.ObjectRef<Any?>,
            fourth as User
        )
        else -> MainActivity.handleProfileEdit(
            second as String,
            third as String,
            fifth as EditText,
            sixth as EditText,
            seventh as EditText,
            first as String,
            activity,
            fourth as User
        )
    }
}
