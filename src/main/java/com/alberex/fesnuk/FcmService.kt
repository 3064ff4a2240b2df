/*
 * Receives Firebase Cloud Messaging pushes and token refreshes. Each incoming message first
 * records delivery diagnostics in the fcm_diag preferences, then posts a notification that reopens
 * MainActivity with a routing target from FeedUtil. The two steps sit in separate try blocks, so a
 * diagnostics failure does not stop the notification, and either failure stores its message under
 * last_error. New tokens are registered with the server on a background thread, with up to three
 * attempts.
 */
package com.alberex.fesnuk

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.util.Log
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class FcmService : FirebaseMessagingService() {
    override fun onMessageReceived(msg: RemoteMessage) {
        super.onMessageReceived(msg)
        // Record delivery diagnostics before showing the notification

        try {
            val diag = getSharedPreferences("fcm_diag", MODE_PRIVATE)
            // Timestamps use an Indonesian locale for month names and the device's time zone.
            val fmt = SimpleDateFormat("dd MMM HH:mm:ss", Locale("id","ID"))
            fmt.timeZone = TimeZone.getDefault()
            val data = msg.data
            diag.edit()
                .putString("last_received_at", fmt.format(Date(System.currentTimeMillis())))
                .putString("last_received_title", msg.notification?.title ?: data["title"] ?: "(no title)")
                .putString("last_received_body", msg.notification?.body ?: data["body"] ?: "")
                .putString("last_received_type", data["type"] ?: "(no type)")
                .putInt("receive_count", diag.getInt("receive_count", 0) + 1)
                .apply()
        } catch (e: Exception) {
            try {
                getSharedPreferences("fcm_diag", MODE_PRIVATE).edit()
                    .putString("last_error", e.message ?: "unknown").apply()
            } catch (_: Exception) {}
        }

        try {
            val data = msg.data
            // The title fallback here is Fesnuk, which differs from the diagnostics placeholder.
            val title = msg.notification?.title ?: data["title"]?.toString() ?: "Fesnuk"
            val body = msg.notification?.body ?: data["body"]?.toString() ?: ""
            val fcmTarget = FeedUtil.routeFor(data)
            // A missing or non-numeric notif_id becomes 0, which shadeIdFor treats as having no
            // row id.
            val notifId = data["notif_id"]?.toLongOrNull() ?: 0L
            showNotification(title, body, fcmTarget, notifId)
        } catch (e: Exception) {
            try {
                getSharedPreferences("fcm_diag", MODE_PRIVATE).edit()
                    .putString("last_error", e.message ?: "unknown").apply()
            } catch (_: Exception) {}
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // Registration makes network calls and sleeps between retries, so it runs off the calling
        // thread.
        Thread { registerToken(this, token) }.start()
    }

    private fun showNotification(title: String, body: String, fcmTarget: String, notifRowId: Long) {
        val intent = Intent(this, MainActivity::class.java).apply {
            // Tapping the notification replaces any existing task, so MainActivity starts fresh
            // and reads the target extra.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            putExtra("fesnuk_fcm_target", fcmTarget)
        }
        val shadeId = shadeIdFor(title, body, fcmTarget, notifRowId)
        // Using shadeId as the request code keeps the pending intents of different notifications
        // apart; FLAG_UPDATE_CURRENT refreshes the extra when the same id repeats.
        val pi = PendingIntent.getActivity(this, shadeId, intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
        val notif = NotificationCompat.Builder(this, FesnukApp.CHANNEL_ID)
            .setSmallIcon(R.drawable.ic_launcher)
            .setContentTitle(title)
            .setContentText(body)
            .setAutoCancel(true)
            .setContentIntent(pi)
            .build()
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).notify(shadeId, notif)
    }

    // Uses the server row id when present, otherwise a stable id derived from the content
    private fun shadeIdFor(title: String, body: String, fcmTarget: String, notifRowId: Long): Int {
        if (notifRowId > 0) {
            // Taking the value modulo Int.MAX_VALUE keeps the id within Int range; for example,
            // row id 2147483648 becomes 1.
            val idInt = (notifRowId % Int.MAX_VALUE).toInt()
            return idInt
        }
        // Masking the sign bit keeps the hash non-negative, so the same title, body and target
        // give the same id and replace the earlier notification.
        val legacyId = (title + "|" + body + "|" + fcmTarget).hashCode() and 0x7FFFFFFF
        return legacyId
    }

    companion object {
        private fun registerToken(ctx: Context, token: String) {

            var registered = false
            var attempts = 0
            // The loop stops on success or after three attempts; with no stored API token an
            // attempt counts as success and nothing is sent.
            while (attempts < 3 && !registered) {
                attempts++
                try {
                    if (ApiUtil.getApiToken(ctx) != null) {
                        ApiUtil.callApi(ctx, "register_device", mapOf("fcm_token" to token))
                        Log.i("Fesnuk", "FCM onNewToken registered (attempt $attempts)")
                    }
                    registered = true
                } catch (e: Exception) {
                    Log.e("Fesnuk", "FCM onNewToken register failed (attempt $attempts): ${e.message}")

                    // The wait grows linearly: 1.5 s after the first failure, 3 s after the
                    // second, and none after the third.
                    try { if (attempts < 3) Thread.sleep(1500L * attempts) } catch (_: Exception) {}
                }
            }
        }
    }
}
