package com.alberex.fesnuk

data class Listing(
    val id: String,
    val title: String,
    val price: Long,
    val location: String,
    val category: String,
    val seller: String,
    val desc: String,
    val color: Int = -16742021,
    val icon: String,
    val imageUri: String?
) {
    /**
     * Mutable fields are outside the constructor, so equals, hashCode and copy ignore them.
     */
    var count: Int = 0
    /** All image URIs; starts with the cover image, if any. */
    var images: List<String> = listOfNotNull(imageUri)
    var status: String = "active"
    var notes: String = ""
}
