/*
 * Routes dialog button clicks to one of four MainActivity handlers through a single listener
 * class. Each public constructor fixes a mode number and packs its own arguments into three
 * untyped slots. onClick then uses the mode to choose the handler and casts the slots back to the
 * types that constructor stored. The mode and slot order in a constructor must match its branch in
 * onClick, or the casts fail when the button is clicked.
 */
package com.alberex.fesnuk

import android.content.DialogInterface
import android.widget.EditText
import kotlin.jvm.internal.Ref

/**
 * Private, so every instance comes from a public constructor that sets the mode and the slot types
 * together.
 */
class DialogClickHandler private constructor(
    private val mode: Int,
    private val editText: EditText,
    private val activity: MainActivity,
    private val firstArg: Any?,
    private val secondArg: Any?,
    private val thirdArg: Any?,
) : DialogInterface.OnClickListener {

    /**
     * Mode 0: the slots hold the index reference, the user and the completion callback, in that
     * order.
     */
    constructor(
        indexRef: Ref.IntRef,
        activity: MainActivity,
        editText: EditText,
        user: User,
        onDone: () -> Any?,
    ) : this(0, editText, activity, indexRef, user, onDone)

    constructor(
        editText: EditText,
        activity: MainActivity,
        first: String,
        second: String,
        resultRef: Ref.ObjectRef<*>,
    ) : this(1, editText, activity, first, second, resultRef)

    /**
     * Mode 2: the three extra fields fill the slots, so the handler can read four inputs in total.
     */
    constructor(
        editText: EditText,
        secondField: EditText,
        thirdField: EditText,
        fourthField: EditText,
        activity: MainActivity,
    ) : this(2, editText, activity, secondField, thirdField, fourthField)

    constructor(
        editText: EditText,
        secondField: EditText,
        thirdField: EditText,
        activity: MainActivity,
        onDone: () -> Any?,
    ) : this(3, editText, activity, secondField, thirdField, onDone)

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            0 -> MainActivity.onUserDialogClick(firstArg as Ref.IntRef, activity, editText, secondArg as User, thirdArg as () -> Any?, dialog, which)
            1 -> MainActivity.onTextDialogClick(editText, activity, firstArg as String, secondArg as String, thirdArg as Ref.ObjectRef<*>, dialog, which)
            2 -> MainActivity.onFourFieldDialogClick(editText, firstArg as EditText, secondArg as EditText, thirdArg as EditText, activity, dialog, which)
            else -> MainActivity.onThreeFieldDialogClick(editText, firstArg as EditText, secondArg as EditText, activity, thirdArg as () -> Any?, dialog, which)
        }
    }
}
