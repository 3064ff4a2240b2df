/*
 * Mutable post record; counts, edit data, extras and share fields are body properties, so equals,
 * hashCode and copy ignore them, and a copy resets them to defaults.
 */
package com.alberex.fesnuk

data class Post(val id: String, 
    val author: String, 
    var authorName: String, 
    var text: String, 
    var imageUri: String?, 
    val time: Long, 
    val reactions: MutableMap<String, Int>, 
    val comments: MutableList<Comment>, 
    var audience: String, 
    val groupId: String?, 
    val pageId: String?, 
    var imageUris: MutableList<String?>) {
    var likeCount: Int = 0
    var commentCount: Int = 0
    var edited: String? = null
    var updatedAt: Long = 0L
    var extras: MutableMap<String, Any?> = mutableMapOf()
    var sharedFrom: Post? = null
    var shareText: String? = null
}
