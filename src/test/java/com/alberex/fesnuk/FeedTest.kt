/*
 * Tests the feed screen end to end: posts are seeded on the server, and open() builds a fresh
 * MainActivity that waits until ani and, by default, the posts have loaded. Tests then click, type
 * into EditTexts, answer dialogs through confirm() and feed picker results to the activity's
 * shadow. waitFor polls until server answers reach a.feedPosts or the views. Here texts() reads
 * only the feed list and skips editable fields, so text the test typed never counts as shown.
 */
package com.alberex.fesnuk

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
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

@RunWith(RobolectricTestRunner::class)
class FeedTest : AppTest() {

    @Before fun twoFriends() {
        friendsSignedInAsAni()
    }

    /**
     * Creates a post as the given token; extra is merged after the text, so callers can add
     * audience or image_urls.
     */
    private fun post(token: String, text: String, extra: Map<String, Any?> = emptyMap()) = api.callAs(token, "create_post", mapOf("text" to text) + extra)
    private fun open(posts: Boolean = true) {
        // The activity is built after the seeding, so its first load already includes those posts;
        // with posts = false, only the signed-in user is awaited, for tests that start with an
        // empty feed.
        a = Robolectric.buildActivity(MainActivity::class.java).setup().get(); waitFor { a.meUsername == "ani" && (!posts || a.feedPosts.isNotEmpty()) }
        // The start's other loads (me, friends, badges) may still redraw the feed: let them land before typing into a card.
        Thread.sleep(300); shadowOf(android.os.Looper.getMainLooper()).idle()
    }
    /**
     * Only non-editable TextViews of a.feedList count, so a typed comment or search word is not
     * taken for shown content.
     */
    override fun texts() = a.feedList!!.allViews().filter { it is TextView && it !is EditText }.map { (it as TextView).text.toString() }
    /**
     * Matches substrings, so a shown label only needs to contain the text.
     */
    private fun shown(text: String) = texts().any { it.contains(text) }
    /**
     * Optionally types into the dialog, whose whole view must be an EditText, then presses its
     * positive button; with no argument it only confirms.
     */
    private fun confirm(text: String? = null) { text?.let { (shadowOf(dialog()).view as EditText).setText(it) }; dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick() }

    /**
     * A stranger's post stays hidden while ani's only_me post shows. The seek bars reorder the
     * feed once rebuildFeed runs, and the search box filters by author.
     */
    @Test fun feedShowsOwnAndFriendsPostsOrderedSearchedAndLoadsMore() {
        post(budi, "Halo dari Budi"); post(ani, "Catatan saya", mapOf("audience" to "only_me"))
        api.callAs(api.register("citra"), "create_post", mapOf("text" to "Orang asing"))
        open()
        assertTrue(shown("Halo dari Budi") && shown("Catatan saya") && !shown("Orang asing"))
        val bars = a.root.allViews().filterIsInstance<SeekBar>()
        // With the first two bars at 0 and the third at 100, ani's own note comes before budi's
        // post.
        bars[0].progress = 0; bars[1].progress = 0; bars[2].progress = 100
        a.rebuildFeed()
        assertTrue(texts().indexOf("Catatan saya") < texts().indexOf("Halo dari Budi"))
        (a.root.textView("Cari di beranda") as EditText).setText("budi")
        assertTrue(shown("Halo dari Budi") && !shown("Catatan saya"))
        (a.root.textView("Cari di beranda") as EditText).setText("")
        repeat(20) { post(budi, "Lagi $it") }
        // After 20 more posts a refresh returns a full page of 20 with a.feedHasMore set; Muat
        // lebih banyak adds the other two, 20 + 2 = 22.
        click("Segarkan"); waitFor { a.feedHasMore }
        assertEquals(20, a.feedPosts.size)
        click("Muat lebih banyak"); waitFor { a.feedPosts.size == 22 }
    }

