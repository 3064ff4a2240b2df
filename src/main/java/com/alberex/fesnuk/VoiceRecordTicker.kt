/*
 * Ticks every 250 ms during a voice recording, sampling the recorder's peak into amplitudes and
 * redrawing the timer label. Once 300000 ms (five minutes) pass, it hands the shared recording
 * state to stopToPreview instead of reposting. The Ref holders are shared with the recorder sheet,
 * so each tick sees their current values.
 */
package com.alberex.fesnuk

import android.app.AlertDialog
import android.media.MediaRecorder
import android.widget.LinearLayout
import android.widget.TextView
import java.io.File
import kotlin.jvm.functions.Function3
import kotlin.jvm.internal.Ref

class VoiceRecordTicker(private val activity: MainActivity, 
    private val amplitudes: MutableList<Int>,
    private val recorder: Ref.ObjectRef<MediaRecorder?>,
    private val dialogHolder: Array<AlertDialog?>,
    private val sheetRef: Ref.ObjectRef<Any?>,
    private val stopFlag: Ref.BooleanRef,
    private val startTimeMs: Ref.LongRef,
    private val timerView: TextView,
    private val hintView: TextView,
    private val waveContainer: LinearLayout,
    private val fileRef: Ref.ObjectRef<File?>,
    private val elapsedRef: Ref.IntRef,
    private val controlsContainer: LinearLayout,
    private val resultRef: Ref.ObjectRef<Pair<File?, IntArray?>?>,
    private val doneFlag: Ref.BooleanRef,
    private val onStop: Function3<File, IntArray, Int, Unit>,) : Runnable {
    override fun run() {
        val elapsed = System.currentTimeMillis() - startTimeMs.element
        // Tatsächliche Amplitude vom MediaRecorder sampeln (0-32767)
        try {
            val amp = recorder.element?.maxAmplitude ?: 0
            // Scaled to 0 to 100, e.g. 16384*100/32767 = 50; zero readings are skipped, so silence
            // adds no samples.
            if (amp > 0) amplitudes.add(amp * 100 / 32767)
        } catch (_: Exception) {}
        // The dot flips every 600 ms: elapsed 1300 gives 1300/600 = 2, which is even, so a filled
        // dot shows.
        val beat = if ((elapsed / 600) % 2 == 0L) "●" else "○"
        timerView.text = "$beat ${activity.formatVoiceDuration((elapsed / 1000).toInt())}"
        if (elapsed >= 300000) {
            // Zeitlimit erreicht: Aufnahme beenden und zur Vorschau wechseln
            MainActivity.`showVoiceRecorderSheet$stopToPreview`(
                startTimeMs, elapsedRef, sheetRef, activity, dialogHolder, fileRef,
                recorder, stopFlag, hintView, timerView, waveContainer, amplitudes,
                controlsContainer, resultRef, doneFlag, onStop)
            return
        }
        activity.uiHandler.postDelayed(this, 250)
        return
    }
}
