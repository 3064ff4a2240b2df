/*
 * Holds one chat message's content plus mutable delivery, reply and media state.
 */
package com.alberex.fesnuk

data class ChatMsg(val fromMe: Boolean, var text: String, val time: Long, val sender: String?, val imageUri: String?) {
    /**
     * Properties declared in the body are left out of the generated equals, hashCode, copy and
     * toString, so two messages that differ only here compare equal.
     */
    var title: String? = null
    var subtitle: String? = null
    var attachment: Listing? = null
    var mediaKind: String? = null
    var preview: String = ""
    var draft: String = ""
    var session: Post? = null
    var read = false
    var retryCount = 0
    var status: String? = null
    var thumbUrl: String? = null
    var localPath: String? = null
    var errorText: String? = null
    var pinned = false
    var deleted = false
    var sending = false
    var replyTo: ChatMsg? = null
    var audioSec = 0
    var levels: List<Int> = emptyList()
}
