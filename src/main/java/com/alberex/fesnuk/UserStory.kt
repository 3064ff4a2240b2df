/*
 * Immutable record of one story posted by a user, with an optional image, its text and a time
 * value.
 */
package com.alberex.fesnuk

data class UserStory(
    val id: String,
    val user: String,
    val name: String,
    val imageUri: String?,
    val text: String,
    val time: Long
)
