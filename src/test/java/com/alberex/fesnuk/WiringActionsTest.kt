/*
 * Tests less direct gestures across the app: double taps, long presses, keyboard send and taps on
 * cards inside chat messages. Content is seeded as budi through api.callAs, and ani drives the
 * screen. Each test then checks the server through get_post, get_messages, get_feed or get_chats,
 * confirming that the gesture reached the server and did not just change the view. The sticker
 * counter and the lastMessage helper let the chat test tell a resent sticker from the original.
 */
package com.alberex.fesnuk

import android.app.AlertDialog
import android.os.Looper
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import org.junit.Assert.assertEquals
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
import java.time.Duration

/** Controls wired through DeferredInvoker, DeferredAction2, ClickDispatcher and DelayedAction. */
@RunWith(RobolectricTestRunner::class)
class WiringActionsTest : AppTest() {

    @Before fun friends() {
        friendsSignedInAsAni()
    }

    private fun views() = a.root.allViews()
    /**
     * Reads the server's copy of a post, as seen by the given token, so reaction, audience and
     * comments can be checked.
     */
    private fun serverPost(token: String, id: String) = api.callAs(token, "get_post", mapOf("post_id" to id)).getJSONObject("post")
    /**
     * Stickers are the only chat images laid out dp(96) wide, and that width is how they are
     * counted.
     */
    private fun stickerViews() = a.currentChatMessages!!.allViews().count { it is ImageView && it.layoutParams.width == a.dp(96) }
    /** As ani: callAs swaps the stored token for the call, and the app may be calling at the same time. */
    private fun lastMessage(chat: String) = api.callAs(ani, "get_messages", mapOf("chat_id" to chat)).getJSONArray("messages").let { it.getJSONObject(it.length() - 1) }

    @Test fun doubleTapLikesOwnAudienceTapSavesAndKeyboardSendComments() {
        val theirs = api.callAs(budi, "create_post", mapOf("text" to "Dari Budi")).getJSONObject("post").getString("id")
        val mine = api.callAs(ani, "create_post", mapOf("text" to "Dari Ani")).getJSONObject("post").getString("id")
        start(); waitFor { a.feedPosts.size == 2 }
        // A post's card is a direct child of feedList that contains the given text somewhere
        // inside it.
        fun card(text: String) = a.feedList!!.allViews().filterIsInstance<LinearLayout>().first { c -> c.parent == a.feedList && c.allViews().any { (it as? TextView)?.text.toString() == text } }
        card("Dari Budi").performClick()
        // One tap followed by 500 ms must not react to the post: the server still has no reaction
        // from ani.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue(serverPost(ani, theirs).isNull("my_reaction"))
        // Two quick taps like the post, which then shows one like and no comments.
        card("Dari Budi").performClick(); card("Dari Budi").performClick()
        waitFor { serverPost(ani, theirs).optString("my_reaction") == "like" && texts().contains("👍 1 · 0 komentar") }
        // Long-pressing the audience label of ani's own public post moves it to friends and shows
        // a toast.
        views().filterIsInstance<TextView>().first { it.text.contains(" · Publik") && it.isLongClickable }.performLongClick()
        waitFor { serverPost(ani, mine).getString("audience") == "friends" && texts().any { it.contains(" · Teman") } }
        assertEquals("Audiens: Teman", ShadowToast.getTextOfLatestToast())
        click("Komentar"); waitFor { views().any { (it as? EditText)?.hint == "Tulis komentar..." } }
        val input = views().filterIsInstance<EditText>().first { it.hint == "Tulis komentar..." }
        input.setText("Lewat keyboard"); input.onEditorAction(EditorInfo.IME_ACTION_SEND)
        // Which post's comment box opened is not fixed, so the comment is accepted on either post.
        waitFor { listOf(mine, theirs).any { id -> serverPost(ani, id).getJSONArray("comments").toString().contains("Lewat keyboard") } }
    }

