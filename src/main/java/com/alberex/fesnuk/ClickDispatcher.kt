/*
 * Routes a click to one of four MainActivity handlers, keeping the handler arguments in six
 * untyped slots. Each public constructor stores its arguments in a different slot order, and
 * onClick casts every slot back according to kind. A slot layout and its matching branch must
 * therefore change together.
 */
package com.alberex.fesnuk

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import kotlin.jvm.internal.Ref

class ClickDispatcher private constructor(
    @JvmField
    val kind: Int,
    @JvmField
    val input: Any?,
    @JvmField
    val host: Any?,
    @JvmField
    val extra: Any?,
    @JvmField
    val firstView: Any?,
    @JvmField
    val secondView: Any?,
    @JvmField
    val callback: Any?
) : View.OnClickListener {

    /**
     * Takes kind from the caller. Kind 1 expects extra to be a Post and the two views to be
     * LinearLayouts, while any value other than 0, 1 or 2 expects a GroupInfo and two EditTexts.
     */
    constructor(
        input: EditText,
        host: MainActivity,
        extra: Any?,
        firstView: View,
        secondView: View,
        callback: () -> Unit,
        kind: Int
    ) : this(kind, input, host, extra, firstView, secondView, callback)

    /**
     * Fixes kind 0; the refs, triple and flag land in host, extra, firstView, secondView and
     * callback, not in the slots their names suggest.
     */
    constructor(
        firstRef: Ref.ObjectRef<*>,
        triple: Triple<*, *, *>,
        secondRef: Ref.ObjectRef<*>,
        flag: Ref.BooleanRef,
        input: EditText,
        thirdRef: Ref.ObjectRef<*>
    ) : this(0, input, firstRef, secondRef, thirdRef, triple, flag)

    /**
     * Fixes kind 2, storing onDone in input and the activity in callback.
     */
    constructor(
        ref: Ref.ObjectRef<*>,
        onResult: Function1<*, *>,
        state: PostEditState,
        post: Post,
        activity: MainActivity,
        onDone: () -> Unit
    ) : this(2, onDone, ref, onResult, state, post, activity)

    override fun onClick(view: View?) {
        // A null view makes this cast throw before any handler runs, and a slot holding the wrong
        // type throws ClassCastException at its cast.
        val v = view as View
        when (this.kind) {
            0 -> {
                MainActivity.onInputConfirmClick(
                    this.host as Ref.ObjectRef<*>,
                    this.secondView as Triple<*, *, *>,
                    this.extra as Ref.ObjectRef<*>,
                    this.callback as Ref.BooleanRef,
                    this.input as EditText,
                    this.firstView as Ref.ObjectRef<*>,
                    v
                )
            }
            1 -> {
                MainActivity.onPostInputClick(
                    this.input as EditText,
                    this.host as MainActivity,
                    this.extra as Post,
                    this.firstView as LinearLayout,
                    this.secondView as LinearLayout,
                    this.callback as () -> Unit,
                    v
                )
            }
            2 -> {
                MainActivity.onPostEditClick(
                    this.host as Ref.ObjectRef<*>,
                    this.extra as Function1<*, *>,
                    this.firstView as PostEditState,
                    this.secondView as Post,
                    this.callback as MainActivity,
                    this.input as () -> Unit,
                    v
                )
            }
            else -> {
                MainActivity.onGroupFormClick(
                    this.input as EditText,
                    this.host as MainActivity,
                    this.extra as GroupInfo,
                    this.firstView as EditText,
                    this.secondView as EditText,
                    this.callback as () -> Unit,
                    v
                )
            }
        }
    }
}
