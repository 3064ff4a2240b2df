package com.alberex.fesnuk

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The dialog dispatchers as the screens join them: forms, quick edits, pickers, sheets and message taps. */
@RunWith(RobolectricTestRunner::class)
class DialogSlotsTest {
    @get:Rule val api = ServerRule()
    private lateinit var ani: String
    private lateinit var budi: String
    private lateinit var a: MainActivity

    @Before fun friends() {
        ani = api.register("ani"); budi = api.register("budi")
        api.callAs(ani, "send_friend_request", mapOf("username" to "budi"))
        api.callAs(budi, "respond_friend_request", mapOf("username" to "ani", "accept" to true))
        api.prefs.edit().putString("api_token", ani).commit()
    }

    private fun start(route: String) { a = Robolectric.buildActivity(MainActivity::class.java).setup().get(); waitFor { a.meUsername == "ani" }; a.openRoute(route) }
    private fun texts() = a.root.allViews().filter { it is TextView && it !is EditText && it.isShown }.map { (it as TextView).text.toString() }
    private fun click(text: String) { waitFor { texts().contains(text) }; a.root.allViews().filterIsInstance<TextView>().last { it.text.toString() == text }.performClick() }
    private fun dialog() = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
    private fun views() = shadowOf(dialog()).view.allViews()
    private fun fields() = views().filterIsInstance<EditText>()
    private fun button(which: Int) { dialog().getButton(which).performClick(); shadowOf(Looper.getMainLooper()).idle() }
    private fun clip() = (a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
    private fun png() = Uri.fromFile(File.createTempFile("foto", ".png").apply { writeBytes(byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47)) })
    private fun chat() = api.callAs(budi, "create_chat", mapOf("usernames" to listOf("ani"))).getString("chat_id")
    private fun lastMessage(chat: String) = api.callAs(budi, "get_messages", mapOf("chat_id" to chat)).getJSONArray("messages").let { it.optJSONObject(it.length() - 1) }

    @Test fun ownProfileNameBioAndDetailsEditInPlace() {
        api.callAs(ani, "update_profile", mapOf("bio" to "Halo", "job" to "Guru"))
        start("profile"); click("Ani")
        fields().single().setText("Ani Baru"); button(AlertDialog.BUTTON_POSITIVE)
        click("Halo"); fields().single().setText("Suka kopi"); button(AlertDialog.BUTTON_POSITIVE)
        waitFor { texts().containsAll(listOf("Ani Baru", "Suka kopi")) }
        click("Bekerja di Guru"); fields()[0].setText("Dosen"); fields()[1].setText("Bogor"); button(AlertDialog.BUTTON_POSITIVE)
        waitFor { texts().containsAll(listOf("Bekerja di Dosen", "Tinggal di Bogor")) }
        click("Tinggal di Bogor"); button(AlertDialog.BUTTON_NEUTRAL)
        waitFor { texts().none { it.startsWith("Bekerja di") || it.startsWith("Tinggal di") } }
    }

    @Test fun othersDetailIsCopiedAndPeopleRowsOfferTheirActions() {
        api.callAs(budi, "update_profile", mapOf("job" to "Guru"))
        start("profile:budi"); click("Bekerja di Guru")
        assertEquals("Guru", clip())
        a.openRoute("friends"); waitFor { texts().contains("@budi") }
        a.root.allViews().first { it.isLongClickable && it.allViews().any { v -> (v as? TextView)?.text == "@budi" } }.performLongClick()
        views().filterIsInstance<TextView>().first { it.text == "Lihat profil" }.performClick()
        waitFor { a.currentRoute == "profile:budi" && !dialog().isShowing }
        a.openRoute("friends"); click("B")
        waitFor { a.currentRoute.startsWith("chatid:") }
    }

