/*
 * Starts story video once the TextureView surface exists: a new MediaPlayer is stored on the
 * activity, bound to the surface, and prepared asynchronously with its listeners. Any setup
 * exception falls back to a timed progress of STORY_DURATION_MS. On surface destruction the
 * activity releases the player, and returning true lets the TextureView free the SurfaceTexture.
 */
package com.alberex.fesnuk

import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.view.Surface
import android.view.TextureView

class StoryTextureListener(private val activity: MainActivity, 
    private val story: UserStory,) : TextureView.SurfaceTextureListener {
    override fun onSurfaceTextureAvailable(st: SurfaceTexture, width: Int, height: Int) {
        try {
            val mp = MediaPlayer()
            activity.storyPlayer = mp
            mp.setSurface(Surface(st))
            mp.setDataSource(story.imageUri)
            mp.setLooping(false)
            mp.setOnPreparedListener(PlayerPreparedListener(activity))
            mp.setOnCompletionListener(CompletionListener(activity, 2))
            mp.setOnErrorListener(MediaErrorHandler(activity, 3))
            mp.prepareAsync()
        } catch (_: Exception) {
            activity.storyStartProgress(activity.STORY_DURATION_MS)
        }
    }
    override fun onSurfaceTextureSizeChanged(st: SurfaceTexture, width: Int, height: Int) {}
    override fun onSurfaceTextureUpdated(st: SurfaceTexture) {}
    override fun onSurfaceTextureDestroyed(st: SurfaceTexture): Boolean { activity.releaseStoryPlayer(); return true }}