    /**
     * An empty post is refused with a toast. A picked image shows one preview and puts the count
     * in the button label, and the posted card holds an FbGridLayout. Then the ⋯ menu edits with
     * item 0 and deletes with item 1.
     */
    @Test fun writeWithImageRefuseEmptyThenEditAndDelete() {
        open(posts = false)
        click("Kirim"); assertEquals("Postingan tidak boleh kosong", ShadowToast.getTextOfLatestToast())
        val png = File.createTempFile("foto", ".png").apply { writeBytes(byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47, 1, 2, 3)) }
        (a.root.textView("Apa yang Anda pikirkan?") as EditText).setText("Liburan")
        click("Foto")
        // Answers the picker intent the Foto button started with the temp file.
        shadowOf(a).receiveResult(shadowOf(a).nextStartedActivity, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        assertEquals(1, a.currentSection!!.allViews().count { it is android.widget.ImageView })
        click("Kirim (1 foto)")
        waitFor { a.feedPosts.any { it.text == "Liburan" && it.imageUris.size == 1 } }
        assertTrue(a.feedList!!.allViews().any { it is FbGridLayout })
        // A draft with cancelled set makes uploadDraft throw AppException with Unggahan
        // dibatalkan, and fail() catches the case where nothing is thrown.
        val cancelled = PostDraft("x", listOf(Uri.fromFile(png)), null, "public").apply { cancelled = true }
        try { a.uploadDraft(cancelled); fail() } catch (e: AppException) { assertEquals("Unggahan dibatalkan", e.message) }

        click("⋯"); shadowOf(dialog()).clickOnItem(0); confirm("Liburan ke Bali")
        waitFor { shown("Liburan ke Bali") }
        // "Postingan dihapus" shows once the server has deleted the post: not on a failed delete, nor before the answer.
        api.prefs.edit().putString("api_url", "http://127.0.0.1:1").commit()
        click("⋯"); shadowOf(dialog()).clickOnItem(1); confirm()
        waitFor { ShadowToast.shownToastCount() > 1 }
        assertTrue(!ShadowToast.showedToast("Postingan dihapus") && shown("Liburan ke Bali"))
        // Restores the test server's url before the delete that succeeds.
        api.prefs.edit().putString("api_url", api.server.url()).commit()
        click("⋯"); shadowOf(dialog()).clickOnItem(1); confirm()
        // Checked right after the click: the toast may only appear once the server has answered.
        assertFalse(ShadowToast.showedToast("Postingan dihapus"))
        waitFor { a.feedPosts.isEmpty() || a.feedPosts.none { it.text.startsWith("Liburan") } }
        assertEquals("Postingan dihapus", ShadowToast.getTextOfLatestToast())
    }

    /**
     * Like shows 👍 1. Sharing with a caption adds a second card that repeats the original text. A
     * long press on that card's Bagikan starts an intent whose EXTRA_INTENT carries the caption
     * and the original, split by a newline.
     */
    @Test fun reactAndShare() {
        post(budi, "Halo dari Budi"); open()
        click("Suka"); waitFor { shown("👍 1") }
        click("Bagikan"); confirm("Lihat ini")
        waitFor { shown("Lihat ini") }
        assertEquals(2, texts().count { it == "Halo dari Budi" })
        // Picks the direct child of a.feedList that contains the caption, which is the shared
        // card, and long-presses its own Bagikan.
        a.feedList!!.allViews().single { v -> v.parent == a.feedList && v.allViews().any { (it as? TextView)?.text.toString() == "Lihat ini" } }.textView("Bagikan").performLongClick()
        val sent = shadowOf(a).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("Lihat ini\nHalo dari Budi", sent.getStringExtra(Intent.EXTRA_TEXT))
    }

    /**
     * Covers commenting, replying, liking, editing and deleting. In the comment row menu item 1
     * edits and item 2 deletes, and an edited comment shows the (diedit) suffix.
     */
    @Test fun commentReplyLikeEditAndDelete() {
        val id = post(budi, "Halo dari Budi").getJSONObject("post").getString("id"); open()
        click("Komentar")
        (a.root.textView("Tulis komentar...") as EditText).setText("Mantap"); click("Kirim")
        // The comment is on the server; a card redrawn by a late start load meanwhile shows it once the feed is opened again.
        fun landed(count: Int, text: String) {
            // Waits for the server count first, then opens the feed again only if the text is not
            // drawn yet.
            waitFor { api.callAs(ani, "get_post", mapOf("post_id" to id)).getJSONObject("post").getJSONArray("comments").length() == count }
            shadowOf(android.os.Looper.getMainLooper()).idle(); if (!shown(text)) a.openRoute("feed")
            waitFor { shown(text) }
        }
        landed(1, "Mantap")
        click("Balas")
        (a.root.textView("Balas @ani") as EditText).setText("Setuju"); click("Kirim")
        landed(2, "Setuju")
        // The like label carries the count: Suka 0 becomes Suka 1.
        click("Suka 0"); waitFor { shown("Suka 1") }
        a.feedList!!.allViews().first { v -> v is LinearLayout && v.allViews().any { (it as? TextView)?.text.toString() == "Setuju" } && v.isLongClickable }.performLongClick()
        shadowOf(dialog()).clickOnItem(1); confirm("Setuju sekali")
        waitFor { shown("Setuju sekali (diedit)") }
        a.feedList!!.allViews().last { v -> v is LinearLayout && v.isLongClickable }.performLongClick()
        // A blank edit is refused with Komentar kosong, and the old text stays.
        shadowOf(dialog()).clickOnItem(1); confirm(" ")
        waitFor { ShadowToast.getTextOfLatestToast() == "Komentar kosong" }
        assertTrue(shown("Setuju sekali (diedit)"))
        a.feedList!!.allViews().last { v -> v is LinearLayout && v.isLongClickable }.performLongClick()
        shadowOf(dialog()).clickOnItem(2); confirm()
        waitFor { !shown("Setuju sekali") }
        assertTrue(shown("Mantap"))
    }

    /**
     * Poll options are entered one per line. Each row shows a marker, the votes and the
     * percentage: after ani votes, Nasi has 1 of 1 votes, so 100%, and Mie has 0%.
     */
    @Test fun pollVoteUpdatesCounts() {
        post(budi, "Halo dari Budi"); open()
        click("Polling"); confirm("Nasi\nMie")
        waitFor { shown("○ Nasi  0 (0%)") }
        click("○ Nasi  0 (0%)")
        waitFor { shown("● Nasi  1 (100%)") && shown("○ Mie  0 (0%)") }
    }

