/*
 * Drives the app's dialogs end to end under Robolectric. Each test first seeds server state
 * through api.callAs as ani or budi and opens a route with start or openRoute. It then clicks
 * text, fills the EditText fields of the dialog that dialog() returns and presses that dialog's
 * buttons. Results are checked on the server, the clipboard, toasts or fields of a. The helpers
 * always look up the current dialog rather than keeping one, so each step acts on whichever dialog
 * is showing then, and waitFor polls for answers that arrive asynchronously.
 */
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

/** The dialog dispatchers as the screens join them. */
@RunWith(RobolectricTestRunner::class)
class DialogSlotsTest : AppTest() {

    /**
     * Runs before every test, so each one starts from the state friendsSignedInAsAni sets up and
     * can act with the ani and budi tokens.
     */
    @Before fun friends() {
        friendsSignedInAsAni()
    }

    /**
     * Waits until texts() holds the text, then clicks the last TextView in a.root whose text
     * matches, in allViews order. When a label appears both on the screen and in a view drawn
     * later, the later one is hit; last throws if a.root has no such view.
     */
    override fun click(text: String) { waitFor { texts().contains(text) }; a.root.allViews().filterIsInstance<TextView>().last { it.text.toString() == text }.performClick() }
    /**
     * Short names for the three AlertDialog button ids that button() takes.
     */
    private val POS = AlertDialog.BUTTON_POSITIVE; private val NEG = AlertDialog.BUTTON_NEGATIVE; private val NEU = AlertDialog.BUTTON_NEUTRAL
    /**
     * Reads the views of the current dialog through its shadow, so the field and tap helpers
     * search only that dialog and not the screen behind it.
     */
    private fun views() = shadowOf(dialog()).view.allViews()
    /**
     * Text fields of the dialog in allViews order; tests index them as fields()[0] and fields()[1]
     * or demand exactly one with single().
     */
    private fun fields() = views().filterIsInstance<EditText>()
    /**
     * Clicks the first dialog TextView with this text without waiting, so the dialog must already
     * show it; first throws otherwise.
     */
    private fun tap(text: String) = views().filterIsInstance<TextView>().first { it.text == text }.performClick()
    /**
     * Drains the main looper after the press, so work the click posts has run before the next
     * assertion.
     */
    private fun button(which: Int) { dialog().getButton(which).performClick(); shadowOf(Looper.getMainLooper()).idle() }
    /**
     * Text of the first item of the primary clip; the !! fails the test with an exception if
     * nothing was ever copied.
     */
    private fun clip() = (a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!.getItemAt(0).text.toString()
    /**
     * Delivers RESULT_OK with the uri as data for the given request code, as a picker would. By
     * default it writes a small temp file so the uri points at a real file;
     * listingQuickEditAndFormKeptOnFailure instead passes a path that does not exist.
     */
    private fun pick(code: Int, uri: Uri = Uri.fromFile(File.createTempFile("foto", ".png").apply { writeBytes(byteArrayOf(0x89.toByte(), 0x50)) })) =
        shadowOf(a).callOnActivityResult(code, Activity.RESULT_OK, Intent().setData(uri))
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * Counts cache files whose names start with voice, so the tests can tell whether a recording
     * was kept or deleted.
     */
    private fun voiceFiles() = a.cacheDir.listFiles()!!.count { it.name.startsWith("voice") }
    /**
     * Waits for the pinned banner text and returns the last TextView showing it, so the test can
     * long-press it.
     */
    private fun pin(): TextView { waitFor { texts().contains("📌 Penting") }; return a.root.allViews().filterIsInstance<TextView>().last { it.text.toString() == "📌 Penting" } }
    /**
     * Waits until the send icon has a click listener before the test types, sends or picks
     * anything in the chat.
     */
    private fun ready() = waitFor { a.chatSendIcon?.hasOnClickListeners() == true }
    /**
     * Budi creates a chat with ani on the server; the id goes into chatid: routes and into last().
     */
    private fun chat() = api.callAs(budi, "create_chat", mapOf("usernames" to listOf("ani"))).getString("chat_id")
    /**
     * Newest message of the chat as budi sees it, or null while the list is empty, because
     * optJSONObject(-1) returns null; callers therefore use ?. on it.
     */
    private fun last(chat: String) = api.callAs(budi, "get_messages", mapOf("chat_id" to chat)).getJSONArray("messages").let { it.optJSONObject(it.length() - 1) }

    /**
     * Each profile detail is edited in a dialog: the name and the bio each have one field, while
     * the job row has two, job then place. The neutral button of that dialog removes both lines,
     * so no row starting with either prefix is left.
     */
    @Test fun ownProfileEditsInPlace() {
        api.callAs(ani, "update_profile", mapOf("bio" to "Halo", "job" to "Guru"))
        start("profile"); click("Ani")
        fields().single().setText("Ani Baru"); button(POS)
        click("Halo"); fields().single().setText("Suka kopi"); button(POS)
        waitFor { texts().containsAll(listOf("Ani Baru", "Suka kopi")) }
        click("Bekerja di Guru"); fields()[0].setText("Dosen"); fields()[1].setText("Bogor"); button(POS)
        waitFor { texts().containsAll(listOf("Bekerja di Dosen", "Tinggal di Bogor")) }
        click("Tinggal di Bogor"); button(NEU)
        waitFor { texts().none { it.startsWith("Bekerja di") || it.startsWith("Tinggal di") } }
    }

    /**
     * On another user's profile a tap on a detail copies its value. On the friends list, a long
     * press on a row offers menu items that open the profile, copy the username and share the
     * person into a chat picked from the Kirim ke dialog.
     */
    @Test fun othersDetailCopiedAndPeopleRowMenu() {
        api.callAs(budi, "update_profile", mapOf("job" to "Guru"))
        start("profile:budi"); click("Bekerja di Guru")
        assertEquals("Guru", clip())
        a.openRoute("friends"); waitFor { texts().contains("@budi") }
        // Long-presses the first long-clickable view containing the @budi label, so the whole row
        // receives the press rather than the label alone.
        a.root.allViews().first { it.isLongClickable && it.allViews().any { v -> (v as? TextView)?.text == "@budi" } }.performLongClick()
        tap("Lihat profil")
        waitFor { a.currentRoute == "profile:budi" && !dialog().isShowing }
        // A tap on the row's "B" text opens a chat, whose id the route carries after chatid:.
        a.openRoute("friends"); click("B")
        waitFor { a.currentRoute.startsWith("chatid:") }
        // The menu also copies "@username" and sends the person to a picked chat.
        val chat = a.currentRoute.removePrefix("chatid:"); a.openRoute("friends")
        // Each pass waits for the list again, because the previous item may have redrawn it or
        // left the screen, then long-presses the row and picks the item.
        for (item in listOf("Salin username", "Bagikan ke chat")) { waitFor { texts().contains("@budi") }; a.root.allViews().first { it.isLongClickable && it.allViews().any { v -> (v as? TextView)?.text == "@budi" } }.performLongClick(); tap(item) }
        assertEquals("@budi", clip())
        waitFor { shadowOf(dialog()).title == "Kirim ke" }; tap("Budi")
        // The shared person arrives as the text "Budi (@budi)", read back from the chat as budi
        // sees it.
        waitFor { last(chat).getString("text") == "Budi (@budi)" }
    }

    /**
     * Closing comments empties a.expandedPosts and removes the close link. A tap on the "B" text
     * inside a.feedList opens budi's profile.
     */
    @Test fun postAvatarAndCommentsClose() {
        api.callAs(budi, "create_post", mapOf("text" to "Halo dari Budi"))
        start(); click("Komentar"); waitFor { texts().contains("Tutup komentar") }
        click("Tutup komentar"); assertTrue(a.expandedPosts.isEmpty() && !texts().contains("Tutup komentar"))
        a.feedList!!.allViews().filterIsInstance<TextView>().first { it.text == "B" }.performClick()
        waitFor { a.currentRoute == "profile:budi" }
    }

    @Test fun storyReplyAndAuthorName() {
        api.callAs(budi, "create_story", mapOf("text" to "Pagi!"))
        // The wait needs more than one tile because child 1 is tapped below; child 0 opens the
        // story form in formsDropPickedMedia.
        start(); waitFor { (a.storyBar?.childCount ?: 0) > 1 }
        a.storyBar!!.getChildAt(1).performClick(); click("⋯"); shadowOf(dialog()).clickOnItem(0)
        fields().single().setText("Keren"); button(POS)
        // The reply creates the first chat between the two users, so budi's chat count reaching
        // one shows the reply was sent.
        waitFor { api.callAs(budi, "get_chats", emptyMap()).getJSONArray("chats").length() == 1 }
        val id = api.callAs(budi, "get_chats", emptyMap()).getJSONArray("chats").getJSONObject(0).getString("id")
        // The reply text quotes the story text after Membalas cerita, followed by what was typed.
        waitFor { last(id)?.optString("text") == "Membalas cerita \"Pagi!\": Keren" }
        // After the tap the overlay is gone, with a.storyOverlay back to null, and the route shows
        // the author's profile.
        a.root.allViews().filterIsInstance<TextView>().first { it.text.startsWith("Budi · ") }.performClick()
        waitFor { a.currentRoute == "profile:budi" }; assertNull(a.storyOverlay)
    }

    /**
     * A form's negative button drops the media picked for it: a.reelVideo and a.storyMedia end up
     * null. Saving a reel with no video shows a toast and keeps the dialog open with the typed
     * caption.
     */
    @Test fun formsDropPickedMedia() {
        start("reels"); click("+ Reel"); pick(PICK_REEL_VIDEO); button(NEG); assertNull(a.reelVideo)
        click("+ Reel"); fields().single().setText("Reel saya"); button(POS)
        assertEquals("Video wajib diisi", ShadowToast.getTextOfLatestToast())
        assertTrue(dialog().isShowing && fields().single().text.toString() == "Reel saya")
        a.openRoute("feed"); waitFor { a.storyBar!!.childCount > 0 }; a.storyBar!!.getChildAt(0).performClick()
        tap("Pilih foto atau video")
        // The picker starts with ACTION_GET_CONTENT while the story dialog stays open behind it.
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(a).nextStartedActivity.action); assertTrue(dialog().isShowing)
        // Picking story media shows exactly one new toast, counted before and after the pick.
        val toasts = ShadowToast.shownToastCount(); pick(PICK_STORY_MEDIA); assertEquals(toasts + 1, ShadowToast.shownToastCount())
        button(NEG); assertNull(a.storyMedia)
    }

