/*
 * Each test seeds data on the server through api.callAs as one test user or another, opens a
 * screen with start or a.openRoute, and waits with waitFor until the asynchronous load shows in
 * the views. It then drives the views with clicks, long clicks, editor actions, dialog items and
 * activity results, and checks visible texts, the current route and the activity's loaded lists.
 * Robolectric shadows record the intents the app starts, the dialogs and toasts it shows, and the
 * state of its video views. The friendsSignedInAsAni fixture runs before every test.
 */
package com.alberex.fesnuk

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.text.Spanned
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVideoView
import java.io.File

/** The result handlers, error callbacks and thunks that the screens join (ActionThunk, ActionThunk2, ResultHandler, ExceptionResultMapper, MultiArgResultMapper). */
@RunWith(RobolectricTestRunner::class)
class WiringResultsTest : AppTest() {

    @Before fun friends() { friendsSignedInAsAni() }

    /**
     * Reads every TextView that allViews yields from the activity root, in that order, so
     * assertions can match visible text wherever it sits, including inside list rows.
     */
    override fun texts() = a.root.allViews().filterIsInstance<TextView>().map { it.text.toString() }
    /**
     * When several TextViews hold this exact text, the last one wins. If none does, last throws
     * NoSuchElementException and the test fails at that point.
     */
    private fun label(text: String) = a.root.allViews().filterIsInstance<TextView>().last { it.text.toString() == text }

    @Test fun chatEmptyListLeadsToFriendsRowShowsLastMessageAndSendKeySends() {
        start("chat"); waitFor { texts().contains("Belum ada percakapan") }
        // There is no waitFor before the assertion below, so the switch to the friends route must
        // happen inside the long-click handler itself.
        label("Belum ada percakapan").performLongClick()
        assertEquals("friends", a.currentRoute)
        val chat = api.callAs(budi, "create_chat", mapOf("usernames" to listOf("ani"))).getString("chat_id")
        // The text holds a blank line and indented spaces. The list row must show it as "Lihat
        // ini", so its preview collapses each run of whitespace to one space. The image URL must
        // appear on a visible ImageView whose tag is that same URL.
        api.callAs(budi, "send_message", mapOf("chat_id" to chat, "text" to "Lihat\n\n  ini", "image_url" to "http://127.0.0.1/x.png"))
        a.openRoute("chat"); waitFor { texts().contains("Lihat ini") }
        assertTrue(a.chatListBox!!.allViews().any { it is ImageView && it.visibility == View.VISIBLE && it.tag == "http://127.0.0.1/x.png" })
        // Waiting for the send icon to get a click listener marks the moment the chat screen has
        // finished its setup, so the input below is ready.
        a.openRoute("chatid:$chat"); waitFor { a.chatSendIcon!!.hasOnClickListeners() }
        // The message is sent through the keyboard's send action rather than the icon, and must
        // then show among the open chat's messages.
        a.chatInput!!.setText("Halo Budi"); a.chatInput!!.onEditorAction(EditorInfo.IME_ACTION_SEND)
        waitFor { a.currentChatMessages!!.allViews().any { (it as? TextView)?.text == "Halo Budi" } }
    }