    @Test fun mentionsAreOfferedAndTagsOpenTheirView() {
        post(budi, "Pantai #liburan"); open()
        val input = a.root.textView("Apa yang Anda pikirkan?") as EditText
        // Inserts @bu at index 4, right after "Hai ", so the mention is typed at the cursor.
        input.setText("Hai "); input.setSelection(4); input.text.insert(4, "@bu")
        val popup = shadowOf(api.ctx as android.app.Application).latestPopupWindow
        // The suggestions leave the input focus with the text field, so typing goes on refining the mention.
        assertTrue((popup.contentView.rootView.layoutParams as android.view.WindowManager.LayoutParams).flags and android.view.WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE != 0)
        // Picking the suggestion replaces the partial @bu with @budi followed by a space.
        popup.contentView.allViews().first { it.isClickable }.performClick()
        assertEquals("Hai @budi ", input.text.toString())
        val body = a.feedList!!.allViews().filterIsInstance<TextView>().first { it.text.toString() == "Pantai #liburan" }
        (body.text as android.text.Spanned).getSpans(0, body.text.length, LinkSpan::class.java).single().onClick(body)
        assertEquals("tag:liburan", a.currentRoute)
        waitFor { a.hashtagPosts.size == 1 }
    }

    @Test fun tappingAnImageOpensTheZoomViewer() {
        // Uploads three images as budi and posts them together; a tap on the first image's frame
        // opens a.imageViewer.
        val urls = List(3) { api.callAs(budi, "upload_image", mapOf("data" to "iVBORw0KGgo=")).getString("url") }
        post(budi, "Foto", mapOf("image_urls" to urls)); open()
        a.feedList!!.allViews().first { it.tag == urls[0] && it is android.widget.FrameLayout }.performClick()
        assertTrue(a.imageViewer!!.isShown)
        click("2"); shadowOf(android.os.Looper.getMainLooper()).idle()
        val label = a.root.textView("2/3")
        // The label's first line starts to the right of 0, so it is not drawn flush left.
        assertTrue(label.layout.getLineLeft(0) > 0)
        // Page dots after the label: the current page is -1, i.e. opaque white, and the others are
        // 0x66FFFFFF.
        assertEquals(listOf(0x66FFFFFF, -1, 0x66FFFFFF), (label.parent as android.view.ViewGroup).getChildAt(2).allViews().drop(1).map { (it.background as android.graphics.drawable.GradientDrawable).color!!.defaultColor })
        // Real touches: the image follows the finger one to one; a slow swipe past a quarter moves on (its number turns white),
        // a fast short one moves back; a double tap zooms, a single tap is the view's click, only the ✕ closes.
        val zoom = a.imageViewer!!; val (x, y) = IntArray(2).also { zoom.getLocationInWindow(it) }.let { it[0] + zoom.width / 2f to it[1] + zoom.height / 2f }
        // Sends a MotionEvent to the decor view at the viewer's centre shifted by dx; action 0 is
        // DOWN, 1 is UP and 2 is MOVE.
        fun touch(action: Int, dx: Float = 0f, at: Long = 0) = a.window.decorView.dispatchTouchEvent(android.view.MotionEvent.obtain(0, at, action, x + dx, y, 0))
        // Five moves of width/16 each, 100 ms apart. From the second move on, the parent's
        // translationX equals the finger's offset exactly, e.g. -2·width/16 after the second.
        touch(0); (1..5).forEach { touch(2, -it * zoom.width / 16f, it * 100L); if (it > 1) assertEquals(-it * zoom.width / 16f, (zoom.parent as android.view.View).translationX) }
        // Released at 5/16 of the width after 600 ms, more than a quarter, so the pager goes from
        // page 2 to 3.
        touch(1, -5 * zoom.width / 16f, 600)
        assertTrue(a.root.textView("3/3").isShown)
        assertEquals(-1, a.root.textView("3").currentTextColor)
        // Moves back four steps of width/20 within 40 ms and lifts at width/5 at 50 ms; that is
        // under a quarter but fast, and it returns to 2/3.
        touch(0); (1..4).forEach { touch(2, it * zoom.width / 20f, it * 10L) }; touch(1, zoom.width / 5f, 50)
        assertTrue(a.root.textView("2/3").isShown)
        // Two quick DOWN/UP pairs count as a double tap, and a second of looper time lets the zoom
        // settle at 2.5.
        repeat(2) { touch(0); touch(1) }; shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertEquals(2.5f, zoom.scale)
        var clicks = 0; zoom.setOnClickListener { clicks++ }
        // A single tap, after a second of looper time, reaches the click listener exactly once.
        touch(0); touch(1); shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        assertEquals(1, clicks)
        click("✕")
        // ✕ detaches the viewer from the window.
        assertFalse(a.imageViewer!!.isAttachedToWindow)
    }
}
