/*
 * Runnable that, when run, calls one of four static MainActivity handlers chosen by kind, casting
 * the stored target and arguments to that handler's types. Any other kind appends a ChatMsg list
 * to the open chat. A kind paired with the wrong types throws ClassCastException only when run.
 */
package com.alberex.fesnuk

import android.graphics.Bitmap
import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView

class ActionRunnable2(
    private val target: KeyEvent.Callback,
    private val arg1: Any,
    private val arg2: Any,
    private val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> MainActivity.onImageAction(target as MainActivity, arg1 as String, arg2 as ImageView)
            1 -> MainActivity.onViewsAction(arg1 as View, target as MainActivity, arg2 as View)
            2 -> MainActivity.onZoomImageAction(target as ZoomImageView, arg1 as String, arg2 as Bitmap)
            3 -> MainActivity.onUriAction(target as MainActivity, arg2 as Uri, arg1 as String)
            else -> {
                val act = target as MainActivity; val cid = arg1 as String
                @Suppress("UNCHECKED_CAST") val serverMsgs = arg2 as List<ChatMsg>
                // Only append when the chat these messages belong to is still open.
                if (act.currentChatId == cid && act.currentChatMessages != null) {
                    // Own messages pass null as the sender; others pass msg.sender.
                    for (msg in serverMsgs) act.addChatBubble(act.currentChatMessages!!, msg, if (msg.fromMe) null else msg.sender)
                    // Posting queues the scroll after the new bubbles; it is skipped when
                    // currentChatScroll is null.
                    act.currentChatScroll?.post(ActivityScrollTask(act, 20))
                    act.apiBg(ChatTask(act, cid, 15), onResult = ResultHandler(19))
                }
            }
        }
    }
    /**
     * Fixes kind 3 and swaps the order, so arg1 holds the String and arg2 the Uri, matching case
     * 3's casts.
     */
    constructor(target: MainActivity, arg2: Uri, arg1: String) : this(target, arg1, arg2, 3)
}
