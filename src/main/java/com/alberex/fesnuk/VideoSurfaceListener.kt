/*
 * Plays a muted, looping video on a TextureView once its surface exists, and frees the player when
 * the surface goes away. Setup attaches the surface, chooses a data source, registers size,
 * prepared, info and error listeners, then prepares asynchronously. The prepared and info
 * listeners receive the same shownFlag and overlay, so whichever fires first hides the cover
 * image.
 */
package com.alberex.fesnuk

import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.view.Surface
import android.view.TextureView
import android.widget.FrameLayout
import android.widget.ImageView
import kotlin.jvm.internal.Ref

class VideoSurfaceListener(
    val mediaPlayer: MediaPlayer,
    val videoUrl: String,
    val activity: MainActivity,
    val frameLayout: FrameLayout,
    val textureView: TextureView,
    val shownFlag: Ref.BooleanRef,
    val overlay: ImageView
) : TextureView.SurfaceTextureListener {

    /**
     * Any exception during setup is swallowed, so the video does not play and the overlay stays
     * visible.
     */
    override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
        val player = mediaPlayer
        val url = videoUrl
        try {
            player.setSurface(Surface(surface))
            // Strings starting with http (which includes https) go straight to the player.
            // Anything else is parsed as a Uri and resolved through the activity.
            if (url.startsWith("http")) {
                player.setDataSource(url)
            } else {
                player.setDataSource(activity, Uri.parse(url))
            }
            player.isLooping = true
            try {
                player.setVolume(0f, 0f)
            } catch (_: Exception) {
            }
            // Listeners are registered before prepareAsync so that the prepared and info events
            // cannot fire before they are attached.
            player.setOnVideoSizeChangedListener(VideoSizeListener(frameLayout, textureView))
            player.setOnPreparedListener(MediaPreparedListener(activity, frameLayout, textureView, shownFlag, overlay))
            player.setOnInfoListener(MediaInfoListener(shownFlag, overlay))
            player.setOnErrorListener(IgnoreMediaErrorListener())
            player.prepareAsync()
        } catch (_: Exception) {
        }
    }

    override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) = Unit
    override fun onSurfaceTextureUpdated(surface: SurfaceTexture) = Unit

    /**
     * stop and release are guarded separately, so if stop throws (for example before preparation
     * finished), release still runs. Returning true lets the TextureView release the
     * SurfaceTexture.
     */
    override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
        try {
            mediaPlayer.stop()
        } catch (_: Exception) {
        }
        try {
            mediaPlayer.release()
        } catch (_: Exception) {
        }
        return true
    }
}