    /**
     * In the new-chat dialog the neutral button shows checkboxes and Cari orang moves to search.
     * The share dialog's neutral button opens a.pickerDialog; its negative button empties
     * a.pendingShare and sets pickerDialog to null.
     */
    @Test fun chatPickers() {
        api.callAs(budi, "create_post", mapOf("text" to "Bagikan saya"))
        start("chat"); click("Chat baru"); button(NEU)
        assertTrue(views().any { it is CheckBox })
        click("Chat baru"); tap("Cari orang")
        assertEquals("search", a.currentRoute)
        a.openRoute("feed"); click("Bagikan"); button(NEU)
        waitFor { a.pickerDialog?.isShowing == true }; button(NEG)
        assertTrue(a.pendingShare.isEmpty()); assertNull(a.pickerDialog)
    }

    @Test fun messageTaps() {
        val chat = chat()
        api.callAs(budi, "send_message", mapOf("chat_id" to chat, "text" to "Halo semua"))
        start("chatid:$chat"); waitFor { a.chatDisplayedIds.isNotEmpty() }; ready(); click("Budi")
        waitFor { a.chatInput!!.text.toString() == "@budi " }
        a.chatInput!!.append("siap"); a.chatSendIcon!!.performClick()
        // The message on the server keeps the text exactly as typed, mention included.
        waitFor { texts().contains("↪ Budi: Halo semua") && last(chat)?.optString("text") == "@budi siap" }
        click("↪ Budi: Halo semua"); waitFor { ShadowToast.getTextOfLatestToast() == "Budi: Halo semua" }
        click("Halo semua"); waitFor { clip() == "Halo semua" }
    }

