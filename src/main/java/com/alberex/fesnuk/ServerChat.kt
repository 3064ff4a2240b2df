/*
 * Chat list entry; unread is its only var, so the count can change in place.
 */
package com.alberex.fesnuk

data class ServerChat(
    val id: String,
    val title: String,
    val isGroup: Boolean,
    val memberNames: List<String>,
    val memberUsernames: List<String>,
    val lastMessage: ChatMsg?,
    var unread: Int,
    val peerPhotoUrl: String?
)
