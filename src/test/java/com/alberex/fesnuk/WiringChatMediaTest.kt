/*
 * Tests chat, media, comment, group, page, menu and login controls with its own setup in place of
 * a shared base. Before each test, two friends are registered, and ani's token is stored so the
 * activity signs in as ani. Short helpers turn vararg pairs into server calls, send chat messages
 * as budi and upload a generated PNG. start builds a fresh MainActivity, waits for the signed-in
 * user and opens a route. Every later lookup reads the view tree of that activity, held in a.
 */
package com.alberex.fesnuk

import android.app.Activity
import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.*
import org.junit.Assert.*
import org.junit.*
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Chat, media, comment, group, page and menu controls joined to dispatchers. */
@RunWith(RobolectricTestRunner::class)
class WiringChatMediaTest {
    @get:Rule val api = ServerRule()
    lateinit var ani: String; lateinit var budi: String; lateinit var a: MainActivity

    @Before fun friends() {
        ani = api.register("ani"); budi = api.register("budi"); api.prefs.edit().putString("api_token", ani).commit()
        callAs(ani, "send_friend_request", "username" to "budi"); asBudi("respond_friend_request", "username" to "ani", "accept" to true)
    }

    /**
     * Waits for currentUser before opening the route, since the route's content depends on the
     * signed-in user.
     */
    fun start(r: String) { a = Robolectric.buildActivity(MainActivity::class.java).setup().get(); waitFor { a.currentUser != null }; a.openRoute(r) }
    fun tvs() = a.root.allViews().filterIsInstance<TextView>()
    /**
     * Only visible, non-editable text counts, so typed input never satisfies a wait.
     */
    fun shown(t: String) = tvs().any { it !is EditText && it.isShown && "${it.text}" == t }
    /**
     * Taps the last view with matching text, which picks the most recently added one when several
     * match.
     */
    fun click(t: String) = tvs().last { "${it.text}" == t }.performClick()
    fun dialog() = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
    fun inDialog() = (shadowOf(dialog()).view as ViewGroup).allViews().filterIsInstance<TextView>()
    fun asBudi(action: String, vararg p: Pair<String, Any>) = callAs(budi, action, *p)
    fun callAs(who: String, action: String, vararg p: Pair<String, Any>) = api.callAs(who, action, mapOf(*p))
    /**
     * Text defaults to empty, and mapOf keeps the last value for a repeated key, so say(c, "text"
     * to "Halo") sends "Halo".
     */
    fun say(chat: String, vararg p: Pair<String, Any>) = asBudi("send_message", "chat_id" to chat, "text" to "", *p)
    fun chatWith(vararg texts: String) = asBudi("create_chat", "usernames" to listOf("ani")).getString("chat_id").also { c -> texts.forEach { say(c, "text" to it) } }
    fun msgs() = a.currentChatMessages!!.allViews()
    /**
     * Encodes a 2×2 generated image as PNG, uploads it as ani in Base64 and returns the server's
     * URL for it.
     */
    fun upload() = java.io.ByteArrayOutputStream().also { javax.imageio.ImageIO.write(java.awt.image.BufferedImage(2, 2, 1), "png", it) }
        .let { callAs(ani, "upload_image", "data" to java.util.Base64.getEncoder().encodeToString(it.toByteArray())).getString("url") }

