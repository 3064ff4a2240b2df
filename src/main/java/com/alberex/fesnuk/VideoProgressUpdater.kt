/*
 * Runnable that reschedules itself every 250 ms while the activity has a fullscreen video view.
 * Each run copies the current position into the seek bar and time label unless the user is
 * dragging.
 */
package com.alberex.fesnuk

import android.os.Handler
import android.widget.SeekBar
import android.widget.TextView
import kotlin.jvm.internal.Ref

class VideoProgressUpdater(
    private val activity: MainActivity,
    private val userSeeking: Ref.BooleanRef,
    private val seekBar: SeekBar,
    private val timeLabel: TextView,
    private val durationRef: Ref.IntRef,
    private val handler: Handler
) : Runnable {
    override fun run() {
        try {
            activity.fullscreenVideoView?.let { vv ->
                if (!userSeeking.element) {
                    val pos = vv.currentPosition
                    seekBar.progress = pos
                    timeLabel.text = activity.formatVideoTime(pos) + " / " + activity.formatVideoTime(durationRef.element)
                }
            }
            // The loop ends once fullscreenVideoView is null. Any exception also ends it, because
            // the repost sits inside the try.
            if (activity.fullscreenVideoView != null) {
                handler.postDelayed(this, 250L)
            }
        } catch (_: Exception) {}
    }
}
