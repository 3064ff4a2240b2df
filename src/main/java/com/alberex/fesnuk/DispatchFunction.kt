/*
 * A one-argument function that, by kind, casts the stored arg and the invoked value to the types a
 * MainActivity callback expects and then calls it; a mismatched type throws ClassCastException.
 */
package com.alberex.fesnuk

import android.net.Uri
import android.widget.LinearLayout

class DispatchFunction(private val kind: Int, private val activity: MainActivity, private val arg: Any?) : (Any?) -> Any? {
    /**
     * Shortcut for kind 3, the PostDraft error callback.
     */
    constructor(activity: MainActivity, draft: PostDraft) : this(3, activity, draft)

    override fun invoke(value: Any?): Any? = when (kind) {
        0 -> activity.fillGroupLayout(arg as GroupInfo, value as LinearLayout)
        1 -> activity.fillRefLayout(value as LinearLayout, arg as kotlin.jvm.internal.Ref.ObjectRef<*>)
        2 -> activity.onStickerSelected(value as StickerItem, arg as String)
        3 -> activity.onPostDraftError(arg as PostDraft, value as Exception)
        4 -> activity.onUriTextResult(arg as Uri, value as String)
        else -> activity.fillPostLayout(arg as Post, value as LinearLayout)
    }
}
