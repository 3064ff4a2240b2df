/*
 * Rating average and count, plus the myStars and optional myReview values.
 */
package com.alberex.fesnuk

data class SellerRatingSummary(
    val avg: Double,
    val count: Int,
    val myStars: Int,
    val myReview: String?
)
