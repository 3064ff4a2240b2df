/*
 * Drives the chat screens end to end, with the signed-in user ani using the UI and server calls
 * made as budi standing for the other side. Each test starts from a one-to-one chat that budi
 * creates with ani in setup. Server-side changes made by budi reach the screen only when the main
 * looper's clock is moved forward past the polling interval, so idleFor is followed by waitFor.
 * Long-press menus are driven by item position, and those positions differ between one's own
 * messages and other people's.
 */
package com.alberex.fesnuk

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.media.MediaRecorder
import android.net.Uri
import android.os.Looper
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowMediaRecorder
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ChatTest : AppTest() {
    private lateinit var chat: String

    @Before fun twoFriendsWithAChat() {
        friendsSignedInAsAni()
        // The chat id kept here is used to open the chat route and to send and read messages in
        // every test.
        chat = api.callAs(budi, "create_chat", mapOf("usernames" to listOf("ani"))).getString("chat_id")
    }

    /**
     * Extra fields are added to the text field, so post_id or audio fields can go out with an
     * empty text.
     */
    private fun send(text: String, extra: Map<String, Any?> = emptyMap()) = api.callAs(budi, "send_message", mapOf("chat_id" to chat, "text" to text) + extra)
    /**
     * The wait also needs a click listener on the send icon, because the input is not usable until
     * it has one.
     */
    private fun openChat() { a.openRoute("chatid:$chat"); waitFor { a.currentChatMessages!!.childCount > 0 && a.chatSendIcon!!.hasOnClickListeners() } }
    /**
     * This picks the long-clickable bubble that holds the text, not the TextView itself, so the
     * long press reaches the message menu.
     */
    private fun bubbleOf(text: String) = a.currentChatMessages!!.allViews().first { v -> v.isLongClickable && v.allViews().any { (it as? TextView)?.text == text } }
    private fun input() = a.chatInput!!

    @Test fun chatListShowsUnreadAndRefreshesEvery30Seconds() {
        send("Halo Ani"); start()
        a.openRoute("chat"); waitFor { texts().contains("Halo Ani") }
        // The "1" is the row's unread badge, and "Chat (1)" is the same count shown on the chat
        // label.
        assertTrue(texts().contains("Budi") && texts().contains("1") && texts().contains("Chat (1)"))
        send("Masih di sana?")
        // Moving the clock 31 s passes the 30 s refresh, so the list reloads and the unread count
        // becomes 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31))
        waitFor { texts().contains("Chat (2)") }
        click("Chat baru"); shadowOf(dialog()).view.allViews().filterIsInstance<TextView>().first { it.text == "Budi" }.performClick()
        // Choosing budi under "Chat baru" opens the existing chat instead of creating a second
        // one.
        waitFor { a.currentChatId == chat }
        a.openRoute("chat"); click("Grup baru")
        (shadowOf(dialog()).view as android.view.ViewGroup).allViews().filterIsInstance<CheckBox>().single().apply { assertEquals(0.5f, alpha); performClick(); assertEquals(1f, alpha) }
        (a.root.rootView.allViews() + (shadowOf(dialog()).view).allViews()).filterIsInstance<EditText>().last { it.hint == "Nama grup" }.setText("Geng")
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The new group gets an id different from the one-to-one chat.
        waitFor { a.currentChatId != null && a.currentChatId != chat }
        waitFor { texts().contains("Geng") }
    }

    @Test fun conversationPollsNewMessagesMarksReadAndShowsReceipts() {
        send("Pesan satu"); start(); openChat()
        assertTrue(texts().contains("Budi") && texts().contains("Pesan satu"))
        // Opening the chat marks it read on the server, which budi sees as a read_up_to above 0.
        waitFor { api.callAs(budi, "get_messages", mapOf("chat_id" to chat)).getLong("read_up_to") > 0 }
        send("Pesan dua")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        waitFor { texts().contains("Pesan dua") }
        // After the poll, "Pesan satu" appears only once, so new messages are added without
        // repeating ones already shown.
        assertEquals(1, texts().count { it == "Pesan satu" })
        input().setText("Balasan saya"); a.chatSendIcon!!.performClick()
        // Ani's own message carries a receipt suffix, "Terkirim" until budi reads it and "Dibaca"
        // after he marks the chat read and a poll runs.
        waitFor { texts().contains("Balasan saya") && texts().any { it.endsWith("Terkirim") } }
        api.callAs(budi, "mark_chat_read", mapOf("chat_id" to chat))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        waitFor { texts().any { it.endsWith("Dibaca") } }
        // Tapping the sender's name puts "@budi " in the input with the cursor after it, so
        // inserting at the cursor gives "@budi kapan?".
        click("Budi"); shadowOf(Looper.getMainLooper()).idle(); input().text.insert(input().selectionStart, "kapan?")
        assertEquals("@budi kapan?", input().text.toString())
    }

    @Test fun sendTextImageSharedPostAndReplyButNotEmpty() {
        send("Halo"); start(); openChat()
        val icon = a.chatSendIcon!!.drawable
        input().setText("Teks")
        // Typing changes the send icon's drawable away from the one shown for an empty input.
        assertNotEquals(icon, a.chatSendIcon!!.drawable)
        a.chatSendIcon!!.performClick(); waitFor { texts().contains("Teks") }
        val png = File.createTempFile("foto", ".png").apply { writeBytes(byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47, 9)) }
        click("▣")
        // Clicking "▣" starts an activity, and answering it with RESULT_OK and the file's Uri
        // picks that file as the image for the next send.
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivity, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        a.chatSendIcon!!.performClick()
        waitFor { a.currentChatMessages!!.allViews().count { it is ImageView } >= 1 }
        val post = api.callAs(budi, "create_post", mapOf("text" to "Lihat kucing ini")).getJSONObject("post").getString("id")
        send("", mapOf("post_id" to post))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5))
        waitFor { texts().contains("Lihat kucing ini") }
        // Menu item 0 puts the bubble into reply mode, and the next sent text carries the "↪ Budi:
        // Halo" preview.
        bubbleOf("Halo").performLongClick(); shadowOf(dialog()).clickOnItem(0)
        input().setText("Jawaban"); a.chatSendIcon!!.performClick()
        waitFor { texts().contains("↪ Budi: Halo") }
        val before = a.chatDisplayedIds.size
        // A whitespace-only text leads to a dialog and no new message; the server's count is
        // compared with the number of messages displayed beforehand.
        input().setText("   "); a.chatSendIcon!!.performClick(); shadowOf(Looper.getMainLooper()).idle()
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing)
        assertEquals(before, api.callAs(ani, "get_messages", mapOf("chat_id" to chat)).getJSONArray("messages").length())
    }

    /**
     * Native graphics give real measurement and drawing, which the layout height check at the end
     * of this test needs.
     */
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test fun stickersPickFavouriteSendAndReply() {
        val img = api.callAs(budi, "upload_image", mapOf("data" to "iVBORw0KGgo=")).getString("url")
        // The pack holds the same uploaded image twice, so the sticker dialog shows two tiles.
        api.callAs(budi, "create_sticker_pack", mapOf("name" to "Kucing", "image_urls" to listOf(img, img)))
        send("Halo, besok mau ke mana?"); start(); openChat()
        a.stickerChatId = null
        a.root.allViews().filterIsInstance<TextView>().first { it.text == "☺" }.performClick()
        waitFor { a.stickerDialog?.isShowing == true }
        val tiles = (shadowOf(dialog()).view).allViews().filterIsInstance<ImageView>()
        // A long press on a tile makes it a favourite; the wait reads ani's favourites from the
        // server.
        tiles[1].performLongClick()
        waitFor { api.callAs(ani, "get_sticker_packs", emptyMap()).getJSONArray("favorites").length() == 1 }
        tiles[0].performClick()
        // Tapping a tile sends that sticker as the chat's only image message.
        waitFor { a.currentChatMessages!!.allViews().count { it is ImageView } == 1 }
        bubbleOf("Halo, besok mau ke mana?").performLongClick(); shadowOf(dialog()).clickOnItem(0)
        a.root.allViews().filterIsInstance<TextView>().first { it.text == "☺" }.performClick()
        // After reply mode is chosen, the dialog shows three images: the two pack tiles and the
        // one favourite.
        waitFor { a.stickerDialog?.isShowing == true && shadowOf(dialog()).view.allViews().count { it is ImageView } == 3 }
        shadowOf(dialog()).view.allViews().filterIsInstance<ImageView>()[0].performClick()
        waitFor { texts().contains("↪ Budi: Halo, besok mau ke mana?") }
        // Sending the sticker reply brings back the normal hint.
        assertEquals("Tulis pesan...", input().hint)
        // The reply preview's laid-out text must fit within its view's height, so it is not cut
        // off.
        a.currentChatMessages!!.textView("↪ Budi: Halo, besok mau ke mana?").run { assertTrue(layout.height <= height) }
    }

    /**
     * The counter makes the amplitude cycle through 16000, 28000 and 4000, so a recording holds
     * exactly three distinct readings.
     */
    @Implements(MediaRecorder::class) class LoudMic : ShadowMediaRecorder() { var n = 0; @Implementation fun getMaxAmplitude() = ++n % 3 * 12000 + 4000 }

    @Config(shadows = [LoudMic::class])
    @Test fun voiceNoteRecordPreviewSendAndPlay() {
        send("Halo"); start(); openChat()
        // Tapping the send icon with an empty input opens the recording sheet.
        a.chatSendIcon!!.performClick(); shadowOf(Looper.getMainLooper()).idle()
        val sheet = shadowOf(dialog()).view
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300))
        sheet.allViews().filterIsInstance<TextView>().first { it.text == "Berhenti" }.performClick()
        assertTrue(sheet.allViews().any { (it as? TextView)?.text == "Pratinjau pesan suara" })
        // Three bytes are written into the recorded cache file so that the voice note being sent
        // has content.
        File(a.cacheDir.listFiles()!!.first { it.name.startsWith("voice") }.path).writeBytes(byteArrayOf(1, 2, 3))
        sheet.allViews().filterIsInstance<TextView>().first { it.text == "Kirim" }.performClick()
        waitFor { a.voiceViews.isNotEmpty() }
        val msg = a.voiceViews.keys.single()
        // Index 1 is the voice note, because budi's "Halo" is message 0.
        val levels = api.callAs(budi, "get_messages", mapOf("chat_id" to chat)).getJSONArray("messages").getJSONObject(1).getJSONArray("audio_levels").let { l -> List(l.length()) { l.getInt(it) } }
        assertTrue(levels.size >= 4 && levels.toSet().size == 3)
        // Each of the 20 bars takes the level at index i*size/20, and its expected height is 4 +
        // level/5 passed through dp.
        assertEquals(List(20) { a.dp(4 + levels[it * levels.size / 20] / 5) }, a.voiceViews.values.single().second.map { it.layoutParams.height })
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(msg.localPath), ShadowMediaPlayer.MediaInfo(4000, 0))
        a.currentChatMessages!!.allViews().filterIsInstance<TextView>().first { it.text == "▶" }.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        // With a 4000 ms clip, 2.5 s of playback shows the elapsed time in whole seconds, 0:02.
        assertEquals("0:02", a.vnLabel!!.text.toString())
        // The sleep runs to the start of the next wall-clock second before the two notes of 7 s
        // and 8 s are sent.
        Thread.sleep(1000 - System.currentTimeMillis() % 1000); repeat(2) { send("", mapOf("audio_url" to msg.localPath, "audio_duration" to 7 + it)) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); waitFor { texts().contains("0:08") }
        // Index 1 of the play buttons belongs to the 7 s note.
        a.currentChatMessages!!.allViews().filterIsInstance<TextView>().filter { it.text == "▶" }[1].performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500))
        // The 7 s note's own bars fill as it plays: 2.5 s of 7 s is some 7 of 20 (the recorded one's length counts real seconds).
        assertTrue(texts().contains("0:08") && !texts().contains("0:07") && a.vnWavePlayed in 5..15)
    }

    @Test fun longPressCopyEditPinForwardAndDelete() {
        val geng = api.callAs(budi, "create_chat", mapOf("usernames" to listOf("ani"), "name" to "Geng")).getString("chat_id")
        // The token in the preferences is set to ani's after start().
        start(); api.prefs.edit().putString("api_token", ani).commit()
        api.callAs(ani, "send_message", mapOf("chat_id" to chat, "text" to "Tulisan saya"))
        val post = api.callAs(budi, "create_post", mapOf("text" to "Kucing")).getJSONObject("post").getString("id")
        // A voice note with explicit duration and levels and a shared post are both sent, so both
        // can later be forwarded.
        send("", mapOf("audio_url" to "http://127.0.0.1/a.m4a", "audio_duration" to 3, "audio_levels" to listOf(1, 2))); send("", mapOf("post_id" to post))
        openChat()
        fun clip() = (a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text
        // For budi's message, item 1 copies the text to the clipboard.
        a.currentChatMessages!!.textView("Tulisan saya").performLongClick(); shadowOf(dialog()).clickOnItem(1)
        assertEquals("Tulisan saya", clip())
        // For ani's own message, item 2 edits it, and the dialog's view is the EditText holding
        // the new text.
        bubbleOf("Tulisan saya").performLongClick(); shadowOf(dialog()).clickOnItem(2)
        (shadowOf(dialog()).view as EditText).setText("Tulisan baru"); dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { texts().contains("Tulisan baru") && texts().any { it.contains("diedit") } }
        // Item 4 pins the message, and a "📌 Anda: …" bar appears.
        bubbleOf("Tulisan baru").performLongClick(); shadowOf(dialog()).clickOnItem(4)
        waitFor { texts().contains("📌 Anda: Tulisan baru") }
        // Tapping the pinned bar changes the clipboard from the earlier copy to the pinned text.
        click("📌 Anda: Tulisan baru"); assertEquals("Tulisan baru", clip())
        // On a pinned message, item 4 reads "Lepas sematan", and item 5 forwards.
        bubbleOf("Tulisan baru").performLongClick(); assertEquals("Lepas sematan", dialog().listView.adapter.getItem(4)); shadowOf(dialog()).clickOnItem(5)
        waitFor { a.pickerDialog?.isShowing == true }; shadowOf(dialog()).view.textView("Geng").performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "Terkirim" }
        assertEquals("Tulisan baru", api.callAs(ani, "get_messages", mapOf("chat_id" to geng)).getJSONArray("messages").getJSONObject(0).getString("text"))
        // On budi's messages, item 3 forwards; here it forwards the voice note and the shared post
        // to "Geng".
        for (t in listOf("▶", "Kucing")) { bubbleOf(t).performLongClick(); shadowOf(dialog()).clickOnItem(3); waitFor { a.pickerDialog?.isShowing == true }; shadowOf(dialog()).view.textView("Geng").performClick() }
        // The forwarded copies keep the audio URL, duration and levels, and the post's text.
        waitFor { api.callAs(ani, "get_messages", mapOf("chat_id" to geng)).getJSONArray("messages").toString().let { s -> listOf("a.m4a", "\"audio_duration\":3", "[1,2]", "Kucing").all { it in s } } }
        // On ani's own message, item 3 deletes, which also removes the pin bar.
        bubbleOf("Tulisan baru").performLongClick(); shadowOf(dialog()).clickOnItem(3)
        waitFor { texts().contains("Pesan dihapus") && texts().none { it.startsWith("📌") } }
    }

    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Test fun sendButtonAndTabIconsShowAndDiffer() {
        send("Halo"); start(); openChat()
        // Each view is drawn into a bitmap of its own size, and its pixels are compared as a list.
        fun shot(v: android.view.View) = Bitmap.createBitmap(v.width, v.height, Bitmap.Config.ARGB_8888).also { v.draw(Canvas(it)) }
            .let { b -> IntArray(b.width * b.height).also { b.getPixels(it, 0, b.width, 0, 0, b.width, b.height) }.toList() }
        val mic = shot(a.chatSendIcon!!); input().setText("Hai"); val send = shot(a.chatSendIcon!!)
        // OR with Color.BLACK forces full alpha, so a pixel counts only if it is visible and not
        // white; each icon needs more than 100 such pixels.
        for (icon in listOf(mic, send)) assertTrue(icon.count { Color.alpha(it) > 0 && it or Color.BLACK != Color.WHITE } > 100)
        assertNotEquals(mic, send)
        // All five navigation icons must draw differently.
        assertEquals(5, a.navItems.map { shot(it.icon) }.distinct().size)
    }
}
