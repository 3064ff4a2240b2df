/*
 * Tests story, reel and post video playback under Robolectric, where no real decoding happens.
 * Video length and failures are set through ShadowMediaPlayer.addMediaInfo and addException, keyed
 * by the video's data source. Surface callbacks are fired by hand, since nothing renders. Time
 * passes only when idle advances the main looper's virtual clock, which lets the timed story
 * advance and the control auto-hide run on demand. Picker results are fed in with
 * callOnActivityResult.
 */
package com.alberex.fesnuk

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.SurfaceTexture
import android.media.MediaPlayer
import android.net.Uri
import android.os.Looper
import android.view.TextureView
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.VideoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StoryReelVideoTest : AppTest() {

    @Before fun friends() {
        friendsSignedInAsAni()
    }

    /**
     * Advances the main looper's virtual clock by ms, so timed callbacks posted within that span
     * run without real waiting.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    /**
     * Finds the story bar's clickable tile by a label shown anywhere inside it; the "+" tile is
     * found the same way.
     */
    private fun tile(label: String) = a.storyBar!!.allViews().first { v -> v is android.widget.LinearLayout && v.hasOnClickListeners() && v.allViews().any { (it as? TextView)?.text == label } }

    @Test fun storyBarOrderAddAndTimedViewerWithVideoLengthAndFallback() {
        api.callAs(ani, "create_story", mapOf("text" to "Punya saya"))
        api.callAs(budi, "create_story", mapOf("text" to "Satu"))
        api.callAs(budi, "create_story", mapOf("video_url" to "http://127.0.0.1/v.mp4"))
        start(); waitFor { a.storyGroups.size == 2 }
        // ani posted first, yet budi's group is expected to come first and ani's own group last.
        assertEquals(listOf("budi", "ani"), a.storyGroups.map { it[0].user })
        tile("+").performClick()
        (shadowOf(dialog()).view as android.view.ViewGroup).allViews().filterIsInstance<EditText>().single().setText("Cerita baru")
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { a.storyGroups.flatten().any { it.text == "Cerita baru" } }

        tile("Budi").performClick()
        assertEquals("Satu", a.viewerStories[a.storyIndex].text)
        // Waiting 200 ms past one story's duration moves the viewer from the text story on to
        // budi's video story.
        idle(a.STORY_DURATION_MS + 200)
        val video = a.viewerStories[a.storyIndex]
        assertEquals(android.graphics.Color.BLACK, (a.storyOverlay!!.background as android.graphics.drawable.ColorDrawable).color)
        // The video is given an 8000 ms length, so the viewer's progress can follow the video
        // instead of the fixed story duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.imageUri), ShadowMediaPlayer.MediaInfo(8000, 0))
        val texture = a.storyOverlay!!.allViews().filterIsInstance<TextureView>().single()
        // Robolectric never creates a surface, so the callback is invoked directly to start
        // playback.
        texture.surfaceTextureListener!!.onSurfaceTextureAvailable(SurfaceTexture(0), 100, 100)
        idle(10)
        assertEquals(8000, a.storyProgress!!.max)
        // 8300 ms passes the 8000 ms video, which is budi's last story, so the viewer closes and
        // all his stories count as seen.
        idle(8300)
        assertNull(a.storyOverlay)
        assertTrue(a.seenStories.containsAll(a.storyGroups.first { it[0].user == "budi" }.map { it.id }))

        // The same source now fails to load, and the progress bar falls back to STORY_DURATION_MS.
        ShadowMediaPlayer.addException(DataSource.toDataSource(video.imageUri), java.io.IOException("rusak"))
        a.openStoryViewer(video)
        a.storyOverlay!!.allViews().filterIsInstance<TextureView>().single().surfaceTextureListener!!.onSurfaceTextureAvailable(SurfaceTexture(0), 100, 100)
        idle(10)
        assertEquals(a.STORY_DURATION_MS.toInt(), a.storyProgress!!.max)
    }

    @Test fun reelsRankedLikedCommentedAndAdded() {
        val fresh = api.callAs(ani, "create_reel", mapOf("caption" to "Baru", "video_url" to "http://127.0.0.1/a.mp4")).getJSONObject("reel").getString("id")
        val liked = api.callAs(budi, "create_reel", mapOf("caption" to "Populer", "video_url" to "http://127.0.0.1/b.mp4")).getJSONObject("reel").getString("id")
        api.callAs(budi, "like_reel", mapOf("reel_id" to liked)); api.callAs(budi, "comment_reel", mapOf("reel_id" to liked, "text" to "Keren"))
        start(); a.openRoute("reels"); waitFor { a.reels.size == 2 }
        // The reel with a like and a comment is expected to rank ahead of the other.
        assertEquals(listOf(liked, fresh), a.reels.map { it.id })
        idle(100); assertEquals(0, (a.content!!.getChildAt(0) as android.widget.ScrollView).scrollY)
        // Robolectric never prepares VideoViews on its own, so each cover's prepared listener is
        // fired by hand.
        val covers = a.reelList!!.allViews().filterIsInstance<VideoView>().onEach { shadowOf(it).onPreparedListener.onPrepared(MediaPlayer()) }
        (covers[0].parent as View).performClick(); click("✕"); idle(10)
        // Opening one cover and closing it with ✕ leaves every cover playing.
        assertTrue(covers.all { it.isPlaying })
        // The first "♡ 0" belongs to fresh, since the other reel already has one like.
        a.reelList!!.allViews().filterIsInstance<TextView>().first { it.text == "♡ 0" }.performClick()
        waitFor { a.reels.first { it.id == fresh }.cachedExpanded == 1 }
        a.reelList!!.allViews().filterIsInstance<TextView>().first { it.text == "Komentar 0" }.performClick()
        a.reelList!!.allViews().filterIsInstance<EditText>().single().setText("Mantap")
        a.reelList!!.allViews().filterIsInstance<TextView>().last { it.text == "Kirim" }.performClick()
        waitFor { a.reels.first { it.id == fresh }.comments.any { it.text == "Mantap" } }

        // The "+ Reel" button sits outside reelList, so it is looked up from the root view.
        a.reelList!!.rootView.allViews().filterIsInstance<TextView>().first { it.text == "+ Reel" }.performClick()
        val sheet = shadowOf(dialog()).view
        sheet.allViews().filterIsInstance<EditText>().single().setText("Reel saya")
        sheet.allViews().filterIsInstance<TextView>().first { it.text == "Pilih video" }.performClick()
        val file = File.createTempFile("klip", ".mp4").apply { writeBytes(byteArrayOf(0, 0, 0, 24)) }
        assertEquals("video/*", shadowOf(a).nextStartedActivityForResult.intent.type)
        // The picked file comes back under PICK_REEL_VIDEO; its few bytes never need to play.
        shadowOf(a).callOnActivityResult(PICK_REEL_VIDEO, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { a.reels.any { it.caption == "Reel saya" } }
    }

    @Test fun postVideoPlaysInCoverAndFullscreenWithControls() {
        api.callAs(budi, "create_post", mapOf("text" to "Video", "video_url" to "http://127.0.0.1/c.mp4"))
        // A 65000 ms length is given to the post's video, which the time label shows as 1:05.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://127.0.0.1/c.mp4"), ShadowMediaPlayer.MediaInfo(65000, 0))
        start(); waitFor { a.feedPosts.isNotEmpty() }
        // The post's video frame is tagged with its URL, which is how it is found here.
        val frame = a.feedList!!.allViews().first { it.tag == "http://127.0.0.1/c.mp4" } as FrameLayout
        frame.allViews().filterIsInstance<TextureView>().single().surfaceTextureListener!!.onSurfaceTextureAvailable(SurfaceTexture(0), 100, 100)
        // After 1300 ms of playback, the frame's second child is hidden.
        idle(1300)
        assertEquals(View.GONE, frame.getChildAt(1).visibility)

        frame.performClick()
        val video = a.fullscreenVideoView!!
        // A player prepared on the registered source reports the 65000 ms length to the fullscreen
        // controls.
        val player = MediaPlayer().apply { setDataSource("http://127.0.0.1/c.mp4"); prepare() }
        shadowOf(video).onPreparedListener.onPrepared(player)
        val time = a.fullscreenControls!!.allViews().filterIsInstance<TextView>().last()
        assertEquals("0:00 / 1:05", time.text.toString())
        // 3100 ms without input hides the fullscreen controls; tapping their parent brings them
        // back.
        idle(3100)
        assertEquals(View.GONE, a.fullscreenControls!!.visibility)
        (a.fullscreenControls!!.parent as View).performClick()
        assertEquals(View.VISIBLE, a.fullscreenControls!!.visibility)
        a.fullscreenControls!!.allViews().filterIsInstance<TextView>().first { it.text == "❚❚" }.performClick()
        assertTrue(!video.isPlaying)
    }
}
