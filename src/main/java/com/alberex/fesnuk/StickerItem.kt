/*
 * Sticker record; isFavorite is the only var, so it can be toggled in place.
 */
package com.alberex.fesnuk

data class StickerItem(
    val id: String,
    val imageUrl: String,
    val status: String,
    val packId: String?,
    val packName: String?,
    val ownerName: String,
    val ownerUsername: String,
    var isFavorite: Boolean
)
