/*
 * Hides a cover image the first time the player reports that video rendering has started. It uses
 * a flag shared with other listeners, so the overlay is hidden only once.
 */
package com.alberex.fesnuk

import android.media.MediaPlayer
import android.widget.ImageView
import kotlin.jvm.internal.Ref

class MediaInfoListener(
    val shownFlag: Ref.BooleanRef,
    val overlay: ImageView
) : MediaPlayer.OnInfoListener {
    override fun onInfo(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        // 3 is MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, and 8 below is View.GONE.
        if (what == 3) {
            if (!shownFlag.element) {
                shownFlag.element = true
                try {
                    overlay.visibility = 8
                } catch (_: Exception) {
                }
            }
        }
        // Returning false reports the info event as not handled.
        return false
    }
}
