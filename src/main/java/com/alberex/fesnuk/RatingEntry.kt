/*
 * Immutable record of one rating: rater details, star count, review and time.
 */
package com.alberex.fesnuk

data class RatingEntry(
    val id: String,
    val raterUsername: String,
    val raterName: String,
    val raterPhoto: String?,
    val stars: Int,
    val review: String,
    val time: Long
)
