/*
 * Sets up process-wide state when the app starts: it restores the saved language, creates the
 * notification channel, initialises Firebase and schedules polling only when an API token exists.
 */
package com.alberex.fesnuk

import android.app.Application

class FesnukApp : Application() {
    override fun onCreate() {
        super.onCreate()

        val savedLang = getSharedPreferences("fesnuk_prefs", MODE_PRIVATE)
            .getString("app_language", "id") ?: "id"
        LocalizedStrings.languageCode = savedLang

        AppSetup.createNotificationChannel2(this)
        AppSetup.initFirebase(this)

        if (ApiUtil.getApiToken(this) != null) {
            NotifPoll.scheduleNext(this)
        }
    }

    companion object {
        /**
         * The channel id that FcmService uses when it builds notifications.
         */
        const val CHANNEL_ID = "fesnuk"
    }
}
