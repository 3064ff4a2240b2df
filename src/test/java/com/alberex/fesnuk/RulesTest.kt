/*
 * Checks two FeedUtil rules: relative time labels built from timestamps, and push payloads mapped
 * to app routes.
 */
package com.alberex.fesnuk

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RulesTest {
    private val minute = 60_000L

    @Test fun timeAgoStepsFromMinutesToADate() {
        val now = System.currentTimeMillis()
        // A timestamp in the future counts as "just now".
        assertEquals("Baru saja", FeedUtil.timeAgo(now + 5 * minute))
        assertEquals("5 menit lalu", FeedUtil.timeAgo(now - 5 * minute))
        // 90 minutes rounds down to 1 hour.
        assertEquals("1 jam lalu", FeedUtil.timeAgo(now - 90 * minute))
        assertEquals("3 hari lalu", FeedUtil.timeAgo(now - 3 * 24 * 60 * minute))
        // Eight days back is past the relative steps, so it is formatted as a date in the
        // Indonesian locale.
        assertEquals(java.text.SimpleDateFormat("d MMM yyyy", java.util.Locale("id", "ID")).format(java.util.Date(now - 8 * 24 * 60 * minute)),
            FeedUtil.timeAgo(now - 8 * 24 * 60 * minute))
    }

    @Test fun pushTypesRouteToTheirScreens() {
        // Chat pushes build their route from chat_id.
        assertEquals("chatid:9", FeedUtil.routeFor(mapOf("type" to "chat", "chat_id" to "9")))
        assertEquals("friends", FeedUtil.routeFor(mapOf("type" to "friend_request")))
        assertEquals("pages", FeedUtil.routeFor(mapOf("type" to "page_follow")))
        assertEquals("reports", FeedUtil.routeFor(mapOf("type" to "report")))
        // A comment push maps to the feed.
        assertEquals("feed", FeedUtil.routeFor(mapOf("type" to "comment")))
    }
}