    @Test fun postAvatarOpensTheAuthorAndCommentsClose() {
        api.callAs(budi, "create_post", mapOf("text" to "Halo dari Budi"))
        start("feed"); click("Komentar"); waitFor { texts().contains("Tutup komentar") }
        click("Tutup komentar"); assertTrue(a.expandedPosts.isEmpty() && !texts().contains("Tutup komentar"))
        a.feedList!!.allViews().filterIsInstance<TextView>().first { it.text == "B" }.performClick()
        waitFor { a.currentRoute == "profile:budi" }
    }

    @Test fun storyReplyGoesToTheAuthorsChatAndTheNameOpensTheProfile() {
        api.callAs(budi, "create_story", mapOf("text" to "Pagi!"))
        start("feed"); waitFor { a.storyGroups.isNotEmpty() }
        a.storyBar!!.getChildAt(1).performClick(); click("⋯"); shadowOf(dialog()).clickOnItem(0)
        fields().single().setText("Keren"); button(AlertDialog.BUTTON_POSITIVE)
        waitFor { api.callAs(budi, "get_chats", emptyMap()).getJSONArray("chats").length() == 1 }
        val id = api.callAs(budi, "get_chats", emptyMap()).getJSONArray("chats").getJSONObject(0).getString("id")
        waitFor { lastMessage(id)?.optString("text") == "Membalas cerita \"Pagi!\": Keren" }
        a.root.allViews().filterIsInstance<TextView>().first { it.text.startsWith("Budi · ") }.performClick()
        waitFor { a.currentRoute == "profile:budi" }; assertNull(a.storyOverlay)
    }