    /**
     * The pinned box's neutral button copies the text and its positive button unpins. The final
     * wait also needs displayed ids and no 📌 text, so the screen has redrawn after the unpin.
     */
    @Test fun pinnedCopiedAndUnpinned() {
        val chat = chat()
        val id = api.callAs(budi, "send_message", mapOf("chat_id" to chat, "text" to "Penting")).getJSONObject("message").getString("id")
        api.callAs(budi, "pin_message", mapOf("message_id" to id))
        // A tap on the pinned row jumps to the message (ClickDispatcher2 2); its long press opens the pinned box.
        start("chatid:$chat"); pin().performLongClick(); button(NEU)
        assertEquals("Penting", clip())
        pin().performLongClick(); button(POS)
        waitFor { last(chat)?.optBoolean("pinned") == false && a.chatDisplayedIds.isNotEmpty() && texts().none { it.startsWith("📌 ") } }
    }

    @Test fun pickedChatImageSent() {
        // A picked image opens a dialog list whose first item sends it; the message then has an
        // image_url and a.pendingChatImage is cleared.
        val chat = chat(); start("chatid:$chat"); ready(); pick(PICK_CHAT_IMAGE); shadowOf(dialog()).clickOnItem(0)
        waitFor { last(chat)?.isNull("image_url") == false }; assertNull(a.pendingChatImage)
    }

