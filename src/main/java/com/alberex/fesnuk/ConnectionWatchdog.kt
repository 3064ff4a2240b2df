/*
 * Runs a polling loop, presumably on its own thread, that wakes every 5 seconds and decides
 * whether an HTTP connection should be aborted. On a cancel request, 45 seconds without progress,
 * or passing deadlineMs after startTime, it writes the reason to statusRef, disconnects the
 * connection held in connectionRef and exits. Setting `stopped` or interrupting the thread ends it
 * without touching either. lastProgress and startTime are compared with elapsedRealtime, so
 * callers must record them from that clock.
 */
package com.alberex.fesnuk

import android.os.SystemClock
import java.net.HttpURLConnection
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Ref

class ConnectionWatchdog(val stopped: AtomicBoolean, val cancelCheck: Function0<Boolean>?, val statusRef: AtomicReference<String>, val connectionRef: Ref.ObjectRef<*>, val lastProgress: AtomicLong, val startTime: Long, val deadlineMs: Long) : Runnable {
    override fun run() {
        while (true) {
            try {
                if (stopped.get()) return
                Thread.sleep(5000)
                if (stopped.get()) return
            } catch (t: InterruptedException) {
                return
            }
            val now = SystemClock.elapsedRealtime()
            if (cancelCheck != null && cancelCheck.invoke()) { statusRef.set("cancel"); (connectionRef.element as HttpURLConnection?)?.disconnect(); return }
            // If progress was last recorded at 10 000 ms and now is 56 000 ms, the gap is 46 s,
            // which is over 45 s, so this reports "stall".
            if (now - lastProgress.get() > 45_000L) { statusRef.set("stall"); (connectionRef.element as HttpURLConnection?)?.disconnect(); return }
            if (now - startTime > deadlineMs) { statusRef.set("deadline"); (connectionRef.element as HttpURLConnection?)?.disconnect(); return }
        }
    }
}
