/*
 * Seek bar listener for fullscreen video controls. It shows the time only during user drags,
 * raises isSeeking for the drag, and seeks the activity's video on release. It reshows the
 * controls at both ends, rescheduling their hiding only while playing.
 */
package com.alberex.fesnuk

import android.os.Handler
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import kotlin.jvm.internal.Ref

class FullscreenSeekListener(
    private val timeLabel: TextView,
    private val activity: MainActivity,
    private val durationRef: Ref.IntRef,
    private val isSeeking: Ref.BooleanRef,
    private val controls: LinearLayout,
    private val topBar: LinearLayout,
    private val hideRef: Ref.ObjectRef<Runnable?>,
    private val handler: Handler
) : SeekBar.OnSeekBarChangeListener {
    override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
        // Programmatic progress updates leave the label untouched.
        if (fromUser) {
            timeLabel.text = activity.formatVideoTime(progress) + " / " + activity.formatVideoTime(durationRef.element)
        }
    }
    override fun onStartTrackingTouch(bar: SeekBar?) {
        // Readers of this ref see true until the drag ends.
        isSeeking.element = true
        MainActivity.openFullscreenVideoShowControls(hideRef, handler, controls, topBar)
    }
    override fun onStopTrackingTouch(bar: SeekBar?) {
        isSeeking.element = false
        // Seek errors are swallowed so the controls are still reshown; a null bar seeks to 0.
        try {
            activity.fullscreenVideoView?.seekTo(bar?.progress ?: 0)
        } catch (_: Exception) {}
        MainActivity.openFullscreenVideoShowControls(hideRef, handler, controls, topBar)
        // When paused, the controls stay visible with no hide scheduled.
        if (activity.fullscreenVideoView?.isPlaying == true) {
            MainActivity.openFullscreenVideoScheduleHideControls(hideRef, handler, activity, controls, topBar)
        }
    }
}
