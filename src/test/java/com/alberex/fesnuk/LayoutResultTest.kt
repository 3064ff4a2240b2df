/*
 * Checks parts of MainActivity's screens: the image viewer's swipe handling, and error text that
 * reloads when tapped. It also covers errors for missing profiles, groups and pages, the friends
 * count and tab colours, a double-tapped post, the reel retry dialog and the voice recorder
 * sheet's slide-in. Failures are caused by storing an api_url where nothing is expected to listen,
 * then pointing it back at the server. Both switches happen between UI steps, so that just the
 * calls made in between fail.
 */
package com.alberex.fesnuk

import android.app.AlertDialog
import android.widget.EditText
import android.widget.FrameLayout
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

/** The screens' sections built by the layout callbacks, and the result and error dispatchers they hand to their server calls. */
@RunWith(RobolectricTestRunner::class)
class LayoutResultTest : AppTest() {

    @Before fun users() { ani = api.register("ani"); budi = api.register("budi"); api.prefs.edit().putString("api_token", ani).commit() }

    /**
     * Port 1 on loopback is not expected to accept connections, so calls made while this URL is
     * stored fail with a connection error.
     */
    private fun offline() = api.prefs.edit().putString("api_url", "http://127.0.0.1:1").commit()
    private fun online() = api.prefs.edit().putString("api_url", api.server.url()).commit()

    @Test fun imageViewerSwipesThroughThePostsImages() {
        // Two uploads give the post's two image URLs. In the feed, each image's FrameLayout is
        // tagged with its URL, which the wait and the tap below use.
        val urls = List(2) { api.callAs(budi, "upload_image", mapOf("data" to "iVBORw0KGgo=")).getString("url") }
        api.callAs(budi, "create_post", mapOf("text" to "Dua foto", "image_urls" to urls))
        // The friendship is set up before start, and the next wait confirms that budi's post shows
        // in ani's feed.
        api.callAs(ani, "send_friend_request", mapOf("username" to "budi")); api.callAs(budi, "respond_friend_request", mapOf("username" to "ani", "accept" to true))
        start(); waitFor { a.feedList!!.allViews().any { it.tag == urls[0] && it is FrameLayout } }
        a.feedList!!.allViews().first { it.tag == urls[0] && it is FrameLayout }.performClick()
        // The viewer's swipe callbacks are invoked directly with horizontal offsets instead of
        // real touch events.
        val zoom = a.imageViewer!!
        assertTrue(texts().contains("1/2"))
        zoom.onSwipeMove!!(-400f)
        // On the first image, a drag of -400 moves the viewer's container by the full amount.
        assertEquals(-400f, (zoom.parent as FrameLayout).translationX)
        // Ending a swipe at -2000 pages forward: the counter reads 2/2 and the viewer is tagged
        // with the second URL.
        zoom.onSwipeEnd!!(-2000f)
        assertTrue(texts().contains("2/2"))
        assertEquals(urls[1], zoom.tag)
        zoom.onSwipeMove!!(-400f)
        // On the last image, further drag is damped to a third: -400 becomes about -133.33.
        assertEquals(-400f / 3, (zoom.parent as FrameLayout).translationX)
    }

    @Test fun listingReviewsThatFailShowTheErrorAndLoadAgainOnTap() {
        api.callAs(budi, "create_listing", mapOf("title" to "Meja", "price" to 300000, "category" to "Rumah"))
        // A third user rates budi 4 stars, so the listing's seller section has one review to load.
        api.callAs(api.register("citra"), "rate_seller", mapOf("seller" to "budi", "stars" to 4, "review" to "Cepat"))
        start("market"); waitFor { a.listings.size == 1 }
        assertTrue(texts().contains("1 hasil"))
        // Going offline just before opening the listing makes the reviews call fail, which leaves
        // a text ending in "ketuk untuk coba lagi".
        offline(); a.marketList!!.getChildAt(0).performClick()
        waitFor { texts().any { it.endsWith("ketuk untuk coba lagi") } }
        // Back online, tapping that text reloads the reviews. The single 4-star review shows as
        // four stars with the reviewer's name, and the average as ★ 4.0.
        online(); click(texts().first { it.endsWith("ketuk untuk coba lagi") })
        waitFor { texts().contains("★★★★ Citra: Cepat") && texts().contains("★ 4.0 (1 ulasan)") }
    }

