/*
 * Runs one chat operation, chosen by selector when invoked, for the activity and chat argument
 * captured at construction. Selectors 0 to 13 delegate to MainActivity, 14 fetches and parses new
 * messages itself, and any other value marks the chat read on the server. Fetched results reach
 * the screen only through Runnables posted to the activity's uiHandler. The state for the
 * incremental fetch lives on the activity in lastChatMessageId, chatReadUpTo and chatDisplayedIds.
 */
package com.alberex.fesnuk

import org.json.JSONArray
import org.json.JSONObject

class ChatTask(
    @JvmField
    val activity: MainActivity,
    val argument: String,
    val selector: Int
) : Function0<Any?> {
    override fun invoke(): Any? {
        val argument = this.argument
        val activity = this.activity
        return when (this.selector) {
            0 -> {
                MainActivity.chatTask0(activity, argument)
            }
            1 -> {
                MainActivity.chatTask1(activity, argument)
            }
            2 -> {
                MainActivity.chatTask2(activity, argument)
            }
            3 -> {
                MainActivity.chatTask3(activity, argument)
            }
            4 -> {
                MainActivity.chatTask4(activity, argument)
            }
            5 -> {
                MainActivity.chatTask5(activity, argument)
            }
            6 -> {
                MainActivity.chatTask6(activity, argument)
            }
            7 -> {
                MainActivity.chatTask7(activity, argument)
            }
            8 -> {
                MainActivity.chatTask8(activity, argument)
            }
            9 -> {
                MainActivity.chatTask9(activity, argument)
            }
            10 -> {
                MainActivity.chatTask10(activity, argument)
            }
            11 -> {
                MainActivity.chatTask11(activity, argument)
            }
            12 -> {
                MainActivity.chatTask12(activity, argument)
            }
            13 -> {
                MainActivity.chatTask13(activity, argument)
            }
            14 -> {
                // Ambil pesan baru setelah lastChatMessageId.
                val response = ApiUtil.callApi(
                    activity,
                    "get_messages",
                    mapOf("chat_id" to argument, "after_id" to activity.lastChatMessageId)
                )
                // A missing read_up_to becomes 0, which never passes the forward-only check below,
                // and a missing messages array is treated as empty.
                val readUpTo = response.optLong("read_up_to", 0L)
                val array = response.optJSONArray("messages") ?: JSONArray()
                val me = activity.meUsername ?: ""
                val messages = ArrayList<ChatMsg>()
                for (i in 0 until array.length()) {
                    val json = array.getJSONObject(i)
                    val sender = json.optJSONObject("sender") ?: JSONObject()
                    val username = sender.optString("username")
                    val message = ChatMsg(
                        username == me,
                        ApiUtil.optStringOrEmpty(json, "text"),
                        ApiUtil.parseJakartaDate(json.optString("created_at")),
                        ApiUtil.optStringOrEmpty(sender, "name"),
                        ApiUtil.optStringOrNull(json, "image_url")
                    )
                    // The server id is kept in preview and the sender username in draft; preview
                    // is what the duplicate filter and lastChatMessageId below rely on.
                    message.preview = json.optString("id")
                    message.draft = username
                    message.title = ApiUtil.optStringOrNull(json, "sticker_url")
                    message.subtitle = ApiUtil.optStringOrNull(json, "sticker_id")
                    activity.fillChatMsgPost(message, json)
                    activity.fillChatMsgListing(message, json)
                    activity.fillChatMsgAudio(message, json)
                    activity.fillChatMsgReply(message, json)
                    messages.add(message)
                }
                // The read marker only moves forward; when it grows, the task is rerun with
                // selector 9 through the UI handler.
                if (readUpTo > activity.chatReadUpTo) {
                    activity.chatReadUpTo = readUpTo
                    activity.uiHandler.post(
                        Runnable { ChatTask(activity, argument, 9).invoke() }
                    )
                }
                // Hanya pesan yang belum pernah ditampilkan.
                val fresh = messages.filter { !activity.chatDisplayedIds.contains(it.preview) }
                // With no fresh messages, lastChatMessageId and the displayed set are left
                // unchanged.
                if (fresh.isNotEmpty()) {
                    activity.chatDisplayedIds.addAll(fresh.map { it.preview })
                    activity.lastChatMessageId = messages.last().preview
                    activity.uiHandler.post(ActionRunnable2(activity, argument, fresh, 4))
                }
                Unit
            }
            else -> {
                ApiUtil.callApi(activity, "mark_chat_read", mapOf("chat_id" to argument))
                Unit
            }
        }
    }
}
