/*
 * Notification record whose seen flag lives in the class body, so equals, hashCode, copy and
 * toString ignore it.
 */
package com.alberex.fesnuk

data class AppNotif(
    val id: String,
    val icon: String,
    val title: String,
    val text: String,
    val time: Long,
    val target: String
) {
    var seen: Boolean = false
}
