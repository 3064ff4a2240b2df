/*
 * An event's fixed details and counts, plus the user's mutable attendance state.
 */
package com.alberex.fesnuk

data class EventInfo(val id: String, val title: String, val date: String, val location: String, val desc: String, val going: Int, val interested: Int, var coverUri: String? = null) {
    var goingState: String? = null
}
