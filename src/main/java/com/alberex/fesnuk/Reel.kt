/*
 * Reel data whose likes and comments collections can be changed in place.
 */
package com.alberex.fesnuk

data class Reel(
    val id: String,
    val author: String,
    val authorName: String,
    val caption: String,
    val videoUri: String?,
    val color: Int = 0xFF00897B.toInt(),
    val likes: MutableSet<String> = mutableSetOf(),
    val comments: MutableList<Comment> = mutableListOf(),
    val time: Long
) {
    /**
     * Declared in the body, so equals, hashCode, copy and toString ignore it.
     */
    var cachedExpanded: Int = 0
}