    @Test fun reelAndStoryFormsDropThePickedMedia() {
        start("reels"); click("+ Reel")
        shadowOf(a).callOnActivityResult(PICK_REEL_VIDEO, Activity.RESULT_OK, Intent().setData(png()))
        button(AlertDialog.BUTTON_NEGATIVE); assertNull(a.reelVideo)
        click("+ Reel"); button(AlertDialog.BUTTON_POSITIVE)
        assertEquals("Video wajib diisi", ShadowToast.getTextOfLatestToast())
        a.openRoute("feed"); waitFor { a.storyBar!!.childCount > 0 }; a.storyBar!!.getChildAt(0).performClick()
        views().filterIsInstance<TextView>().first { it.text == "Pilih foto atau video" }.performClick()
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(a).nextStartedActivity.action); assertTrue(dialog().isShowing)
        shadowOf(a).callOnActivityResult(PICK_STORY_MEDIA, Activity.RESULT_OK, Intent().setData(png()))
        button(AlertDialog.BUTTON_NEGATIVE); assertNull(a.storyMedia)
    }

    @Test fun chatPickersSwitchToAGroupFindPeopleAndCancelSharing() {
        api.callAs(budi, "create_post", mapOf("text" to "Bagikan saya"))
        start("chat"); click("Chat baru"); button(AlertDialog.BUTTON_NEUTRAL)
        assertTrue(views().any { it is CheckBox })
        click("Chat baru"); views().filterIsInstance<TextView>().first { it.text == "Cari orang" }.performClick()
        assertEquals("search", a.currentRoute)
        a.openRoute("feed"); click("Bagikan"); button(AlertDialog.BUTTON_NEUTRAL)
        waitFor { a.pickerDialog?.isShowing == true }; button(AlertDialog.BUTTON_NEGATIVE)
        assertTrue(a.pendingShare.isEmpty()); assertNull(a.pickerDialog)
    }

    @Test fun messageTapsReplyWithAMentionShowTheQuoteAndCopy() {
        val chat = chat()
        api.callAs(budi, "send_message", mapOf("chat_id" to chat, "text" to "Halo semua"))
        start("chatid:$chat"); waitFor { a.chatDisplayedIds.isNotEmpty() }; click("Budi")
        waitFor { a.chatInput!!.text.toString() == "@Budi " }
        a.chatInput!!.append("siap"); a.chatSendIcon!!.performClick()
        waitFor { texts().contains("↪ Budi: Halo semua") && lastMessage(chat)?.optString("text") == "@Budi siap" }
        click("↪ Budi: Halo semua"); waitFor { ShadowToast.getTextOfLatestToast() == "Budi: Halo semua" }
        click("Halo semua"); waitFor { clip() == "Halo semua" }
    }

    @Test fun pinnedMessageIsCopiedAndUnpinned() {
        val chat = chat()
        val id = api.callAs(budi, "send_message", mapOf("chat_id" to chat, "text" to "Penting")).getJSONObject("message").getString("id")
        api.callAs(budi, "pin_message", mapOf("message_id" to id))
        start("chatid:$chat"); click("📌 Penting"); button(AlertDialog.BUTTON_NEUTRAL)
        assertEquals("Penting", clip())
        click("📌 Penting"); button(AlertDialog.BUTTON_POSITIVE)
        waitFor { lastMessage(chat)?.optBoolean("pinned") == false && a.chatDisplayedIds.isNotEmpty() && texts().none { it.startsWith("📌 ") } }
    }

    @Test fun pickedChatImageIsSentAtOnce() {
        val chat = chat()
        start("chatid:$chat"); waitFor { a.chatSendIcon!!.hasOnClickListeners() }
        shadowOf(a).callOnActivityResult(PICK_CHAT_IMAGE, Activity.RESULT_OK, Intent().setData(png()))
        shadowOf(dialog()).clickOnItem(0)
        waitFor { lastMessage(chat)?.isNull("image_url") == false }; assertNull(a.pendingChatImage)
    }

    @Test fun voiceSheetCancelsWhileRecordingAndDiscardsThePreview() {
        val chat = chat()
        start("chatid:$chat"); waitFor { a.chatSendIcon!!.hasOnClickListeners() }
        a.chatSendIcon!!.performClick(); views().filterIsInstance<TextView>().first { it.text == "Batal" }.performClick()
        assertFalse(dialog().isShowing)
        a.chatSendIcon!!.performClick(); views().filterIsInstance<TextView>().first { it.text == "Berhenti" }.performClick()
        views().filterIsInstance<TextView>().first { it.text == "Batal" }.performClick()
        assertFalse(dialog().isShowing); assertEquals(1, a.cacheDir.listFiles()!!.count { it.name.startsWith("voice") })
    }

    @Test fun listingTitleAndPriceEditAndTheFormStaysOpenOnFailure() {
        api.callAs(ani, "create_listing", mapOf("title" to "Meja", "price" to 100, "category" to "Rumah"))
        start("market"); waitFor { a.listings.size == 1 }; a.marketList!!.getChildAt(0).performClick(); waitFor { a.currentRoute.startsWith("listing:") }; click("Rp 100"); fields()[1].setText("150"); button(AlertDialog.BUTTON_POSITIVE)
        waitFor { texts().contains("Rp 150") }
        a.openRoute("market"); click("+ Jual barang"); fields()[0].setText("Kursi"); fields()[1].setText("50")
        shadowOf(a).callOnActivityResult(PICK_LISTING_IMAGES, Activity.RESULT_OK, Intent().setData(Uri.fromFile(File("/tidak/ada.png"))))
        button(AlertDialog.BUTTON_POSITIVE)
        waitFor { ShadowToast.shownToastCount() > 0 && dialog().getButton(AlertDialog.BUTTON_POSITIVE).isEnabled }
        assertTrue(dialog().isShowing); button(AlertDialog.BUTTON_NEGATIVE); assertTrue(a.listingImages.isEmpty())
    }

    @Test fun groupFormAndStickerSheetClose() {
        api.callAs(budi, "create_sticker_pack", mapOf("name" to "Kucing", "image_urls" to listOf("http://127.0.0.1/k.png")))
        start("groups"); click("+ Buat grup"); views().filterIsInstance<TextView>().first { it.text == "Batal" }.performClick()
        assertFalse(dialog().isShowing)
        a.openRoute("chatid:" + chat()); waitFor { a.chatSendIcon!!.hasOnClickListeners() }; click("☺")
        waitFor { a.stickerDialog?.isShowing == true }; views().filterIsInstance<TextView>().first { it.text == "Tutup" }.performClick()
        assertFalse(a.stickerDialog!!.isShowing)
    }
}
