package com.alberex.fesnuk

/**
 * UI text is written in Indonesian ("id", the first code); each translation row holds one text per
 * following code, in languageCodes order (see FeedUtil.localize).
 */
object LocalizedStrings {
    var languageCode = "id"
    val languageCodes = listOf("id", "en")
    val translations: Map<String, List<String>> = mapOf(
        "Baru saja" to listOf("Just now"),
        "menit lalu" to listOf("min ago"),
        "jam lalu" to listOf("h ago"),
        "hari lalu" to listOf("d ago"),
        "Sesi berakhir, silakan masuk lagi." to listOf("Session expired, please sign in again."),
        "Notifikasi Fesnuk: like, komentar, chat, dan permintaan pertemanan." to listOf("Fesnuk notifications: likes, comments, chats and friend requests.")
    )
}
