/*
 * Profile record for a user; passHash defaults to empty when it is not given.
 */
package com.alberex.fesnuk

data class User(
    val username: String,
    val name: String,
    val passHash: String = "",
    val bio: String,
    val photoUri: String?,
    val coverUri: String?,
    val job: String,
    val location: String,
    val education: String,
    val relationship: String
) {
    /**
     * These three fields are declared in the body, so they are mutable and left out of equals,
     * hashCode, copy and toString.
     */
    var followerCount: Int = 0
    var isVerified = false
    var theme = "light"
}
