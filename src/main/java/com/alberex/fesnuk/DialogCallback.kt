/*
 * One-argument callback that picks among three MainActivity handlers by mode, using three untyped
 * slots. The five-argument constructor takes its mode from the caller. In modes 0 and 1, it treats
 * the argument as a clicked TextView row and passes along a dialog holder, a label and an option
 * list. The four-argument constructor fixes mode 2, where the argument is an Exception passed to
 * onDialogError together with the dialog and its two buttons.
 */
package com.alberex.fesnuk

import android.app.AlertDialog
import android.widget.Button
import android.widget.TextView
import java.util.ArrayList
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

class DialogCallback : Function1<Any, Any> {
    val mode: Int
    val activity: MainActivity
    val dialog: Any
    val actionLabel: Any
    val options: Any

    /**
     * In mode 2, actionLabel holds the cancel button and options holds the confirm button, despite
     * the field names.
     */
    constructor(activity: MainActivity, dialog: AlertDialog, cancelButton: Button, confirmButton: Button) : super() {
        mode = 2
        this.activity = activity
        this.dialog = dialog
        this.actionLabel = cancelButton
        this.options = confirmButton
    }

    constructor(dialog: Ref.ObjectRef<Any?>, actionLabel: String, options: ArrayList<*>, activity: MainActivity, mode: Int) : super() {
        this.mode = mode
        this.dialog = dialog
        this.actionLabel = actionLabel
        this.options = options
        this.activity = activity
    }

    /**
     * Generic type arguments are erased, so the Ref casts in modes 0 and 1 only check for
     * ObjectRef. Any mode other than 0 or 1 takes the error branch and expects an AlertDialog, two
     * Buttons and an Exception.
     */
    override fun invoke(row: Any): Any = when (mode) {
        0 -> MainActivity.onProfileActionClick(
            dialog as Ref.ObjectRef<Any?>,
            actionLabel as String,
            options as List<Any>,
            activity,
            row as TextView
        )
        1 -> MainActivity.onOptionRowClick(
            dialog as Ref.ObjectRef<AlertDialog>,
            actionLabel as String,
            options as List<Any>,
            activity,
            row as TextView
        )
        else -> MainActivity.onDialogError(
            activity,
            dialog as AlertDialog,
            actionLabel as Button,
            options as Button,
            row as Exception
        )
    }
}
