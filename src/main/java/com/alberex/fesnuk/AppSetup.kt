/*
 * Holds two startup helpers: one sets up the default Firebase app, and one registers the app's
 * notification channel. Each catches its own exceptions, so neither throws to its caller; a
 * Firebase failure is logged and a channel failure is ignored.
 */
package com.alberex.fesnuk

import android.content.Context
import android.os.Build
import android.util.Log
import com.google.firebase.FirebaseApp
import com.google.firebase.FirebaseOptions

object AppSetup {
    fun initFirebase(ctx: Context) {
        try {
            // The app is built only when none exists yet, so repeated calls do not initialize it
            // twice.
            if (FirebaseApp.getApps(ctx).isEmpty()) {
                val options = FirebaseOptions.Builder()
                    .setApiKey("YOUR_API_KEY")
                    .setApplicationId("YOUR_APPLICATION_ID")
                    .setProjectId("YOUR_PROJECT_ID")
                    .setGcmSenderId("YOUR_SENDER_ID")
                    .setStorageBucket("YOUR_STORAGE_BUCKET")
                    .build()
                FirebaseApp.initializeApp(ctx, options)
            }
        } catch (e: Exception) {
            Log.e("Fesnuk", "FirebaseApp init failed: ${e.message ?: e.toString()}", e)
        }
    }

    fun createNotificationChannel2(ctx: Context) {
        try {
            // Notification channels exist only from API 26 (O); on older versions this method does
            // nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val channel = android.app.NotificationChannel(
                    FesnukApp.CHANNEL_ID,
                    "Fesnuk",
                    android.app.NotificationManager.IMPORTANCE_HIGH
                ).apply { description = FeedUtil.localize("Notifikasi Fesnuk: like, komentar, chat, dan permintaan pertemanan.") }
                (ctx.getSystemService(Context.NOTIFICATION_SERVICE) as android.app.NotificationManager).createNotificationChannel(channel)
            }
        } catch (_: Exception) {}
    }
}
