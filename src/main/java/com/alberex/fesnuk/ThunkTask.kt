/*
 * Wraps one of eight MainActivity tasks as a no-argument function, storing the task's arguments in
 * five untyped slots besides the activity. Each secondary constructor fixes a kind and places its
 * arguments into data, text, extra, target and container in its own order. invoke casts each slot
 * back according to kind, so a constructor and its branch must change together.
 */
package com.alberex.fesnuk

import android.net.Uri
import android.widget.EditText
import android.widget.LinearLayout
import kotlin.jvm.internal.Ref

class ThunkTask(
    @JvmField
    val data: Any?,
    @JvmField
    val activity: MainActivity,
    @JvmField
    val text: Any?,
    @JvmField
    val extra: Any?,
    @JvmField
    val target: Any?,
    @JvmField
    val container: Any?,
    @JvmField
    val kind: Int
) : Function0<Any?> {

    /**
     * Kind 5: the uri goes in data, the layout in target and the message in container.
     */
    constructor(
        activity: MainActivity,
        uri: Uri,
        text: String,
        extra: String,
        message: ChatMsg,
        layout: LinearLayout
    ) : this(uri, activity, text, extra, layout, message, 5)

    /**
     * Kind 1: the group goes in data, the callback in extra, and the two inputs in target and
     * container.
     */
    constructor(
        activity: MainActivity,
        group: GroupInfo,
        text: String,
        firstInput: EditText,
        secondInput: EditText,
        callback: () -> Unit
    ) : this(group, activity, text, callback, firstInput, secondInput, 1)

    /**
     * Kind 3: the two refs go in data and text, and the three flags in extra, target and
     * container.
     */
    constructor(
        activity: MainActivity,
        firstRef: Ref.ObjectRef<*>,
        secondRef: Ref.ObjectRef<*>,
        firstFlag: Ref.BooleanRef,
        secondFlag: Ref.BooleanRef,
        thirdFlag: Ref.BooleanRef
    ) : this(firstRef, activity, secondRef, firstFlag, secondFlag, thirdFlag, 3)

    /**
     * Kind 4: the pair goes in data, the post in text, the string in extra and the uri in target.
     */
    constructor(
        post: Post,
        text: String,
        pair: Pair<*, *>,
        uri: Uri,
        activity: MainActivity,
        state: AttachmentState
    ) : this(pair, activity, post, text, uri, state, 4)

    override fun invoke(): Any? {
        val activity = this.activity
        val data = this.data
        val text = this.text
        val extra = this.extra
        val target = this.target
        val container = this.container
        // Kinds 0, 2, 6 and 7 have no secondary constructor and must be built with the primary
        // one; kinds 6 and 7 need target to hold a boxed Long. Any kind other than 0 to 6 runs
        // runListTask.
        return when (this.kind) {
            0 -> {
                MainActivity.runPostPairTask(
                    data as Pair<*, *>,
                    activity,
                    text as Post,
                    extra as () -> Unit,
                    target as LinearLayout,
                    container as LinearLayout
                )
            }
            1 -> {
                MainActivity.runGroupFormTask(
                    activity,
                    data as GroupInfo,
                    text as String,
                    target as EditText,
                    container as EditText,
                    extra as () -> Unit
                )
            }
            2 -> {
                MainActivity.runUriTask(
                    data as Uri,
                    activity,
                    text as String,
                    extra as String,
                    target as String,
                    container as String
                )
            }
            3 -> {
                MainActivity.runFlagsTask(
                    activity,
                    data as Ref.ObjectRef<*>,
                    text as Ref.ObjectRef<*>,
                    extra as Ref.BooleanRef,
                    target as Ref.BooleanRef,
                    container as Ref.BooleanRef
                )
            }
            4 -> {
                MainActivity.runPostAttachmentTask(
                    text as Post,
                    extra as String,
                    data as Pair<*, *>,
                    target as Uri,
                    activity,
                    container as AttachmentState
                )
            }
            5 -> {
                MainActivity.runChatMediaTask(
                    activity,
                    data as Uri,
                    text as String,
                    extra as String,
                    container as ChatMsg,
                    target as LinearLayout
                )
            }
            // Kind 6 differs from the fallback only in that extra is a Ref.ObjectRef rather than a
            // String, and in calling runListRefTask.
            6 -> {
                MainActivity.runListRefTask(
                    data as List<*>,
                    activity,
                    text as String,
                    extra as Ref.ObjectRef<*>,
                    target as Long,
                    container as String
                )
            }
            else -> {
                MainActivity.runListTask(
                    data as List<*>,
                    activity,
                    text as String,
                    extra as String,
                    target as Long,
                    container as String
                )
            }
        }
    }
}