    @Test fun conversation() {
        val chat = chatWith("Penting"); val first = asBudi("get_messages", "chat_id" to chat).getJSONArray("messages").getJSONObject(0).getString("id")
        asBudi("pin_message", "message_id" to first); say(chat, "image_url" to upload())
        asBudi("create_sticker_pack", "name" to "Kucing", "image_urls" to listOf(upload()))
        val sticker = asBudi("get_sticker_packs").getJSONArray("packs").getJSONObject(0).getJSONArray("stickers").getJSONObject(0).getString("id")
        say(chat, "sticker_id" to sticker)
        // The three messages are the pinned text, the image and the sticker; the pinned text also
        // appears in a banner marked 📌.
        start("chatid:$chat"); waitFor { a.chatDisplayedIds.size == 3 && shown("📌 Penting") }
        // Tapping the pinned banner copies the message text to the clipboard.
        click("📌 Penting"); assertEquals("Penting", a.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text)
        // The first image view is the sent image, and the test waits until its bitmap has loaded.
        val (image, _) = msgs().filterIsInstance<ImageView>(); waitFor { image.drawable != null }
        // Long-pressing the image offers exactly these five actions, in this order.
        image.performLongClick(); assertEquals(listOf("Balas", "Salin", "Sematkan", "Teruskan", "Info"), List(5) { dialog().listView.adapter.getItem(it) }); dialog().dismiss()
        tvs().first { it.text == "☺" }.performLongClick(); waitFor { a.stickerDialog?.isShowing == true }
        (shadowOf(a.stickerDialog).view as ViewGroup).allViews().first { it.contentDescription == sticker }.performClick()
        waitFor { a.chatDisplayedIds.size == 4 }
        // chatStatusViews maps each message's text view to its footer, and the footer's parent is
        // the message bubble.
        val footer = a.chatStatusViews.entries.first { it.key.text == "Penting" }.value; val bubble = footer.parent as View
        // Tapping the bubble hides the footer, and tapping it again shows it.
        bubble.performClick(); assertEquals(View.GONE, footer.visibility); bubble.performClick(); assertTrue(footer.isShown)
        // After budi sends another message, a tap on the footer brings "Baru" into the chat.
        say(chat, "text" to "Baru"); footer.performClick(); waitFor { shown("Baru") }
        a.currentChatMessages!!.performClick(); assertTrue(a.chatInput!!.isFocused)
        tvs().first { it.text == "Budi" && it.isLongClickable }.performLongClick()
        // Long-pressing the sender name adds a fifth message, and the message views are rebuilt,
        // so the old image view is gone.
        waitFor { a.chatDisplayedIds.size == 5 && !msgs().contains(image) }
    }

    @Test fun sendBar() {
        val chat = chatWith("Halo"); start("chatid:$chat"); waitFor { a.chatDisplayedIds.size == 1 && a.chatSendIcon!!.hasOnClickListeners() }
        val (input, send) = a.chatInput!! to a.chatSendIcon!!
        // Item 0 of the message menu sets the message as the reply target.
        msgs().first { it.isLongClickable }.performLongClick(); shadowOf(dialog()).clickOnItem(0)
        input.setText("Oke"); send.performClick()
        // Sending clears the reply target and restores the normal hint.
        waitFor { shown("Oke") && a.chatReplyTo == null && input.hint == "Tulis pesan..." }
        // The pending image points to a file that does not exist, so the send fails and the typed
        // text stays in the box.
        a.pendingChatImage = Uri.fromFile(File("/tidak/ada.png")); input.setText("Coba lagi"); send.performClick()
        waitFor { "${input.text}" == "Coba lagi" }
        // Long-pressing send opens the image picker under PICK_CHAT_IMAGE.
        send.performLongClick(); waitFor { shadowOf(a).peekNextStartedActivityForResult()?.requestCode == PICK_CHAT_IMAGE }
    }

    @Test fun chatList() {
        // The two messages show an unread badge of "2", and opening the chat clears it.
        chatWith("Satu", "Dua"); start("chat"); waitFor { shown("2") }
        tvs().first { it.text == "2" }.performClick()
        waitFor { !shown("2") }
        // Long-pressing a chat row opens a dialog whose message names the other person.
        a.chatListBox!!.getChildAt(0).performLongClick(); waitFor { ShadowAlertDialog.getLatestAlertDialog()?.isShowing == true }
        assertTrue(shadowOf(dialog()).message.contains("Budi"))
    }

    @Test fun comments() {
        val post = asBudi("create_post", "text" to "Kopi pagi").getJSONObject("post").getString("id")
        for (t in listOf("Enak", "Mantap")) asBudi("add_comment", "post_id" to post, "text" to t)
        fun t(x: String) = tvs().first { "${it.text}" == x }
        start("feed"); waitFor { shown("Kopi pagi") }
        click("Komentar"); waitFor { shown("Enak") }
        (t("Enak").parent as View).performClick()
        // Tapping a comment row makes it the reply target and changes the input hint to reply to
        // its author.
        waitFor { a.replyTargets[post]?.text == "Enak" && tvs().any { it.hint == "Balas @budi" } }
        // Item 5 of the comment menu moves the reply target to this comment; item 4 below likes
        // it.
        t("Mantap").performLongClick(); shadowOf(dialog()).clickOnItem(5)
        waitFor { a.replyTargets[post]?.text == "Mantap" }
        t("Mantap").performLongClick(); shadowOf(dialog()).clickOnItem(4)
        waitFor { a.feedPosts[0].comments.first { it.text == "Mantap" }.liked }
        (t("Enak").parent.parent.parent as View).performClick()
        waitFor { !shown("Enak") && post !in a.expandedPosts }
    }

