/*
 * Immutable description of a sticker pack: its id, its display name and how many stickers it
 * holds.
 */
package com.alberex.fesnuk

data class StickerPack(val id: String, val name: String, val count: Int)
