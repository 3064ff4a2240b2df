/*
 * Checks that taps and long presses on each screen lead to the right action, either on the server
 * or in the shown state. Setup registers ani and budi, makes them friends through friend-request
 * calls, and stores ani's token. Each test then seeds data through server calls, starts on a
 * route, and waits for the screen to load before clicking. Most checks read the result back from
 * the server as ani, or from the route and the views shown.
 */
package com.alberex.fesnuk

import android.app.AlertDialog
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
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

/** The click listeners and thunks as the screens join them. */
@RunWith(RobolectricTestRunner::class)
class ClickSlotsTest : AppTest() {

    @Before fun friends() {
        // The users are registered here directly, so ani and budi hold the tokens of these two
        // accounts.
        ani = api.register("ani", "Ani Lestari"); budi = api.register("budi", "Budi Santoso")
        api.callAs(ani, "send_friend_request", mapOf("username" to "budi"))
        api.callAs(budi, "respond_friend_request", mapOf("username" to "ani", "accept" to true))
        api.prefs.edit().putString("api_token", ani).commit()
    }

    private fun views() = a.root.allViews()
    private fun chatWithBudi() = api.callAs(budi, "create_chat", mapOf("usernames" to listOf("ani"))).getString("chat_id")

    @Test fun friendsAndRequestsAreTwoTabs() {
        api.register("citra", "Citra Dewi").let { api.callAs(it, "send_friend_request", mapOf("username" to "ani")) }
        start("friends"); waitFor { texts().contains("Terima") }
        // The friends route opens on the requests tab, so the friend list's "Hapus teman" is not
        // shown.
        assertFalse(texts().contains("Hapus teman"))
        views().filterIsInstance<TextView>().first { it.text == "Teman (1)" }.performClick() // the nav label reads "Teman (1)" too
        assertTrue(texts().contains("Hapus teman") && !texts().contains("Terima"))
    }

