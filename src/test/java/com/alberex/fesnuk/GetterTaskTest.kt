/*
 * Checks the activity's lookups, lists and small actions against the test server. Before each
 * test, ani and budi are registered and made friends by a request and an acceptance; budi creates
 * a chat with ani, and ani's token is stored so the activity starts as ani. Tests seed messages
 * with send(), open screens and wait for views or activity fields. The @After step sets
 * LocalizedStrings.languageCode back to "id", so the language change in one test does not reach
 * the next.
 */
package com.alberex.fesnuk

import android.app.AlertDialog
import android.widget.EditText
import android.widget.TextView
import org.junit.After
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

/** The activity getters, scroll tasks and small dispatchers as the screens use them. */
@RunWith(RobolectricTestRunner::class)
class GetterTaskTest : AppTest() {
    /**
     * Id of budi's chat with ani, set before each test.
     */
    private lateinit var chat: String

    @Before fun friendsWithAChat() {
        ani = api.register("ani"); budi = api.register("budi")
        befriend(budi)
        chat = api.callAs(budi, "create_chat", mapOf("usernames" to listOf("ani"))).getString("chat_id")
        api.prefs.edit().putString("api_token", ani).commit()
    }

    @After fun language() { LocalizedStrings.languageCode = "id" }

    /**
     * Ani sends a request to the other user's username and that user accepts, so the two are
     * friends on the server.
     */
    private fun befriend(token: String) {
        val name = api.callAs(token, "get_me", emptyMap()).getJSONObject("user").getString("username")
        api.callAs(ani, "send_friend_request", mapOf("username" to name))
        api.callAs(token, "respond_friend_request", mapOf("username" to "ani", "accept" to true))
    }
    /**
     * Sends as budi with empty text; extra overrides the text or adds a listing_id or post_id.
     */
    private fun send(extra: Map<String, Any?>) = api.callAs(budi, "send_message", mapOf("chat_id" to chat, "text" to "") + extra)
    /**
     * Label of the third nav item, which carries the unread count in parentheses.
     */
    private fun chatTab() = a.navItems[2].label.text.toString()
    private fun openChat() { a.openRoute("chatid:$chat"); waitFor { a.chatDisplayedIds.isNotEmpty() } }
    /**
     * Last clickable view among the messages that contains the text, so the click lands on the
     * whole card.
     */
    private fun cardWith(text: String) = a.currentChatMessages!!.allViews().last { v -> v.hasOnClickListeners() && v.allViews().any { (it as? TextView)?.text == text } }

    /**
     * One unread message from budi shows Chat (1) until the chat is opened; the header then names
     * Budi.
     */
    @Test fun openingAChatDropsTheChatTabCount() {
        send(mapOf("text" to "Halo"))
        start("chat"); waitFor { chatTab() == "Chat (1)" }
        openChat(); waitFor { chatTab() == "Chat" }
        assertEquals("Budi", a.root.findViewWithTag<TextView>("chat_header").text.toString())
    }

    @Test fun aLongPressOnAChatShowsItsMembers() {
        start("chat"); waitFor { a.serverChats.isNotEmpty() && a.chatListBox!!.childCount == 1 }
        a.chatListBox!!.getChildAt(0).performLongClick()
        waitFor { ShadowAlertDialog.getLatestAlertDialog() != null }
        assertTrue(shadowOf(dialog()).message.toString().contains("Budi"))
    }

    @Test fun aListingCardInAChatOpensTheListing() {
        val id = api.callAs(budi, "create_listing", mapOf("title" to "Meja", "price" to 100, "category" to "Rumah")).getJSONObject("listing").getString("id")
        send(mapOf("listing_id" to id))
        start(); openChat()
        cardWith("Meja").performClick()
        waitFor { a.currentRoute == "listing:$id" && texts().contains("Rp 100") }
    }

    @Test fun aSharedPostCardOpensItOnItsAuthorsProfile() {
        val id = api.callAs(budi, "create_post", mapOf("text" to "Kabar baru")).getJSONObject("post").getString("id")
        send(mapOf("post_id" to id))
        start(); openChat()
        cardWith("Kabar baru").performClick()
        waitFor { a.currentRoute == "profile:budi" && texts().contains("Kabar baru") }
    }

    /**
     * With two stories, the first tap on the overlay moves a.storyIndex to 1, and the next tap,
     * past the last story, clears a.storyOverlay.
     */
    @Test fun aTapOnAStoryMovesToTheNextOneAndPastTheLastCloses() {
        api.callAs(budi, "create_story", mapOf("text" to "Satu")); api.callAs(budi, "create_story", mapOf("text" to "Dua"))
        start(); waitFor { a.storyBar!!.childCount == 2 }
        a.storyBar!!.getChildAt(1).performClick(); waitFor { a.storyOverlay != null }
        a.storyOverlay!!.performClick(); assertEquals(1, a.storyIndex)
        a.storyOverlay!!.performClick(); waitFor { a.storyOverlay == null }
    }

    /**
     * A fresh user with no chats sees Belum ada percakapan, and tapping it opens friends.
     */
    @Test fun theEmptyChatListLeadsToFriends() {
        api.prefs.edit().putString("api_token", api.register("cici")).commit()
        a = Robolectric.buildActivity(MainActivity::class.java).setup().get(); waitFor { a.meUsername == "cici" }
        a.openRoute("chat"); click("Belum ada percakapan")
        assertEquals("friends", a.currentRoute)
    }

    /**
     * Abdul is listed before Budi, both on screen and in a.serverFriends.
     */
    @Test fun friendsAreListedByName() {
        befriend(api.register("abdul", "Abdul"))
        start("friends"); waitFor { texts().contains("Teman (2)") }
        assertTrue(texts().indexOf("Abdul") < texts().indexOf("Budi"))
        assertEquals(listOf("abdul", "budi"), a.serverFriends.map { it.username })
    }

    /**
     * Searching ani finds anita but leaves out the signed-in ani, although that name matches too.
     */
    @Test fun peopleSearchLeavesOneselfOut() {
        api.register("anita")
        start("search")
        a.searchBox!!.setText("ani"); click("Cari")
        waitFor { texts().contains("@anita") }
        assertFalse(texts().contains("@ani"))
    }

    @Test fun editingTheProfileRenamesTheSignedInUser() {
        start("profile:ani"); waitFor { texts().contains("Edit profil") }
        click("Edit profil")
        (shadowOf(dialog()).view as android.view.ViewGroup).allViews().filterIsInstance<EditText>()[0].setText("Ani Baru")
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { a.currentUser?.name == "Ani Baru" }
    }

    /**
     * Item 1 of the language dialog relabels the first tab Home while the chat tab keeps its (1).
     */
    @Test fun aNewLanguageKeepsTheTabCounts() {
        send(mapOf("text" to "Halo"))
        start("chat"); waitFor { chatTab() == "Chat (1)" }
        a.openRoute("settings"); click("Bahasa: id")
        shadowOf(dialog()).clickOnItem(1)
        waitFor { a.navItems[0].label.text == "Home" && chatTab() == "Chat (1)" }
    }
}
