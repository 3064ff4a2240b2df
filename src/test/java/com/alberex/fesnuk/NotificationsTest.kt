/*
 * Covers background notifications: NotifPoll recording a baseline and then posting what is new,
 * and receivers scheduling the next poll alarm. It also covers FcmService turning a push into a
 * notification that opens its route, and registering a new push token with the server.
 * Notifications and alarms are read through Robolectric shadows of the system services, which are
 * looked up again on each access.
 */
package com.alberex.fesnuk

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    @get:Rule val api = ServerRule()
    private val shade get() = shadowOf(api.ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
    private val alarms get() = shadowOf(api.ctx.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    @Test fun pollStoresABaselineThenPostsEachNewNotification() {
        val ani = api.register("ani"); val budi = api.register("budi", "Budi")
        val chat = api.callAs(budi, "create_chat", mapOf("usernames" to listOf("ani"))).get("chat_id")
        api.callAs(budi, "send_message", mapOf("chat_id" to chat, "text" to "lama"))
        api.prefs.edit().putString("api_token", ani).commit()
        // The first poll only records what already exists, so the older "lama" message posts
        // nothing.
        NotifPoll.pollNow(api.ctx)
        assertEquals(0, shade.size())
        api.callAs(budi, "send_message", mapOf("chat_id" to chat, "text" to "halo"))
        api.callAs(budi, "send_message", mapOf("chat_id" to chat, "text" to "apa kabar"))
        // Messages sent after the baseline are posted once each, in the order they were sent.
        NotifPoll.pollNow(api.ctx)
        assertEquals(listOf("halo", "apa kabar"), shade.allNotifications.map { it.extras.getString("android.text") })
        // A poll with nothing new keeps the count at 2, so the baseline moved forward.
        NotifPoll.pollNow(api.ctx)
        assertEquals(2, shade.size())
    }

    @Test fun receiversScheduleTheNextPollOnlyWithAToken() {
        NotifPollReceiver().onReceive(api.ctx, Intent())
        BootReceiver().onReceive(api.ctx, Intent(Intent.ACTION_BOOT_COMPLETED))
        // Without a stored token, neither the poll receiver nor the boot receiver schedules an
        // alarm.
        assertNull(alarms.nextScheduledAlarm)
        api.prefs.edit().putString("api_token", api.register("ani")).commit()
        BootReceiver().onReceive(api.ctx, Intent(Intent.ACTION_BATTERY_LOW))
        // Even with a token, a broadcast other than BOOT_COMPLETED schedules nothing.
        assertNull(alarms.nextScheduledAlarm)
        BootReceiver().onReceive(api.ctx, Intent(Intent.ACTION_BOOT_COMPLETED))
        assertNotNull(alarms.nextScheduledAlarm)
    }

    @Test fun pushShowsANotificationWhoseTapOpensItsRoute() {
        api.prefs.edit().putString("api_token", api.register("ani")).commit()
        val service = Robolectric.buildService(FcmService::class.java).create().get()
        // The notif_id "5" becomes the notification id looked up below, and the type
        // friend_request maps to the friends route.
        service.onMessageReceived(RemoteMessage(mapOf("type" to "friend_request", "title" to "Budi", "body" to "ingin berteman", "notif_id" to "5")))
        // The tap's saved Intent carries the target route as the fesnuk_fcm_target extra.
        // Launching MainActivity with that Intent opens the route.
        val tap = shadowOf(shade.getNotification(5).contentIntent).savedIntent
        assertEquals("friends", tap.getStringExtra("fesnuk_fcm_target"))
        val activity = Robolectric.buildActivity(MainActivity::class.java, tap).setup().get()
        assertEquals("friends", activity.currentRoute)
    }

    @Test fun newPushTokenIsRegisteredWithTheServer() {
        api.prefs.edit().putString("api_token", api.register("ani")).commit()
        Robolectric.buildService(FcmService::class.java).create().get().onNewToken("perangkat-1")
        // Registration runs in the background, so the test waits until the server holds exactly
        // this token for ani.
        waitFor { api.server.deviceTokens("ani") == setOf("perangkat-1") }
    }
}