    @Test fun groupPickerSearchesSelectsAllAndNeedsSomeone() {
        api.register("citra", "Citra Dewi").let { api.callAs(ani, "send_friend_request", mapOf("username" to "citra")); api.callAs(it, "respond_friend_request", mapOf("username" to "ani", "accept" to true)) }
        // Both friends must be loaded before the group picker opens, or its list would be
        // incomplete.
        start("chat"); waitFor { a.serverFriends.size == 2 }
        // Confirming with nobody selected only shows a toast.
        click("Grup baru"); dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "Pilih minimal satu teman" }
        click("Grup baru")
        dialogViews().filterIsInstance<EditText>().first { it.hint == "Cari teman" }.setText("bud")
        assertEquals(listOf("Budi Santoso"), dialogViews().filterIsInstance<CheckBox>().map { it.text.toString() })
        // "Pilih semua" checks only the friends left by the search filter.
        dialogViews().filterIsInstance<TextView>().first { it.text == "Pilih semua" }.performClick()
        assertTrue(dialogViews().filterIsInstance<CheckBox>().single().isChecked)
        dialogViews().filterIsInstance<EditText>().first { it.hint == "Nama grup" }.setText("Geng")
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { a.currentChatId != null }
        val members = api.callAs(ani, "get_chat", mapOf("chat_id" to a.currentChatId)).getJSONObject("chat").getJSONArray("members").mapObjects { it.getString("username") }
        // citra was filtered out before "Pilih semua", so the group holds only ani and budi.
        assertEquals(setOf("ani", "budi"), members.toSet())
    }

    @Test fun reportSendsThePickedReason() {
        api.callAs(budi, "create_post", mapOf("text" to "Postingan Budi"))
        start(); waitFor { texts().contains("Postingan Budi") }
        // The reason chosen in the report dialog is the one the server stores.
        click("⚑"); dialogViews().filterIsInstance<TextView>().first { it.text == "Kekerasan" }.performClick()
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { api.callAs(ani, "get_reports", emptyMap()).getJSONArray("reports").length() == 1 }
        assertEquals("Kekerasan", api.callAs(ani, "get_reports", emptyMap()).getJSONArray("reports").getJSONObject(0).getString("reason"))
    }

    @Test fun searchResultSendsAFriendRequest() {
        api.register("citra", "Citra Dewi")
        start("search"); (a.root.textView("Cari nama atau username") as EditText).setText("citra"); click("Cari")
        waitFor { texts().contains("Tambah teman") }
        click("Tambah teman")
        // The request is checked by logging in as citra and reading her incoming requests.
        waitFor { api.callAs(api.callAs(null, "login", mapOf("username" to "citra", "password" to "rahasia1")).getString("token"), "get_friend_requests", emptyMap()).getJSONArray("requests").length() == 1 }
    }

    @Test fun longPressOnAChatMarksItRead() {
        val chat = chatWithBudi(); api.callAs(budi, "send_message", mapOf("chat_id" to chat, "text" to "Halo"))
        start("chat"); waitFor { texts().contains("Chat (1)") }
        // The long press goes to the chat row holding the last message, not to its text.
        views().first { it.isLongClickable && it.allViews().any { v -> (v as? TextView)?.text == "Halo" } }.performLongClick()
        // Marking the chat read drops the count from the chat label.
        waitFor { texts().contains("Chat") && !texts().contains("Chat (1)") }
    }

    @Test fun pinnedMessageJumpsToItsBubbleAndALongPressUnpins() {
        val chat = chatWithBudi()
        (1..30).forEach { api.callAs(budi, "send_message", mapOf("chat_id" to chat, "text" to "Pesan $it")) }
        val first = api.callAs(ani, "get_messages", mapOf("chat_id" to chat)).getJSONArray("messages").mapObjects { it }.first { it.getString("text") == "Pesan 1" }.getString("id")
        api.callAs(budi, "pin_message", mapOf("message_id" to first))
        // Waiting for all 30 bubbles to be registered makes sure the pinned message's bubble
        // exists before the jump.
        start("chatid:$chat"); waitFor { texts().contains("📌 Pesan 1") && a.chatState.mediaByKey.size == 30 }
        a.currentChatScroll!!.scrollTo(0, 5000)
        click("📌 Pesan 1")
        // The jump scrolls so that the pinned bubble's top sits at the top of the view.
        waitFor { a.currentChatScroll!!.scrollY == (a.chatState.mediaByKey[first] as View).top }
        views().filterIsInstance<TextView>().first { it.text == "📌 Pesan 1" }.performLongClick()
        // Long-pressing the pinned bar asks for confirmation, and the positive button unpins.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { api.callAs(ani, "get_chat", mapOf("chat_id" to chat)).getJSONObject("chat").getJSONArray("pinned").length() == 0 }
    }

    @Test fun storyTapsStepBackAndForthAndTheNameOpensTheProfile() {
        api.callAs(budi, "create_story", mapOf("text" to "Satu")); api.callAs(budi, "create_story", mapOf("text" to "Dua"))
        start(); waitFor { texts().contains("Budi Santoso") }
        a.openStoryViewer(a.storyGroups[0][0])
        // The tap zones are plain View instances; index 0 steps back and index 1 steps forward.
        val zones = { a.storyOverlay!!.allViews().filter { it.javaClass == View::class.java } }
        zones()[1].performClick(); assertEquals(1, a.storyIndex)
        zones()[0].performClick(); assertEquals(0, a.storyIndex)
        a.storyOverlay!!.allViews().filterIsInstance<TextView>().first { it.text.startsWith("Budi Santoso ·") }.performClick()
        // Tapping the name line opens the author's profile and closes the story overlay.
        waitFor { a.currentRoute == "profile:budi" && a.storyOverlay == null }
    }

    @Test fun tapOnTheFullscreenVideoHidesAndShowsItsControls() {
        start(); a.openFullscreenVideo("http://127.0.0.1:1/v.mp4")
        // The fullscreen overlay is the last child added to the root.
        val overlay = a.root.getChildAt(a.root.childCount - 1)
        overlay.performClick(); assertEquals(View.GONE, a.fullscreenControls!!.visibility)
        overlay.performClick(); assertEquals(View.VISIBLE, a.fullscreenControls!!.visibility)
    }

    @Test fun imageViewerNumbersShowThePostsOtherImages() {
        val urls = listOf("http://127.0.0.1:1/a.png", "http://127.0.0.1:1/b.png")
        api.callAs(budi, "create_post", mapOf("text" to "Dua foto", "image_urls" to urls))
        start(); waitFor { texts().contains("Dua foto") }
        a.openImageViewer(urls[0]); click("2")
        // The viewer stores the shown URL in its tag, so "2" switches to the post's second image.
        assertEquals(urls[1], a.imageViewer!!.tag)
    }

    @Test fun composerMediaTileRemovesItsImage() {
        start(); a.composerImages.add(Uri.parse("content://media/1")); a.updateComposerPostState()
        // The button label counts the attached images.
        assertEquals("Kirim (1 foto)", a.composerButton!!.text.toString())
        // The tile is the clickable FrameLayout in the draft box, and clicking it removes its
        // image.
        a.draftBox!!.allViews().first { it is android.widget.FrameLayout && it.hasOnClickListeners() }.performClick()
        assertTrue(a.composerImages.isEmpty()); assertEquals("Kirim", a.composerButton!!.text.toString())
    }

    @Test fun postZonesAndCommentTaps() {
        val post = api.callAs(budi, "create_post", mapOf("text" to "Halo semua")).getJSONObject("post").getString("id")
        api.callAs(budi, "add_comment", mapOf("post_id" to post, "text" to "Komentar Budi"))
        val comment = api.callAs(budi, "get_post", mapOf("post_id" to post)).getJSONObject("post").getJSONArray("comments").getJSONObject(0).getString("id")
        api.callAs(budi, "like_comment", mapOf("comment_id" to comment))
        start(); waitFor { texts().contains("Halo semua") }
        click("Halo semua"); waitFor { texts().contains("Komentar Budi") }
        // Tapping a comment sets the reply field's hint to "Balas @budi".
        click("Komentar Budi"); waitFor { views().any { (it as? EditText)?.hint == "Balas @budi" } }
        // Tapping the comment's "👍 1" adds ani's like, which shows as "Suka 2".
        click("👍 1"); waitFor { texts().contains("Suka 2") }
        // "B" is the author's initial, and tapping it opens budi's profile.
        click("B"); waitFor { a.currentRoute == "profile:budi" }
    }

    @Test fun bellBadgeShowsAtStart() {
        api.callAs(budi, "create_chat", mapOf("usernames" to listOf("ani"))).getString("chat_id").let { api.callAs(budi, "send_message", mapOf("chat_id" to it, "text" to "Hai")) }
        // The unread message makes the bell label show a count as soon as the app starts.
        start(); waitFor { texts().any { it.startsWith("Notifikasi (") } }
    }
}
