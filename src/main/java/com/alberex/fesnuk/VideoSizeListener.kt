/*
 * On each video size change, passes the frame, the texture view and the player to MainActivity's
 * fitCover helper, ignoring the reported width and height.
 */
package com.alberex.fesnuk

import android.media.MediaPlayer
import android.view.TextureView
import android.widget.FrameLayout

class VideoSizeListener(val frame: FrameLayout, val textureView: TextureView) : MediaPlayer.OnVideoSizeChangedListener {
    override fun onVideoSizeChanged(mp: MediaPlayer, width: Int, height: Int) = MainActivity.`addCoverVideo$fitCover`(frame, textureView, mp)
}
