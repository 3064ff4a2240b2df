/*
 * Reacts to a MediaPlayer becoming prepared in one of two video setups, chosen by constructor. The
 * first is a VideoView with a ProgressBar, handed whole to onVideoViewPrepared. The second is a
 * TextureView cover video that is fitted, started, and then marked as rendering. extra holds the
 * ProgressBar or the BooleanRef depending on kind.
 */
package com.alberex.fesnuk

import android.media.MediaPlayer
import android.view.TextureView
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.VideoView
import kotlin.jvm.internal.Ref

class MediaPreparedListener : MediaPlayer.OnPreparedListener {
    private val kind: Int
    private val container: FrameLayout
    private val activity: MainActivity
    private val videoView: View
    private val cover: ImageView
    private val extra: Any

    constructor(container: FrameLayout, activity: MainActivity, videoView: VideoView, cover: ImageView,
                progress: ProgressBar) {
        kind = 0
        this.container = container
        this.activity = activity
        this.videoView = videoView
        this.cover = cover
        extra = progress
    }

    constructor(activity: MainActivity, container: FrameLayout, textureView: TextureView, started: Ref.BooleanRef,
                cover: ImageView) {
        kind = 1
        this.activity = activity
        this.container = container
        videoView = textureView
        extra = started
        this.cover = cover
    }

    override fun onPrepared(player: MediaPlayer?) {
        when (kind) {
            0 -> MainActivity.onVideoViewPrepared(container, activity, videoView as VideoView, cover, extra as ProgressBar, player)
            else -> {
                val av = videoView as TextureView
                val done = extra as Ref.BooleanRef
                MainActivity.`addCoverVideo$fitCover`(container, av, player!!)
                // A failed start is ignored, yet the delayed info callback below still runs.
                try { player.start() } catch (_: Exception) {}
                // After 1200 ms MediaInfoListener receives info code 3, MediaPlayer's
                // MEDIA_INFO_VIDEO_RENDERING_START, together with the shared flag and cover.
                activity.uiHandler.postDelayed({ MediaInfoListener(done, cover).onInfo(player, 3, 0) }, 1200)
            }
        }
    }
}