    @Test fun mediaLoadingAndErrors() {
        // The same uploaded image is used for both the cover and the photo, so the profile shows
        // two images.
        val url = upload(); callAs(ani, "update_profile", "cover_url" to url, "photo_url" to url)
        fun images() = a.currentSection!!.allViews().filterIsInstance<ImageView>()
        start("profile:ani"); waitFor { images().size == 2 }
        val (cover, photo) = images(); waitFor { cover.visibility == View.VISIBLE && cover.drawable != null }
        photo.performClick(); waitFor { a.imageViewer?.drawable != null }
        a.openRoute("reels"); click("+ Reel"); shadowOf(a).callOnActivityResult(PICK_REEL_VIDEO, Activity.RESULT_OK, Intent().setData(Uri.parse("http://127.0.0.1/x.mp4")))
        // A playback error on the reel preview is handled, returning true, and shows a toast.
        assertTrue(shadowOf(a.reelPreview!!.getChildAt(0) as VideoView).onErrorListener.onError(MediaPlayer(), 1, 0))
        assertEquals("Video tidak dapat diputar", ShadowToast.getTextOfLatestToast())
    }

    @Test fun groupPageListing() {
        val g = asBudi("create_group", "name" to "Kucing").getJSONObject("group")["id"]
        // Joining shows the leave action, and leaving shows join again.
        start("group:$g"); waitFor { shown("Gabung") }; click("Gabung"); waitFor { shown("Keluar") }; click("Keluar"); waitFor { shown("Gabung") }
        val mine = callAs(ani, "create_group", "name" to "Buku", "description" to "Lama").getJSONObject("group")["id"]
        // In ani's own group, tapping the description makes it editable, and saving shows the new
        // text.
        a.openRoute("group:$mine"); waitFor { shown("Lama") }; click("Lama"); (a.root.textView("Deskripsi") as EditText).setText("Baru"); click("Simpan")
        waitFor { shown("Baru") }
        val page = asBudi("create_page", "name" to "Warung").getJSONObject("page")["id"]
        a.openRoute("page:$page"); waitFor { shown("Ikuti") }; click("Ikuti"); waitFor { shown("Berhenti ikuti") && a.currentRoute == "page:$page" }
        callAs(ani, "create_listing", "title" to "Meja", "price" to 100, "category" to "Rumah")
        a.openRoute("market"); waitFor { a.listings.size == 1 }
        val held = a.listings[0]; a.marketList!!.getChildAt(0).performClick(); waitFor { shown("Tandai terjual") }
        // Marking as sold updates the listing object that was held, and currentListing becomes a
        // different object.
        click("Tandai terjual"); waitFor { held.status == "sold" && a.currentListing !== held }
    }

    @Test fun menuAndSettings() {
        fun menu(t: String) { a.openRoute("menu"); click(t) }
        start("menu"); waitFor { shown("@ani") }
        click("Cari tagar"); (inDialog().single { it is EditText } as EditText).setText("#kopi")
        // The hashtag search drops the leading # from the route.
        inDialog().first { it.text == "Cari" }.performClick(); assertEquals("tag:kopi", a.currentRoute)
        menu("Buat grup"); assertEquals("Buat grup", shadowOf(dialog()).title.toString())
        a.openRoute("menu"); (tvs().first { it.text == "@ani" }.parent.parent as View).performClick(); assertEquals("profile:ani", a.currentRoute)
        // The "A" entry in the menu starts the profile photo picker.
        menu("A"); assertEquals(PICK_PROFILE_PHOTO, shadowOf(a).nextStartedActivityForResult.requestCode)
        // Feed preferences shows no visible slider.
        a.openRoute("settings"); click("Preferensi feed"); assertTrue(a.root.allViews().none { it is SeekBar && it.isShown })
    }

    @Test fun storyReelLogin() {
        for (t in listOf("Satu", "Dua")) asBudi("create_story", "text" to t)
        start("feed"); waitFor { a.storyGroups.isNotEmpty() }
        a.openStoryViewer(a.storyGroups.first { it[0].user == "budi" }[0]); a.storyOverlay!!.performClick()
        // Each tap on the overlay moves to the next story, and a tap on the last story closes the
        // viewer.
        assertEquals(1, a.storyIndex); a.storyOverlay!!.performClick(); assertEquals(null, a.storyOverlay)
        asBudi("create_reel", "caption" to "R1", "video_url" to "http://127.0.0.1/r.mp4"); a.openRoute("reels"); waitFor { a.reels.isNotEmpty() }
        a.reelList!!.getChildAt(0).performClick(); assertTrue(a.fullscreenVideoView != null)
        // Tapping the message on the login screen with all fields empty shows the required-fields
        // error.
        a.showLogin("Sesi berakhir"); click("Sesi berakhir"); assertTrue(shown("Semua kolom wajib diisi"))
    }
}
