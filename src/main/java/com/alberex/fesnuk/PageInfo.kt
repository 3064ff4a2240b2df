/*
 * Page record; isFollowing and isVerified are body properties, so equals and copy ignore them.
 */
package com.alberex.fesnuk

data class PageInfo(
    val id: String,
    val name: String,
    val followers: Int,
    val category: String,
    val desc: String,
    val color: Int = 0xFF00897B.toInt()
) {
    var isFollowing = false
    var isVerified = false
}