    @Test fun voiceSheetCancelAndDiscard() {
        val chat = chat(); start("chatid:$chat"); ready()
        // ChatTask 7 posts the sheet; cancelling it also drops its recording (ThunkTask 3), as does the preview's Batal.
        a.chatSendIcon!!.performClick(); idle(); tap("Batal"); idle()
        assertFalse(dialog().isShowing); assertEquals(0, voiceFiles())
        a.chatSendIcon!!.performClick(); idle(); tap("Berhenti"); assertEquals(1, voiceFiles()); tap("Batal"); idle()
        assertFalse(dialog().isShowing); assertEquals(0, voiceFiles())
    }

    @Test fun listingQuickEditAndFormKeptOnFailure() {
        api.callAs(ani, "create_listing", mapOf("title" to "Meja", "price" to 100, "category" to "Rumah"))
        // A tap on the price opens a quick edit whose second field is the price, so Rp 100 becomes
        // Rp 150.
        start("market"); waitFor { a.listings.size == 1 }; a.marketList!!.getChildAt(0).performClick(); waitFor { a.currentRoute.startsWith("listing:") }; click("Rp 100"); fields()[1].setText("150"); button(POS)
        waitFor { texts().contains("Rp 150") }
        a.openRoute("market"); click("+ Jual barang"); fields()[0].setText("Kursi"); fields()[1].setText("50")
        // The listing image points at a file that does not exist, so saving the new listing fails
        // with a toast.
        pick(PICK_LISTING_IMAGES, Uri.fromFile(File("/tidak/ada.png"))); button(POS)
        // Waits for the toast and for the save button to be enabled again; the form must still be
        // open, and its negative button empties a.listingImages.
        waitFor { ShadowToast.shownToastCount() > 0 && dialog().getButton(POS).isEnabled }
        assertTrue(dialog().isShowing); button(NEG); assertTrue(a.listingImages.isEmpty())
    }

    /**
     * Batal closes the group form. Tutup closes the sticker dialog, and a.stickerDialog still
     * holds it afterwards, since the test reads isShowing through it.
     */
    @Test fun groupFormAndStickersClose() {
        api.callAs(budi, "create_sticker_pack", mapOf("name" to "Kucing", "image_urls" to listOf("http://127.0.0.1/k.png")))
        start("groups"); click("+ Buat grup"); tap("Batal")
        assertFalse(dialog().isShowing)
        a.openRoute("chatid:" + chat()); ready(); click("☺")
        waitFor { a.stickerDialog?.isShowing == true }; tap("Tutup")
        assertFalse(a.stickerDialog!!.isShowing)
    }
}
