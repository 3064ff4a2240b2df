/*
 * Forwards the prepared MediaPlayer to MainActivity.onVideoPrepared, together with the state
 * captured at creation: the video view, seek bar, time labels, layouts, handler, progress updater,
 * shared position and holder.
 */
package com.alberex.fesnuk

import kotlin.jvm.internal.Ref

class VideoPreparedListener(
    @JvmField
    val activity: MainActivity,
    @JvmField
    val position: kotlin.jvm.internal.Ref.IntRef,
    @JvmField
    val seekBar: android.widget.SeekBar,
    @JvmField
    val elapsedView: android.widget.TextView,
    @JvmField
    val seekTarget: Int,
    @JvmField
    val videoView: android.widget.VideoView,
    @JvmField
    val handler: android.os.Handler,
    @JvmField
    val controller: VideoProgressUpdater,
    @JvmField
    val totalView: android.widget.TextView,
    @JvmField
    val currentView: android.widget.TextView,
    @JvmField
    val topLayout: android.widget.LinearLayout,
    @JvmField
    val bottomLayout: android.widget.LinearLayout,
    @JvmField
    val holder: Ref.ObjectRef<*>
) : android.media.MediaPlayer.OnPreparedListener {
    override fun onPrepared(mediaPlayer: android.media.MediaPlayer?) {
        // The cast throws on a null player before onVideoPrepared runs. seekTarget is fixed at
        // creation, while position is a shared IntRef whose value may change between creation and
        // preparation.
        val mp = mediaPlayer as android.media.MediaPlayer
        MainActivity.onVideoPrepared(
            this.activity,
            this.position,
            this.seekBar,
            this.elapsedView,
            this.seekTarget,
            this.videoView,
            this.handler,
            this.controller,
            this.totalView,
            this.currentView,
            this.topLayout,
            this.bottomLayout,
            this.holder,
            mp
        )
    }
}