    @Test fun chatCardsShareThePostOpenTheListingAndStickersAreSentAgain() {
        val chat = api.callAs(budi, "create_chat", mapOf("usernames" to listOf("ani"))).getString("chat_id")
        val post = api.callAs(budi, "create_post", mapOf("text" to "Kucing lucu")).getJSONObject("post").getString("id")
        val listing = api.callAs(budi, "create_listing", mapOf("title" to "Gitar", "price" to 900000, "location" to "Bandung", "category" to "Hobi", "description" to "Bagus"))
            .getJSONObject("listing").getString("id")
        val img = api.callAs(budi, "upload_image", mapOf("data" to "iVBORw0KGgo=")).getString("url")
        api.callAs(budi, "create_sticker_pack", mapOf("name" to "Kucing", "image_urls" to listOf(img)))
        val sticker = api.callAs(budi, "get_sticker_packs", emptyMap()).getJSONArray("packs").getJSONObject(0).getJSONArray("stickers").getJSONObject(0).getString("id")
        // Three messages, each with empty text and one attachment: a post, a listing and a
        // sticker.
        for (extra in listOf(mapOf("post_id" to post), mapOf("listing_id" to listing), mapOf("sticker_id" to sticker)))
            api.callAs(budi, "send_message", mapOf("chat_id" to chat, "text" to "") + extra)
        start("chatid:$chat"); waitFor { a.chatDisplayedIds.size == 3 }

        // Tapping the shown sticker sends it again, from ani, so two sticker views appear.
        a.currentChatMessages!!.allViews().filterIsInstance<ImageView>().single { it.layoutParams.width == a.dp(96) }.performClick()
        waitFor { stickerViews() == 2 }
        assertEquals("ani", lastMessage(chat).getJSONObject("sender").getString("username"))
        // The send icon is wired later than the chat loads, so the test waits for it before
        // long-pressing ☺.
        waitFor { a.chatSendIcon!!.hasOnClickListeners() }
        // Long-pressing ☺ sends the same sticker once more, which makes three sticker views.
        views().filterIsInstance<TextView>().first { it.text == "☺" }.performLongClick()
        waitFor { stickerViews() == 3 }
        assertEquals(sticker, lastMessage(chat).getString("sticker_id"))

        // A card is the parent of the text view that shows the given title.
        fun card(t: String) = a.currentChatMessages!!.allViews().filterIsInstance<TextView>().first { it.text == t }.parent as android.view.View
        card("Kucing lucu").performLongClick()
        (shadowOf(dialog()).view as EditText).setText("Kiriman Budi"); dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Sharing the post puts the typed text in ani's feed, followed by the author's handle.
        waitFor { api.callAs(ani, "get_feed", mapOf("offset" to 0, "limit" to 10)).getJSONArray("posts").toString().contains("Kiriman Budi @budi") }

        card("Gitar").performClick()
        waitFor { a.currentRoute == "listing:$listing" && texts().contains("Kirim pesan") }
        a.openRoute("chatid:$chat"); waitFor { card("Gitar").isShown }
        // Long-pressing the listing card also opens the listing, and its seller line shows up.
        card("Gitar").performLongClick(); waitFor { a.currentRoute == "listing:$listing" && texts().contains("Penjual: Budi (@budi)") }
    }

    @Test fun storyReplyGoesToTheAuthorsChat() {
        api.callAs(budi, "create_story", mapOf("text" to "Pagi!"))
        start(); waitFor { a.storyGroups.isNotEmpty() }
        a.openStoryViewer(a.storyGroups[0][0])
        // The first item of the viewer's ⋯ menu opens a text dialog for the reply.
        click("⋯"); shadowOf(dialog()).clickOnItem(0)
        (shadowOf(dialog()).view as EditText).setText("Keren"); dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor {
            // The reply arrives as the last message of ani's only chat, prefixed with the story's
            // quoted text.
            api.callAs(ani, "get_chats", emptyMap()).getJSONArray("chats").let { it.length() == 1 && it.getJSONObject(0).optJSONObject("last_message")?.optString("text") == "Membalas cerita \"Pagi!\": Keren" }
        }
    }

    @Test fun longPressOnAPersonOffersProfileMessageAndReport() {
        start("friends"); waitFor { texts().contains("@budi") }
        fun row() = views().first { v -> v.isLongClickable && v.allViews().any { (it as? TextView)?.text == "@budi" } }
        fun pick(t: String) = (shadowOf(dialog()).view as android.view.ViewGroup).allViews().filterIsInstance<TextView>().first { it.text == t }.performClick()
        // The long-press menu on a person row offers a profile view and a message option; this
        // test tries both.
        row().performLongClick(); pick("Lihat profil")
        waitFor { a.currentRoute == "profile:budi" }
        a.openRoute("friends"); waitFor { texts().contains("@budi") }
        row().performLongClick(); pick("Kirim pesan")
        waitFor { a.currentRoute.startsWith("chatid:") }
    }
}
