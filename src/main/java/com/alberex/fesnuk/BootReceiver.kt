package com.alberex.fesnuk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

// After a reboot, notification polling is rescheduled only when a token is stored.
class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        // A null intent or any other action falls through and schedules nothing.
        if (intent?.action == Intent.ACTION_BOOT_COMPLETED) {
            val tk = ApiUtil.getApiToken(context)
            if (tk != null) {
                NotifPoll.scheduleNext(context)
            }
        }
    }
}
