/*
 * Packs a MainActivity and four untyped arguments into a no-argument function; `selector` picks
 * which MainActivity static method `invoke` calls, and each branch casts the stored slots back to
 * the types that method expects. The secondary constructors only differ in parameter order and
 * types, so callers can pass arguments in each target method's own order while the primary
 * constructor stores them under fixed slots. A selector that does not match the stored argument
 * types is not caught at construction; it fails with ClassCastException only when `invoke` runs.
 */
package com.alberex.fesnuk

import android.net.Uri
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref

class ActionThunk(val activity: MainActivity, val arg1: Any?, val arg2: Any?, val arg3: Any?, val arg4: Any?, val selector: Int) : Function0<Any?> {
    /**
     * Selector is fixed at 0; arg4 comes before arg3 here, mirroring the order of
     * fetchListingsInto's parameters, while the primary constructor still stores them in their
     * named slots.
     */
    constructor(activity: MainActivity, arg1: String, arg2: String, arg4: Ref.ObjectRef<*>, arg3: String) : this(activity, arg1, arg2, arg3, arg4, 0)

    constructor(arg1: Any?, activity: MainActivity, arg2: Any?, arg3: Any?, arg4: Any?, selector: Int) : this(activity, arg1, arg2, arg3, arg4, selector)

    constructor(arg1: Any?, arg2: Any?, arg3: Any?, activity: MainActivity, arg4: Any?, selector: Int) : this(activity, arg1, arg2, arg3, arg4, selector)

    /**
     * Takes arg2 before arg1; branches 6 and 7 use this layout, where arg2 is the Reel or Post and
     * arg1 the string.
     */
    constructor(arg2: Any?, arg1: String, arg3: Uri, activity: MainActivity, arg4: User, selector: Int) : this(activity, arg1, arg2, arg3, arg4, selector)

    /**
     * Selector is fixed at 5: the list lands in arg3 and the post in arg4, which branch 5 casts
     * back in editPost's order.
     */
    constructor(arg3: List<*>, activity: MainActivity, arg1: String, arg4: Post, arg2: String) : this(activity, arg1, arg2, arg3, arg4, 5)

    /**
     * Any selector outside 0..8 falls through to createEventFrom.
     */
    override fun invoke(): Any? = when (selector) {
        0 -> MainActivity.fetchListingsInto(activity, arg1 as String, arg2 as String, arg4 as Ref.ObjectRef<*>, arg3 as String)
        1 -> MainActivity.sendChatInput(arg1 as EditText, activity, arg2 as ServerChat, arg3 as LinearLayout, arg4 as ScrollView)
        2 -> MainActivity.commentWithSticker(arg1 as Post, arg2 as StickerItem, arg3 as Pair<*, *>, activity, arg4 as User)
        3 -> MainActivity.editPostThen(activity, arg1 as String, arg2 as Pair<*, *>, arg3 as Post, arg4 as Function0<*>)
        4 -> MainActivity.createPageThen(activity, arg1 as String, arg2 as String, arg3 as String, arg4 as Function0<*>)
        5 -> MainActivity.editPost(arg3 as List<*>, activity, arg1 as String, arg4 as Post, arg2 as String)
        6 -> MainActivity.uploadReel(arg2 as Reel, arg1 as String, arg3 as Uri, activity, arg4 as User)
        7 -> MainActivity.addComposerImage(arg2 as Post, arg1 as String, arg3 as Uri, activity, arg4 as User)
        8 -> MainActivity.bindChatPreview(arg1 as LinearLayout, arg2 as TextView, arg3 as ImageView, activity, arg4 as ChatMsg)
        else -> MainActivity.createEventFrom(arg1 as String, activity, arg2 as String, arg3 as String, arg4 as String)
    }
}
