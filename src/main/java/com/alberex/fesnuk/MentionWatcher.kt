/*
 * Shows a dropdown of up to five user suggestions while an @mention is typed in an EditText. After
 * every edit it finds the @ starting the word before the cursor and closes any earlier popup held
 * in the shared Ref. It then builds a fresh PopupWindow from friends plus the current user. The
 * Ref lets a later edit or a row pick dismiss the popup this call opened. Any exception ends the
 * update silently.
 */
package com.alberex.fesnuk

import android.text.TextWatcher
import android.view.Gravity
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.PopupWindow

class MentionWatcher(
    private val editText: EditText,
    private val popupRef: kotlin.jvm.internal.Ref.ObjectRef<PopupWindow?>,
    private val activity: MainActivity
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    override fun afterTextChanged(s: android.text.Editable?) {
        try {
            val text = s?.toString() ?: ""
            // selectionStart can be -1 when there is no cursor, so it is clamped into the text.
            val cursor = editText.selectionStart.coerceIn(0, text.length)
            // The search starts at cursor - 1, so only an @ before the cursor counts; with the
            // cursor at 0 the result is -1.
            val atIndex = text.lastIndexOf('@', cursor - 1)
            // Example: in "hi @an" with the cursor at 6, atIndex is 3, the character before it is
            // a space and "@an" has no space, so the popup shows. In "mail@x" the @ follows a
            // letter, so no popup appears.
            val shouldShow = atIndex >= 0 &&
                    (atIndex == 0 || text[atIndex - 1].isWhitespace()) &&
                    !text.substring(atIndex, cursor).contains(' ') &&
                    !text.substring(atIndex, cursor).contains('\n')
            popupRef.element?.dismiss()
            popupRef.element = null
            if (!shouldShow) return
            val query = text.substring(atIndex + 1, cursor).lowercase()
            // The current user is appended, so one's own name can be suggested; a missing user
            // yields blank strings, which the filter drops.
            val candidates = activity.serverFriends.map { it.username to it.name } + (activity.currentUser?.username.orEmpty() to activity.currentUser?.name.orEmpty())
            // Usernames match by prefix and display names by substring. A bare @ gives an empty
            // query, which matches every non-blank user. distinctBy keeps the first entry for each
            // username.
            val matches = candidates
                .filter { it.first.isNotBlank() && (it.first.lowercase().startsWith(query) || it.second.lowercase().contains(query)) }
                .distinctBy { it.first }
                .take(5)
            if (matches.isEmpty()) return
            val card = LinearLayout(activity).apply {
                orientation = LinearLayout.VERTICAL
                background = activity.cardBg()
                elevation = activity.dp(12).toFloat()
                setPadding(activity.dp(4), activity.dp(4), activity.dp(4), activity.dp(4))
            }
            val popup = PopupWindow(card, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false).apply { elevation = activity.dp(12).toFloat(); isOutsideTouchable = true }
            matches.forEach { (username, name) ->
                val row = LinearLayout(activity).apply {
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER_VERTICAL
                    setPadding(activity.dp(8), activity.dp(9), activity.dp(8), activity.dp(9))
                    isClickable = true
                    foreground = activity.selectableBg()
                    // A pick closes the popup (ClickDispatcher2 3), then ClickDispatcher2's mention branch
                    // replaces the "@query" before the cursor, reading the positions again.
                    setOnClickListener(ClickDispatcher2(3, popup, { picked: String -> ClickDispatcher2(editText, picked, popupRef).onClick(editText) }, username))
                }
                row.addView(activity.avatarView(name, 28, 12f))
                row.addView(activity.tv(name, 13f, activity.TEXT, true).apply { layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { leftMargin = activity.dp(8) } })
                row.addView(activity.tv("@$username", 13f, activity.MUTED).apply { layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { leftMargin = activity.dp(4) } })
                card.addView(row)
            }
            popupRef.element = popup
            // If showing fails, the Ref is cleared so later edits do not try to dismiss a popup
            // that never appeared.
            try { popupRef.element?.showAsDropDown(editText, 0, activity.dp(4)) } catch (_: Exception) { popupRef.element = null }
        } catch (_: Exception) {}
    }
}
