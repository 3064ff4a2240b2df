/*
 * Checks the actions that finish later than the tap, such as server replies, uploads, media picks
 * and composer callbacks, by driving the screens that start them. Setup makes ani and budi friends
 * and has budi create a chat with ani. Helpers pick media by answering the started activity and
 * read the chat's messages back as ani. Each test waits for the later UI or server state rather
 * than checking it right after the click.
 */
package com.alberex.fesnuk

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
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
import java.io.File
import java.time.Duration

/** The deferred steps, uploads and composer callbacks, driven through the screens that join them. */
@RunWith(RobolectricTestRunner::class)
class DeferredSlotsTest : AppTest() {
    private lateinit var chat: String

    @Before fun friendsWithAChat() {
        friendsSignedInAsAni()
        chat = api.callAs(budi, "create_chat", mapOf("usernames" to listOf("ani"))).getString("chat_id")
    }

    /**
     * Only views on screen are searched, so rows on hidden tabs or screens are left out.
     */
    private fun views() = a.root.allViews().filter { it.isShown }
    private fun inDialog(text: String) = shadowOf(dialog()).view.allViews().filterIsInstance<TextView>().first { it.text == text }
    /**
     * Five fixed bytes are written to a temp .png file, and its Uri is what the pick returns.
     */
    private fun png() = Uri.fromFile(File.createTempFile("foto", ".png").apply { writeBytes(byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47, 7)) })
    /**
     * The result answers whichever activity was started last, and idling the looper runs the
     * handling that follows.
     */
    private fun pick(uri: Uri) { shadowOf(a).receiveResult(shadowOf(a).nextStartedActivity, Activity.RESULT_OK, Intent().setData(uri)); shadowOf(Looper.getMainLooper()).idle() }
    private fun messages() = api.callAs(ani, "get_messages", mapOf("chat_id" to chat)).getJSONArray("messages")

    @Test fun pollKirimWaitsForTheServerAndCanRetry() {
        start(); waitFor { a.feedList != null }
        click("Polling")
        val options = shadowOf(dialog()).view as EditText
        options.setText("Nasi")
        val send = dialog().getButton(AlertDialog.BUTTON_POSITIVE)
        // The button is disabled while the request is pending and enabled again once the server
        // answers.
        send.performClick(); assertFalse(send.isEnabled)
        waitFor { send.isEnabled }
        // With a single option, the server's error is shown as a toast and the dialog stays open
        // for another try.
        assertEquals("Polling butuh minimal dua pilihan", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog().isShowing)
        options.setText("Nasi\nMie"); send.performClick()
        // The second try, with two lines, creates the poll and closes the dialog.
        waitFor { !dialog().isShowing && a.feedPosts.any { it.extras["poll"] != null } }
    }

    @Test fun postCardAvatarSharedBoxAndSendViaChat() {
        val post = api.callAs(budi, "create_post", mapOf("text" to "Asli")).getJSONObject("post").getString("id")
        api.callAs(ani, "share_post", mapOf("post_id" to post, "text" to "Lihat"))
        start(); waitFor { a.feedPosts.size == 2 }
        // the shared box's author name opens the author's profile (the merge moved it off the box)
        a.feedList!!.allViews().filterIsInstance<TextView>().first { it.text.toString() == "Budi" && it.hasOnClickListeners() && (it.parent as LinearLayout).allViews().any { v -> (v as? TextView)?.text?.toString() == "Asli" } }.performClick()
        assertEquals("profile:budi", a.currentRoute)
        a.openRoute("feed"); waitFor { a.feedPosts.size == 2 && a.feedList!!.childCount > 0 }
        // "A" is ani's clickable avatar initial on her own share.
        a.feedList!!.allViews().filterIsInstance<TextView>().first { it.text == "A" && it.hasOnClickListeners() }.performClick()
        assertEquals("profile:ani", a.currentRoute)
        a.openRoute("feed"); waitFor { a.feedList!!.childCount > 0 }
        // The neutral button of the share dialog sends the post through a chat.
        click("Bagikan"); dialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick()
        waitFor { a.pickerDialog?.isShowing == true }
        inDialog("Budi").performClick()
        // The chat message carries the post rather than text.
        waitFor { messages().length() == 1 && messages().getJSONObject(0).has("post") }
    }

    @Test fun editPostSavesOnlyAChangedText() {
        api.callAs(ani, "create_post", mapOf("text" to "Lama"))
        start(); waitFor { a.feedPosts.isNotEmpty() && a.feedList!!.childCount > 0 }
        click("⋯"); shadowOf(dialog()).clickOnItem(0)
        val save = dialog().getButton(AlertDialog.BUTTON_POSITIVE)
        // Save stays disabled while the text equals the old text.
        assertFalse(save.isEnabled)
        (shadowOf(dialog()).view as EditText).setText("Baru")
        assertTrue(save.isEnabled)
        save.performClick(); waitFor { a.feedPosts.single().text == "Baru" }
    }

    @Test fun commentStickersShowTenMoreOnRequestAndPostOne() {
        val img = api.callAs(budi, "upload_image", mapOf("data" to "iVBORw0KGgo=")).getString("url")
        api.callAs(budi, "create_sticker_pack", mapOf("name" to "Kucing", "image_urls" to List(12) { img }))
        api.callAs(budi, "create_post", mapOf("text" to "Halo"))
        start(); waitFor { a.feedList!!.childCount > 0 }
        click("Komentar") // a long press on ☺ browses all stickers (a tap picks one for the typed comment)
        a.root.allViews().filterIsInstance<TextView>().last { it.text.toString() == "☺" }.performLongClick()
        waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        fun tiles() = shadowOf(dialog()).view.allViews().filterIsInstance<ImageView>()
        // The sticker dialog first shows 10 of the 12 stickers, and "Muat lebih banyak" shows the
        // remaining 2.
        assertEquals(10, tiles().size)
        inDialog("Muat lebih banyak").performClick()
        assertEquals(12, tiles().size)
        tiles()[0].performClick()
        // A tapped sticker is posted as a comment whose text is the image URL.
        waitFor { !dialog().isShowing && a.feedPosts.any { p -> p.comments.any { it.text == img } } }
    }

    @Test fun storyWithAPickedImage() {
        start(); waitFor { a.storyBar!!.childCount > 0 }
        a.storyBar!!.getChildAt(0).performClick()
        inDialog("Pilih foto atau video").performClick()
        // The result is delivered straight to the activity with the request code of the story
        // pick, and a toast confirms the file's name.
        val image = png(); shadowOf(a).callOnActivityResult(PICK_STORY_MEDIA, Activity.RESULT_OK, Intent().setData(image))
        assertEquals("✓ " + image.lastPathSegment, ShadowToast.getTextOfLatestToast())
        (shadowOf(dialog()).view.allViews().filterIsInstance<EditText>().single()).setText("Pagi")
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The created story keeps both the caption and the picked image.
        waitFor { a.storyGroups.flatten().any { it.text == "Pagi" && it.imageUri != null } }
    }

    @Test fun pickedChatImageShowsInTheInputThenUploadsInARow() {
        start("chatid:$chat"); waitFor { a.chatSendIcon!!.hasOnClickListeners() }
        click("▣"); val image = png(); pick(image)
        // Before sending, the picked image shows only as the input's hint.
        assertEquals("[Foto] " + image.lastPathSegment, a.chatInput!!.hint.toString())
        a.chatSendIcon!!.performClick()
        // A progress bar shows in the messages at once, before the upload ends.
        assertTrue(a.currentChatMessages!!.allViews().any { it is android.widget.ProgressBar })
        // The progress bar goes away once the message exists on the server.
        waitFor { messages().length() == 1 && a.currentChatMessages!!.allViews().none { it is android.widget.ProgressBar } }
        assertTrue(messages().getJSONObject(0).optString("image_url").isNotEmpty())
    }

    @Test fun unreadBadgeMarksReadAndOpensPinnedRowAndSenderName() {
        val id = api.callAs(budi, "send_message", mapOf("chat_id" to chat, "text" to "Penting")).getJSONObject("message").getString("id")
        api.callAs(budi, "pin_message", mapOf("message_id" to id))
        // The unread badge "1" on the chat row is clickable.
        start("chat"); waitFor { views().any { it is TextView && it.text == "1" && it.hasOnClickListeners() } }
        views().filterIsInstance<TextView>().last { it.text.toString() == "1" }.performLongClick() // a long press reads and opens
        waitFor { a.currentRoute == "chatid:$chat" && a.chatDisplayedIds.isNotEmpty() }
        // Opening the chat through the badge leaves the chat with 0 unread.
        assertEquals(0, api.callAs(ani, "get_chats", emptyMap()).getJSONArray("chats").getJSONObject(0).getInt("unread_count"))
        waitFor { views().any { (it as? TextView)?.text == "📌 Penting" } }
        a.root.allViews().filterIsInstance<TextView>().last { it.text.toString() == "📌 Penting" }.performLongClick() // its box's Menu opens the message menu
        // The negative button of the pinned box opens the message menu, which has 5 items for
        // budi's message.
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); shadowOf(Looper.getMainLooper()).idle(); assertEquals(5, dialog().listView.adapter.count)
        // a long press on the sender's text opens the message menu; on their name, their profile
        dialog().dismiss(); a.currentChatMessages!!.allViews().filterIsInstance<TextView>().first { it.text == "Penting" }.performLongClick()
        // Item 3 of that menu is "Teruskan".
        assertTrue(dialog().isShowing && dialog().listView.adapter.getItem(3) == "Teruskan")
        a.currentChatMessages!!.allViews().filterIsInstance<TextView>().first { it.text == "Budi" }.performLongClick(); assertEquals("profile:budi", a.currentRoute)
    }

    @Test fun voiceNoteBatalDiscardsTheRecording() {
        start("chatid:$chat"); waitFor { a.chatSendIcon!!.hasOnClickListeners() }
        a.chatSendIcon!!.performClick(); shadowOf(Looper.getMainLooper()).idle()
        val sheet = shadowOf(dialog()).view
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300))
        sheet.allViews().filterIsInstance<TextView>().first { it.text == "Berhenti" }.performClick()
        // Stopping leaves the recording as a file in the cache directory.
        assertTrue(a.cacheDir.listFiles()!!.any { it.name.startsWith("voice") })
        sheet.allViews().filterIsInstance<TextView>().first { it.text == "Batal" }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog().isShowing)
        // "Batal" closes the sheet, deletes the file and sends nothing.
        assertTrue(a.cacheDir.listFiles()!!.none { it.name.startsWith("voice") })
        assertEquals(0, messages().length())
    }
}
