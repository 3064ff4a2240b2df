/*
 * Clickable span whose kind picks the click action: kind 0 opens the hashtag view for tag, and any
 * other kind opens that profile.
 */
package com.alberex.fesnuk

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class LinkSpan(
    private val activity: MainActivity,
    private val tag: String,
    private val kind: Int
) : ClickableSpan() {
    override fun onClick(widget: View) {
        when (kind) {
            0 -> activity.openHashtagView(tag)
            else -> activity.openPersonProfile(tag)
        }
    }
    /**
     * Both kinds draw bold text without an underline.
     */
    override fun updateDrawState(ds: TextPaint) {
        when (kind) {
            0 -> { ds.isUnderlineText = false; ds.isFakeBoldText = true }
            else -> { ds.isUnderlineText = false; ds.isFakeBoldText = true }
        }
    }
}
