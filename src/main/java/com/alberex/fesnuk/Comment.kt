/*
 * A feed comment with nested replies and a set of liker ids; the body properties sit outside
 * data-class equality.
 */
package com.alberex.fesnuk

data class Comment(val id: String, val user: String, val name: String, var text: String, val time: Long, val replies: MutableList<Comment>, val likes: MutableSet<String>) {
    var likeCount: Int = 0
    var avatarUrl: String? = null
    var editedText: String? = null
    var editedAt: String? = null
    var depth: Int = 0
    var parentId: String? = null
    var liked: Boolean = false
}
