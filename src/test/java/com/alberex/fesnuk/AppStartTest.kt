/*
 * Runs FesnukApp.onCreate under Robolectric and checks what app start sets up. It checks four
 * things: the language read from preferences into LocalizedStrings, the notification channel, a
 * single Firebase initialisation across repeated starts, and a polling alarm that is scheduled
 * only when a token is stored. LocalizedStrings.languageCode is global state, so it is reset after
 * every test to keep the default "id" for the next one. FeedUtil.localize is also checked for how
 * it falls back to the Indonesian text.
 */
package com.alberex.fesnuk

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.google.firebase.FirebaseApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val app = RuntimeEnvironment.getApplication() as FesnukApp
    private val prefs = app.getSharedPreferences("fesnuk_prefs", Context.MODE_PRIVATE)
    /**
     * This is a getter, so every read takes a fresh shadow of the alarm manager and sees alarms
     * set after the test started.
     */
    private val alarms get() = shadowOf(app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    /**
     * Without this reset, the "en" or "xx" set by one test would leak into later tests that expect
     * Indonesian text.
     */
    @After fun resetLanguage() { LocalizedStrings.languageCode = "id" }

    @Test fun startReadsLanguageCreatesChannelAndInitialisesFirebaseOnce() {
        prefs.edit().putString("app_language", "en").commit()
        app.onCreate()
        // The second onCreate checks that Firebase is still initialised only once.
        app.onCreate()
        assertEquals("en", LocalizedStrings.languageCode)
        val channel = (app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).getNotificationChannel("fesnuk")
        // The channel description is already in English, so the language is applied before the
        // channel is created.
        assertEquals("Fesnuk notifications: likes, comments, chats and friend requests.", channel.description)
        assertEquals(1, FirebaseApp.getApps(app).size)
    }

    @Test fun pollingIsScheduledOnlyWithAToken() {
        // No alarm exists before a token is stored, including from the app start Robolectric
        // performs itself.
        assertNull(alarms.nextScheduledAlarm)
        prefs.edit().putString("api_token", "t1").commit()
        app.onCreate()
        assertNotNull(alarms.nextScheduledAlarm)
    }

    @Test fun localizeSwitchesLanguage() {
        assertEquals("Baru saja", FeedUtil.localize("Baru saja"))
        LocalizedStrings.languageCode = "en"
        assertEquals("Just now", FeedUtil.localize("Baru saja"))
        // A text with no English entry is returned unchanged.
        assertEquals("Belum diterjemahkan", FeedUtil.localize("Belum diterjemahkan"))
        LocalizedStrings.languageCode = "xx"
        // An unknown language code falls back to the Indonesian source text.
        assertEquals("Baru saja", FeedUtil.localize("Baru saja"))
    }
}
