/*
 * Routes a click to one MainActivity handler chosen by `selector`, passing the clicked view last,
 * after casting the three untyped slots back to that handler's types. Selector 6, or any value
 * outside 0..5, instead completes a partly typed @mention in an EditText and closes the suggestion
 * popup. The primary constructor takes arg2 before arg1, and the secondary constructors only
 * reorder typed parameters into those slots.
 */
package com.alberex.fesnuk

import android.view.View
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.internal.Ref

class ClickDispatcher2(val selector: Int, val arg2: Any?, val arg1: Any?, val arg3: Any?) : View.OnClickListener {
    constructor(selector: Int, arg1: MainActivity, arg2: Any?, arg3: String) : this(selector, arg2, arg1, arg3)

    /**
     * Mention-completion form: selector is fixed at 6, the popup holder goes to arg1 and the
     * username to arg3.
     */
    constructor(arg2: EditText, arg3: String, arg1: Ref.ObjectRef<*>) : this(6, arg2, arg1, arg3)

    constructor(arg1: MainActivity, arg2: Any?, arg3: Any?, selector: Int) : this(selector, arg2, arg1, arg3)

    override fun onClick(v: View) {
        when (selector) {
            0 -> MainActivity.reactToPost(arg2 as Post, arg1 as MainActivity, arg3 as String, v)
            1 -> MainActivity.showReactionCounts(arg1 as MainActivity, arg2 as Post, arg3 as TextView, v)
            2 -> MainActivity.jumpToMessage(arg1 as MainActivity, arg3 as String, arg2 as String, v)
            3 -> MainActivity.pickPopupItem(arg2 as PopupWindow, arg1 as Function1<*, *>, arg3 as String, v)
            4 -> MainActivity.runThenToast(arg1 as MainActivity, arg3 as String, arg2 as Function0<*>, v)
            5 -> MainActivity.openUserProfile(arg1 as MainActivity, arg2 as User, arg3 as String, v)
            else -> { // escolhe um usuário: troca o @parcial antes do cursor pelo nome escolhido
                val et = arg2 as EditText
                val username = arg3 as String
                val popupRef = arg1 as Ref.ObjectRef<Any?>
                val text = et.text.toString()
                // Clamping turns a selectionStart of -1 into 0; lastIndexOf then searches from -1,
                // finds nothing, and the text is left unchanged.
                val cursor = et.selectionStart.coerceIn(0, text.length)
                // Searches backward from the character just before the cursor; for "hi @jo" with
                // the cursor at 6, atIndex is 3.
                val atIndex = text.lastIndexOf('@', cursor - 1)
                if (atIndex >= 0) {
                    val before = text.substring(0, atIndex)
                    val after = text.substring(cursor)
                    // The partial name between '@' and the cursor is replaced and a space added;
                    // "hi @jo" with username "joao" becomes "hi @joao " followed by any text that
                    // came after the cursor.
                    val newText = "$before@$username $after"
                    et.setText(newText)
                    // Places the cursor just after the inserted space: 3 + 1 + 4 + 1 = 9 in the
                    // example above.
                    et.setSelection((atIndex + 1 + username.length + 1).coerceAtMost(newText.length))
                }
                (popupRef.element as PopupWindow?)?.dismiss()
                popupRef.element = null
            }
        }
    }
}
