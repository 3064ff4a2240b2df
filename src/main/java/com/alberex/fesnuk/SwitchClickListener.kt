/*
 * Routes a click to one of thirteen MainActivity handlers chosen by caseIndex, after casting three
 * untyped captured arguments to the types that handler takes. The secondary constructors only
 * reorder their parameters into the primary slots, and each mirrors the argument order of the
 * handlers that use it.
 */
package com.alberex.fesnuk

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import kotlin.jvm.internal.Ref

class SwitchClickListener(
    private val activity: MainActivity,
    private val arg1: Any,
    private val arg2: Any,
    private val arg3: Any,
    private val caseIndex: Int
) : View.OnClickListener {

    /**
     * Matches cases 3 and 10: the EditText goes to arg2 and the FrameLayout to arg1.
     */
    constructor(arg2: EditText, activity: MainActivity, arg3: Any, arg1: FrameLayout, caseIndex: Int) :
        this(activity, arg1, arg2, arg3, caseIndex)

    /**
     * Matches cases 2 and 9, where arg2 is cast back to LinearLayout.
     */
    constructor(activity: MainActivity, arg2: LinearLayout, arg3: Any, arg1: FrameLayout, caseIndex: Int) :
        this(activity, arg1 as Any, arg2 as Any, arg3, caseIndex)

    /**
     * Same parameter order as cases 4, 5, 11 and the else branch.
     */
    constructor(arg1: Any, activity: MainActivity, arg2: Any, arg3: Any, caseIndex: Int) :
        this(activity, arg1, arg2, arg3, caseIndex)

    /**
     * Fixes caseIndex at 6, so the set, user and view reach onUserSelectionToggle.
     */
    constructor(arg1: LinkedHashSet<String>, arg2: User, arg3: View, activity: MainActivity) :
        this(activity, arg1 as Any, arg2 as Any, arg3 as Any, 6)

    override fun onClick(v: View) {
        // Each branch casts by position, so if the stored objects don't match the types for
        // caseIndex, the click throws ClassCastException. Any value above 11 or below 0 reaches
        // onOptionConfirm.
        when (caseIndex) {
            0 -> MainActivity.onUserButtonClick(activity, arg1 as FrameLayout, arg2 as User, arg3 as Button, v)
            1 -> MainActivity.onGroupInfoSave(activity, arg1 as View, arg2 as EditText, arg3 as GroupInfo, v)
            2 -> MainActivity.onPostCommentsClick(activity, arg2 as LinearLayout, arg3 as Post, arg1 as FrameLayout, v)
            3 -> MainActivity.onPostCommentSend(arg2 as EditText, activity, arg3 as Post, arg1 as FrameLayout, v)
            4 -> MainActivity.onChatMessageSend(arg1 as EditText, activity, arg2 as ServerChat, arg3 as () -> Unit, v)
            5 -> MainActivity.onEventInfoClick(arg1 as String, activity, arg2 as EventInfo, arg3 as String, v)
            6 -> MainActivity.onUserSelectionToggle(arg1 as MutableSet<String>, arg2 as User, arg3 as View, activity, v)
            7 -> MainActivity.onSectionToggle(activity, arg1 as Ref.ObjectRef<*>, arg2 as LinearLayout, arg3 as Ref.ObjectRef<*>, v)
            8 -> MainActivity.onCommentClick(activity, arg1 as Post, arg2 as Comment, arg3 as () -> Unit, v)
            9 -> MainActivity.onReelCommentsClick(activity, arg2 as LinearLayout, arg3 as Reel, arg1 as FrameLayout, v)
            10 -> MainActivity.onReelCommentSend(arg2 as EditText, activity, arg3 as Reel, arg1 as FrameLayout, v)
            11 -> MainActivity.onTextConfirm(arg1 as EditText, activity, arg2 as String, arg3 as Ref.ObjectRef<*>, v)
            else -> MainActivity.onOptionConfirm(arg1 as Ref.ObjectRef<*>, activity, arg2 as String, arg3 as String, v)
        }
    }
}
