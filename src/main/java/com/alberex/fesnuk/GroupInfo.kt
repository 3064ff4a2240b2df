/*
 * Group record in which equals, hashCode and copy use only constructor values, so body fields are
 * neither compared nor copied.
 */
package com.alberex.fesnuk

data class GroupInfo(
    val id: String,
    val name: String,
    val members: Int,
    val category: String,
    val desc: String,
    val color: Int = -16742021,
    var coverUri: String? = null
) {
    var isJoined: Boolean = false
    var adminName: String? = null
    var notes: String = ""
    var isPublic: Boolean = false
    var privacy: String = "private"
}
