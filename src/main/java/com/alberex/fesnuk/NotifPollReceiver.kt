package com.alberex.fesnuk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Menerima alarm periodik dari NotifPoll lalu melakukan kerja jaringan di thread.
 * BroadcastReceiver memakai goAsync() supaya proses tidak dibunuh sebelum selesai.
 */
class NotifPollReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        // Selalu jadwalkan siklus berikutnya, bahkan sebelum kerja jaringan.
        NotifPoll.scheduleNext(context)

        // scheduleNext above set no alarm when the token is missing, so the chain ends here.
        if (ApiUtil.getApiToken(context) == null) return

        val pending = goAsync()
        Thread { runPoll(context, pending) }.start()
    }

    companion object {
        private fun runPoll(context: Context, pending: BroadcastReceiver.PendingResult) {
            try {
                NotifPoll.pollNow(context.applicationContext)
            } finally {
                // Finish in finally so the broadcast ends even if the poll throws.
                pending.finish()
            }
        }
    }
}