    @Test fun postLinksTagsCountsAudienceStickerCommentAndComposerImage() {
        api.callAs(ani, "create_post", mapOf("text" to "Lihat https://contoh.id/a #Liburan"))
        api.callAs(budi, "create_sticker_pack", mapOf("name" to "Kucing", "image_urls" to listOf("http://127.0.0.1/s.png")))
        start(); waitFor { a.feedPosts.isNotEmpty() }
        val body = a.feedList!!.allViews().filterIsInstance<TextView>().first { it.text.startsWith("Lihat ") }
        assertEquals("Lihat contoh.id/a #Liburan", body.text.toString())
        val spans = body.text as Spanned
        // "Lihat " is 6 characters, so the link's span starts at offset 6. single fails if no
        // ClickableSpan, or more than one, starts there.
        spans.getSpans(0, spans.length, android.text.style.ClickableSpan::class.java).single { spans.getSpanStart(it) == 6 }.onClick(body)
        // Although the display is shortened, the started activity gets the full URL, scheme
        // included, as its data.
        assertEquals("https://contoh.id/a", shadowOf(a).nextStartedActivity.data.toString())
        // A long click on the share label must start a chooser intent.
        a.feedList!!.allViews().filterIsInstance<TextView>().first { it.text == "Bagikan" }.performLongClick()
        assertEquals(android.content.Intent.ACTION_CHOOSER, shadowOf(a).nextStartedActivity.action)
        assertTrue(texts().contains("👍 0 · 0 komentar"))
        // Clicking the audience label opens a choice dialog. Item index 2 must set the audience to
        // only_me, and the label must change to "Hanya saya".
        a.feedList!!.allViews().filterIsInstance<TextView>().first { it.text.contains(" · Publik") }.performClick()
        shadowOf(dialog()).clickOnItem(2)
        waitFor { a.feedPosts[0].audience == "only_me" && texts().any { it.contains(" · Hanya saya") } }
        // The comment label opens the comment input, and the smiley then opens the sticker dialog.
        label("Komentar").performClick(); label("☺").performClick()
        waitFor { a.stickerDialog?.isShowing == true }
        // Tapping the first sticker image posts a comment whose text is that sticker's image URL.
        // The comment count must then go from 0 to 1.
        shadowOf(dialog()).view.allViews().first { it is ImageView }.performClick()
        waitFor { a.feedPosts[0].comments.any { it.text == "http://127.0.0.1/s.png" } && texts().contains("👍 0 · 1 komentar") }
        // The picked photo is a temp file; its Uri is handed back below as the picker's result.
        val png = File.createTempFile("foto", ".png").apply { writeBytes(byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47)) }
        label("Foto").performClick()
        // receiveResult answers the intent that the photo label started, so the result reaches the
        // composer, which must then count one photo.
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivity, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        assertTrue(texts().contains("Kirim (1 foto)"))
        // The hashtag carries the only LinkSpan. Its click routes to tag:liburan, the lower-cased
        // form of #Liburan, and that screen must load the one matching post.
        spans.getSpans(0, spans.length, LinkSpan::class.java).single().onClick(body)
        assertEquals("tag:liburan", a.currentRoute)
        waitFor { a.hashtagPosts.size == 1 }
    }

    @Test fun reelCommentsLongPressPausesCoversAndControlsShowTheTime() {
        val id = api.callAs(budi, "create_reel", mapOf("caption" to "R1", "video_url" to "http://127.0.0.1/r.mp4")).getJSONObject("reel").getString("id")
        api.callAs(ani, "comment_reel", mapOf("reel_id" to id, "text" to "Keren"))
        start("reels"); waitFor { a.reels.isNotEmpty() }
        // The reel's comments must already be present in the loaded reel list, without opening a
        // separate comments view.
        assertEquals("Keren", a.reels[0].comments.single().text)
        val cover = a.reelList!!.allViews().filterIsInstance<VideoView>().single()
        // The long click on the cover's parent must be consumed, so it returns true, and must
        // pause the cover VideoView as ShadowVideoView records it.
        assertTrue((cover.parent as View).performLongClick())
        assertEquals(ShadowVideoView.PAUSE, shadowOf(cover).currentVideoState)
        val full = a.fullscreenVideoView!!
        // The first tap hides the shown controls, the second shows them again with the time.
        full.seekTo(65000); (full.parent as View).performClick(); (full.parent as View).performClick()
        // 65000 ms is 1 minute 5 seconds, so the controls show "1:05 / " followed by the duration.
        assertTrue(texts().any { it.startsWith("1:05 / ") })
        label("✕").performClick()
        label("+ Reel").performClick()
        // callOnActivityResult delivers the picked video under the PICK_REEL_VIDEO request code
        // without a started intent. The preview's first child must then be a VideoView.
        shadowOf(a).callOnActivityResult(PICK_REEL_VIDEO, Activity.RESULT_OK, Intent().setData(Uri.parse("file:///tmp/r.mp4")))
        assertTrue(a.reelPreview!!.getChildAt(0) is VideoView)
    }

    @Test fun groupFormClosesOnSaveAndReportsAreCountedByReason() {
        val post = api.callAs(ani, "create_post", mapOf("text" to "Halo")).getJSONObject("post").getString("id")
        // This files two Spam reports and one Kekerasan report on the same post. The reports
        // screen must count them per reason as "Spam (2) · Kekerasan (1)".
        for (reason in listOf("Spam", "Kekerasan", "Spam")) api.callAs(budi, "report", mapOf("target_type" to "post", "target_id" to post, "reason" to reason, "note" to ""))
        start("reports"); waitFor { texts().contains("Spam (2) · Kekerasan (1)") }
        a.openRoute("groups"); label("+ Buat grup").performClick()
        val form = dialog()
        (shadowOf(form).view.textView("Nama grup") as EditText).setText("Kopi")
        shadowOf(form).view.textView("Simpan").performClick()
        // Saving must both open the new group's route, group: followed by its id, and dismiss the
        // form dialog.
        waitFor { a.currentRoute.startsWith("group:") }
        assertFalse(form.isShowing)
    }

    @Test fun failedLoadsShowTheirErrors() {
        // A profile whose user does not exist must show an error text that starts with the
        // username.
        start(); a.openRoute("profile:hantu")
        waitFor { texts().any { it.startsWith("hantu: ") } }
        // commit writes the setting synchronously, so the next route already uses this API URL on
        // port 1. Every load after this point is expected to fail.
        api.prefs.edit().putString("api_url", "http://127.0.0.1:1/api").commit()
        for (route in listOf("market", "game", "groups", "pages", "events", "reels", "notifs", "reports")) {
            // Each screen must report its failed load with a toast. Resetting ShadowToast first
            // makes the count reflect only the route just opened.
            ShadowToast.reset(); a.openRoute(route); waitFor { ShadowToast.shownToastCount() > 0 }
        }
        // The friends screen shows its failed load in place of its content (ExceptionCallback 1).
        a.openRoute("friends"); waitFor { a.currentSection!!.childCount == 1 && (a.currentSection!!.getChildAt(0) as TextView).text != "Cari orang" }
    }
}