    @Test fun aProfileGroupOrPageThatCannotLoadShowsItsErrorInTheScreen() {
        // The missing-profile message is accepted in either wording, ignoring case.
        start("profile:nobody"); waitFor { texts().any { it.contains("tidak ditemukan", true) || it.contains("not found", true) } }
        // Unknown group and page ids show their error in the screen, prefixed with Grup: and
        // Halaman:.
        a.openRoute("group:999"); waitFor { texts().any { it.startsWith("Grup: ") } }
        a.openRoute("page:999"); waitFor { texts().any { it.startsWith("Halaman: ") } }
    }

    @Test fun profileSectionsAndPostsFollowTheLoadedUser() {
        api.callAs(budi, "create_post", mapOf("text" to "Tulisan Budi"))
        api.callAs(budi, "update_profile", mapOf("bio" to "Suka kopi"))
        start("profile:budi")
        // The header, bio, action buttons and budi's own post all come from the loaded user.
        waitFor { texts().containsAll(listOf("Budi", "Suka kopi", "Tambah teman", "Kirim pesan", "Tulisan Budi")) }
        click("Tambah teman"); waitFor { texts().contains("Permintaan terkirim") }
    }

    @Test fun aPendingFriendRequestShowsOnTheFriendsTabAndTheTabsFollowTheRoute() {
        api.callAs(budi, "send_friend_request", mapOf("username" to "ani"))
        // budi's pending request shows as a count in the second nav item's label.
        start("friends"); waitFor { a.navItems[1].label.text == "Teman (1)" }
        // The tab for the current route is coloured BLUE. Opening chat moves BLUE to the third
        // item and returns the friends tab to MUTED.
        assertEquals(MainActivity.BLUE, a.navItems[1].label.currentTextColor)
        a.openRoute("chat"); assertEquals(MainActivity.BLUE, a.navItems[2].label.currentTextColor)
        assertEquals(a.MUTED, a.navItems[1].label.currentTextColor)
    }

    @Test fun thePageOwnerPostsOnceEvenWhenTappingTwice() {
        val page = api.callAs(ani, "create_page", mapOf("name" to "Warung Ani")).getJSONObject("page").getString("id")
        // As owner, ani sees the page's composer. Waiting for Posting means the page has loaded.
        start("page:$page"); waitFor { texts().contains("Posting") }
        (a.root.textView("Posting sebagai Warung Ani") as EditText).setText("Buka jam 8")
        // The first tap shows Memuat... while the post is in flight, and the second tap lands
        // during that time.
        click("Posting"); assertTrue(texts().contains("Memuat...")); click("Posting")
        waitFor { texts().contains("Buka jam 8") }
        // The server holds exactly one post, so the second tap created none.
        assertEquals(1, api.callAs(ani, "get_page", mapOf("page_id" to page)).getJSONArray("posts").length())
    }

    @Test fun reelsThatFailToLoadOfferToTryAgain() {
        api.callAs(budi, "create_reel", mapOf("caption" to "Tarian", "video_url" to "http://127.0.0.1/r.mp4"))
        // The app starts online and goes offline before opening reels, so the reels load fails and
        // shows a dialog.
        start(); offline(); a.openRoute("reels")
        waitFor { dialog().isShowing }
        // Once the URL is restored, the dialog's positive button loads the reels again.
        online(); dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { a.reels.size == 1 && texts().contains("Tarian") }
    }

    @Test fun theVoiceRecorderSheetSlidesUpFromTheBottom() {
        val chat = api.callAs(ani, "create_chat", mapOf("usernames" to listOf("budi"))).getString("chat_id")
        // The send icon gets its click listener once the chat has loaded.
        start("chatid:$chat"); waitFor { a.chatSendIcon?.hasOnClickListeners() == true }
        // ChatTask 7 posts the sheet: run the main loop's tasks one by one until it shows.
        a.chatSendIcon!!.performClick(); while (ShadowAlertDialog.getLatestAlertDialog() == null) shadowOf(android.os.Looper.getMainLooper()).runOneTask()
        // The sheet is the dialog's root FrameLayout.
        val drawer = shadowOf(dialog()).view as FrameLayout
        // An animator is held while the sheet slides in.
        assertTrue(a.bottomDrawerAnimator != null)
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400))
        // After 400 ms of looper time the sheet rests at translationY 0.
        assertEquals(0f, drawer.translationY)
        // When the slide ends, the activity drops the animator.
        assertEquals(null, a.bottomDrawerAnimator)
    }
}
