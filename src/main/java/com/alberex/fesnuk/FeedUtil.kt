/*
 * Text helpers for the feed: they translate Indonesian source strings into the current language,
 * map a notification data map to a screen route, and render relative post times.
 */
package com.alberex.fesnuk

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object FeedUtil {
    @JvmStatic
    fun localize(idText: String): String {
        // Translation rows leave out the Indonesian source, so the code at position i of
        // languageCodes reads column i - 1. An unknown code gives -1, then getOrNull(-2) gives
        // null, and the Indonesian text is returned.
        val langIndex = LocalizedStrings.languageCodes.indexOf(LocalizedStrings.languageCode).takeIf { LocalizedStrings.languageCode != "id" } ?: return idText
        return LocalizedStrings.translations[idText]?.getOrNull(langIndex - 1) ?: idText
    }

    fun routeFor(data: Map<String, String>): String {
        return when (data["type"]) {
            "chat" -> "chatid:" + data["chat_id"].orEmpty()
            "friend_request" -> "friends"
            "page_follow" -> "pages"
            "report" -> "reports"
            else -> "feed"
        }
    }

    fun timeAgo(timestamp: Long): String {
        // Integer division truncates, so 90 minutes gives hours 1, which is shown as "1 jam lalu"
        // after localizing. A future timestamp gives a negative value and shows "Baru saja".
        val minutes = (System.currentTimeMillis() - timestamp) / 60_000L
        if (minutes < 1L) return localize("Baru saja")
        if (minutes < 60L) return "$minutes " + localize("menit lalu")
        val hours = minutes / 60L
        if (hours < 24L) return "$hours " + localize("jam lalu")
        val days = hours / 24L
        if (days < 7L) return "$days " + localize("hari lalu")
        return SimpleDateFormat("d MMM yyyy", Locale("id", "ID")).apply { timeZone = TimeZone.getDefault() }.format(Date(timestamp))
    }
}
