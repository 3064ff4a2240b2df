/*
 * Polls the server for new notifications on a self-renewing one-shot alarm and posts each one as a
 * system notification. scheduleNext arms a single wake-up alarm for NotifPollReceiver, which
 * re-arms it and calls pollNow on a worker thread; the chain therefore stops once no API token is
 * stored or cancel is called. One stored notification id serves as the baseline: pollNow asks for
 * items after it and then advances it. syncBaseline and adoptLatest only move it forward, and
 * resetBaseline makes the next poll a silent first run.
 */
package com.alberex.fesnuk

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.util.Log
import androidx.core.app.NotificationCompat

/**
 * Polling berkala untuk notifikasi: notifikasi masuk dicek via API
 * check_new_notifs dan muncul sebagai notifikasi sistem Android.
 *
 * Mekanisme: AlarmManager (~1 menit) -> BroadcastReceiver ->
 * jadwalkan alarm berikutnya + kerja jaringan di thread -> tampil notif.
 */
object NotifPoll {

    // Interval poll.
    const val INTERVAL_MS = 60_000L

    private const val PREFS = "fesnuk_prefs"
    private const val KEY_LAST_ID = "notif_last_id"
    /**
     * A fixed request code lets scheduleNext and cancel build the same PendingIntent, so both
     * address the same alarm.
     */
    private const val REQUEST_CODE = 44043

    /* Jadwalkan poll berikutnya (hanya jika ada token API). Dipanggil di setiap siklus poll. */
    fun scheduleNext(ctx: Context) {
        try {
            val token = ApiUtil.getApiToken(ctx)
            if (token == null) return
            val am = ctx.getSystemService(Context.ALARM_SERVICE) as AlarmManager

            val pi = alarmIntent(ctx)

            val triggerAt = SystemClock.elapsedRealtime() + INTERVAL_MS
            // setAndAllowWhileIdle fires once, even in Doze, so the next cycle exists only if this
            // is called again. A later call replaces the pending alarm instead of adding a second
            // one.
            am.setAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAt, pi)
        } catch (e: Exception) {
            Log.w("Fesnuk", "NotifPoll schedule failed: ${e.message}")
        }
    }

    fun cancel(ctx: Context) {
        try {
            val am = ctx.getSystemService(Context.ALARM_SERVICE) as AlarmManager
            am.cancel(alarmIntent(ctx))
        } catch (e: Exception) {
        }
    }

    /* Hapus baseline notif_last_id. */
    fun resetBaseline(ctx: Context) {
        try {
            ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .remove(KEY_LAST_ID).apply()
        } catch (e: Exception) {
        }
    }

    /**
     * Sinkronisasi baseline ke latest_id dari server SEKARANG juga.
     * Hanya memajukan baseline (tidak mundur).
     */
    fun syncBaseline(ctx: Context) {
        try {
            val token = ApiUtil.getApiToken(ctx)
            if (token == null) return
            val prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            // since_id 0 is used only to read latest_id, and the returned notifications are
            // ignored here; commit writes synchronously before returning.
            val j = ApiUtil.callApi(ctx, "check_new_notifs", mapOf("since_id" to 0L))
            val latest = j.optLong("latest_id", 0L)
            if (latest > prefs.getLong(KEY_LAST_ID, 0L)) {
                prefs.edit().putLong(KEY_LAST_ID, latest).commit()
            }
        } catch (e: Exception) {
        }
    }

    /* Sinkronkan baseline dengan notif terbaru yang diberikan.
       Hanya memajukan baseline (tidak mundur). */
    fun adoptLatest(ctx: Context, latestId: Long) {
        // Non-positive ids are ignored, so a missing id passed as 0 cannot touch the baseline.
        if (latestId <= 0) return
        try {
            val prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            if (latestId > prefs.getLong(KEY_LAST_ID, 0L)) {
                prefs.edit().putLong(KEY_LAST_ID, latestId).apply()
            }
        } catch (e: Exception) {
        }
    }

    /** Eksekusi satu siklus poll: tampilkan notif baru lalu majukan baseline. */
    fun pollNow(ctx: Context) {
        val token = ApiUtil.getApiToken(ctx) ?: return
        try {
            val prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            // The key's absence, not a zero value, marks the first run, so a stored 0 still counts
            // as a normal baseline.
            val firstRun = !prefs.contains(KEY_LAST_ID)
            val sinceId = prefs.getLong(KEY_LAST_ID, 0L)

            val j = ApiUtil.callApi(ctx, "check_new_notifs", mapOf("since_id" to sinceId))
            val latestId = j.optLong("latest_id", sinceId)

            // Run pertama: simpan baseline saja, jangan tampilkan riwayat lama.
            if (firstRun) {
                // Example: a fresh install with server latest_id 57 stores 57 and shows nothing,
                // and the next poll asks with since_id 57. Without latest_id in the response, the
                // baseline falls back to sinceId.
                prefs.edit().putLong(KEY_LAST_ID, latestId).commit()
                return
            }

            // A missing array ends the cycle without moving the baseline.
            val arr = j.optJSONArray("notifications") ?: return
            if (arr.length() == 0) {
                if (latestId > sinceId) {
                    prefs.edit().putLong(KEY_LAST_ID, latestId).commit()
                }
                return
            }

            AppSetup.createNotificationChannel2(ctx)
            val nm = ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            for (i in 0 until arr.length()) {
                val o = arr.optJSONObject(i) ?: continue
                val nid = o.optLong("id", 0)
                // Entries that are not objects or lack a positive id are skipped, but the baseline
                // below still advances past them.
                if (nid <= 0) continue
                val title = ApiUtil.optStringOrEmpty(o, "title").ifBlank { "Fesnuk" }
                val body = ApiUtil.optStringOrEmpty(o, "body")
                showSystemNotification(ctx, nm, nid, title, body)
            }

            // Example: baseline 40 and a response with ids 41 and 42 and latest_id 42 show two
            // notifications and store 42. An exception thrown before this point leaves the
            // baseline unchanged, so the same items are requested again on the next cycle.
            if (latestId > sinceId) {
                prefs.edit().putLong(KEY_LAST_ID, latestId).commit()
            }
        } catch (e: Exception) {
            Log.w("Fesnuk", "NotifPoll poll failed: ${e.message}")
        }
    }

    private fun showSystemNotification(ctx: Context, nm: NotificationManager, id: Long, title: String, body: String) {
        try {
            val tapIntent = Intent(ctx, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            }
            // The request code id % 100000 gives each notification its own tap PendingIntent; for
            // example, id 1234567 uses 34567. Ids equal modulo 100000 share one, and
            // FLAG_UPDATE_CURRENT lets the later one overwrite it.
            val pi = PendingIntent.getActivity(
                ctx,
                (id % 100000).toInt(),
                tapIntent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            val notif = NotificationCompat.Builder(ctx, "fesnuk")
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(title)
                .setContentText(body)
                .setStyle(NotificationCompat.BigTextStyle().bigText(body))
                .setAutoCancel(true)
                .setContentIntent(pi)
                .build()
            // Posting with an id already in use replaces that notification; for example, id
            // 2147483650 maps to 3.
            nm.notify((id % Int.MAX_VALUE).toInt(), notif)
        } catch (e: Exception) {
        }
    }

    private fun alarmIntent(ctx: Context): PendingIntent {
        return PendingIntent.getBroadcast(
            ctx,
            REQUEST_CODE,
            Intent(ctx, NotifPollReceiver::class.java),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }
}
