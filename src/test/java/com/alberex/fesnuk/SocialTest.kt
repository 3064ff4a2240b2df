/*
 * Drives the app's social screens end to end under Robolectric against a local test server. The
 * screens covered are profiles, friend requests, follows, people search, notifications, reports
 * and settings. Each test seeds server data through api.callAs with a user's token, then opens a
 * route and acts through the visible views. After each action, it checks both what the screen
 * shows and what the server returns. The ani token is stored in prefs before any activity starts.
 * A test that needs a second user swaps that stored token to budi, then builds a fresh
 * MainActivity, which signs in as budi.
 */
package com.alberex.fesnuk

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.widget.EditText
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
import java.io.File

@RunWith(RobolectricTestRunner::class)
class SocialTest : AppTest() {

    /**
     * The settings test switches the app to English, so the language code is set back to "id"
     * after every test; the other tests match Indonesian labels.
     */
    @org.junit.After fun indonesianAgain() { LocalizedStrings.languageCode = "id" }

    /**
     * commit() writes the token synchronously, so the activity started later in the test already
     * finds ani's token and signs in as ani.
     */
    @Before fun users() { ani = api.register("ani", "Ani Lestari"); budi = api.register("budi", "Budi Santoso"); api.prefs.edit().putString("api_token", ani).commit() }

    @Test fun ownProfileEditPhotoAndCoverThenAnothersProfile() {
        // Budi's post is created up front so that his profile, opened at the end, has content to
        // wait for.
        api.callAs(budi, "create_post", mapOf("text" to "Postingan Budi"))
        start("profile"); waitFor { texts().contains("Edit profil") }
        click("Edit profil")
        // The dialog's first field is left unchanged; fields 1 to 3 get the about, work and city
        // values that the next wait looks for.
        val f = dialogViews().filterIsInstance<EditText>()
        f[1].setText("Suka kopi"); f[2].setText("Guru"); f[3].setText("Bandung")
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The work and city values are shown with prefixes, so "Guru" is expected as "Bekerja di
        // Guru" and "Bandung" as "Tinggal di Bandung".
        waitFor { texts().containsAll(listOf("Suka kopi", "Bekerja di Guru", "Tinggal di Bandung")) }
        // The same small temp file serves as both the profile photo and the cover; only the
        // returned Uri matters here.
        val png = File.createTempFile("foto", ".png").apply { writeBytes(byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47)) }
        // The picker never really opens; callOnActivityResult hands the file back under
        // PICK_PROFILE_PHOTO, as a picker result would.
        click("Ganti foto"); shadowOf(a).callOnActivityResult(PICK_PROFILE_PHOTO, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        waitFor { a.profileUser?.photoUri != null }
        click("Ganti sampul"); shadowOf(a).callOnActivityResult(PICK_PROFILE_COVER, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        waitFor { a.profileUser?.coverUri != null }
        // The two users have no link yet, so budi's profile offers add-friend, follow and message
        // actions.
        a.openPersonProfile("budi"); waitFor { texts().contains("Postingan Budi") }
        assertTrue(texts().containsAll(listOf("Budi Santoso", "Tambah teman", "Ikuti", "Kirim pesan")))
    }

    @Test fun friendRequestAcceptUnfriendAndFollow() {
        start("profile:budi"); waitFor { texts().contains("Tambah teman") }
        click("Tambah teman"); waitFor { texts().contains("Permintaan terkirim") }
        // Following raises budi's follower count from 0 to 1, so a text beginning "1 pengikut"
        // must appear next to the new unfollow label.
        click("Ikuti"); waitFor { texts().contains("Berhenti ikuti") && texts().any { it.startsWith("1 pengikut") } }
        api.prefs.edit().putString("api_token", budi).commit()
        // b is a second activity built after the token swap, and it signs in as budi; routing
        // before meUsername is set would load the wrong user's data.
        val b = Robolectric.buildActivity(MainActivity::class.java).setup().get(); waitFor { b.meUsername == "budi" }
        b.openRoute("friends"); waitFor { b.root.allViews().any { (it as? TextView)?.text == "Terima" } }
        b.root.allViews().filterIsInstance<TextView>().first { it.text == "Terima" }.performClick()
        // Accepting the pending request makes ani budi's only friend on the server.
        waitFor { b.serverFriends.map { it.username } == listOf("ani") }
        b.root.allViews().filterIsInstance<TextView>().first { it.text == "Hapus teman" }.performClick()
        waitFor { b.serverFriends.isEmpty() }
    }

    @Test fun peopleSearchKeepsAndClearsHistory() {
        // This third user's display name also contains "budi", so the search returns two results.
        val citra = api.register("citra", "Citra Budiman")
        start("search")
        (a.root.textView("Cari nama atau username") as EditText).setText("budi"); click("Cari")
        waitFor { texts().containsAll(listOf("Budi Santoso", "Citra Budiman")) }
        // A friend request from a result keeps the box, the results and the button's new text.
        click("Tambah teman")
        // The request reaches citra, so the button that was tapped belongs to that result row and
        // not to budi's.
        waitFor { api.callAs(citra, "get_friend_requests", emptyMap()).getJSONArray("requests").length() == 1 }
        // The pause gives late updates a chance to land before the checks below confirm that the
        // query, the results and the changed button survived.
        Thread.sleep(300); waitFor { true }
        assertTrue(texts().containsAll(listOf("Budi Santoso", "Citra Budiman", "Permintaan terkirim")))
        assertEquals("budi", (a.root.textView("Cari nama atau username") as EditText).text.toString())
        (a.root.textView("Cari nama atau username") as EditText).setText("bu")
        // The earlier query "budi" was saved, and the prefix "bu" brings it back with the clock
        // marker.
        assertTrue(texts().contains("🕘 budi"))
        click("Hapus riwayat")
        assertTrue(texts().none { it.startsWith("🕘") })
        (a.searchResults!!.getChildAt(0)).performClick()
        waitFor { a.currentRoute == "profile:budi" }
    }

    @Test fun notificationsListBadgeSeenAndTap() {
        // ani's request crosses budi's request, and together with budi's follow this leaves ani
        // two notifications, one of them with icon friend_accept.
        api.callAs(ani, "send_friend_request", mapOf("username" to "budi"))
        api.callAs(budi, "send_friend_request", mapOf("username" to "ani"))
        api.callAs(budi, "follow", mapOf("username" to "ani"))
        start()
        a.refreshNotifsFromServer(); a.updateBellBadge()
        // Before the tab is opened, the nav label carries the unseen count in parentheses.
        assertEquals("Notifikasi (2)", a.navItems[3].label.text.toString())
        // Opening the tab marks the notifications as seen: the label drops its count, and the
        // server's unseen_count returns to 0.
        a.selectTab(3); waitFor { a.notifications.size == 2 }
        assertEquals("Notifikasi", a.navItems[3].label.text.toString())
        assertEquals(0, api.callAs(ani, "get_notifications", emptyMap()).getInt("unseen_count"))
        val accept = a.notifications.first { it.icon == "friend_accept" }
        // Taps the clickable row that contains the accept notification's text; that notification
        // leads to the feed.
        a.root.allViews().first { v -> v.hasOnClickListeners() && v.allViews().any { (it as? TextView)?.text == accept.text } }.performClick()
        assertEquals("feed", a.currentRoute)
    }

    @Test fun reportPostCommentAndUserThenReview() {
        val post = api.callAs(budi, "create_post", mapOf("text" to "Jualan palsu")).getJSONObject("post").getString("id")
        // Becoming friends puts budi's post in ani's feed, which is where the ⚑ report button
        // appears.
        api.callAs(ani, "send_friend_request", mapOf("username" to "budi")); api.callAs(budi, "respond_friend_request", mapOf("username" to "ani", "accept" to true))
        start(); waitFor { texts().contains("⚑") }
        click("⚑"); dialogViews().filterIsInstance<TextView>().first { it.text == "Informasi palsu" }.performClick()
        // The report dialog has a single free-text field, where the details for the chosen reason
        // go.
        dialogViews().filterIsInstance<EditText>().single().setText("Penipuan"); dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { api.callAs(ani, "get_reports", emptyMap()).getJSONArray("reports").length() == 1 }
        a.openPersonProfile("budi"); waitFor { texts().contains("Laporkan") }
        click("Laporkan"); dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { api.callAs(ani, "get_reports", emptyMap()).getJSONArray("reports").length() == 2 }
        api.prefs.edit().putString("api_token", budi).commit()
        // Signed in as budi, this second activity lists both reports filed by ani.
        val b = Robolectric.buildActivity(MainActivity::class.java).setup().get(); waitFor { b.meUsername == "budi" }
        b.openRoute("reports"); waitFor { b.reports.size == 2 }
        assertTrue(b.root.allViews().any { (it as? TextView)?.text == "Postingan: Jualan palsu (Budi Santoso)" })
        // Tapping the open report and confirming resolves it, and the row then reads
        // "Diselesaikan".
        b.root.allViews().first { v -> v.hasOnClickListeners() && v.allViews().any { (it as? TextView)?.text == "Informasi palsu · Terbuka" } }.performClick()
        (ShadowAlertDialog.getLatestAlertDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { b.reports.any { it.status == "resolved" } }
        assertTrue(b.root.allViews().any { (it as? TextView)?.text == "Informasi palsu · Diselesaikan" })
        // Resolving the report removes the post. If get_post still succeeded, the try would yield
        // "" and the assertion would fail.
        assertEquals("Postingan tidak ditemukan", try { api.callAs(budi, "get_post", mapOf("post_id" to post)); "" } catch (e: AppException) { e.message })
    }

    @Test fun settingsLanguageThemeAndSignOut() {
        start("settings")
        // Item 1 of the language list selects English, which relabels the nav bar and stores "en"
        // under app_language.
        click("Bahasa: id"); shadowOf(dialog()).clickOnItem(1)
        waitFor { a.navItems.isNotEmpty() && a.navItems[0].label.text == "Home" }
        assertEquals("en", api.prefs.getString("app_language", null))
        assertEquals("Session expired, please sign in again.", SessionExpiredException().message)
        // Every text the app passes to localize, literal or from its lists, has an English entry.
        val said = File(File(javaClass.getResource("/robolectric.properties")!!.toURI()).parentFile, "../../src/main/java/com/alberex/fesnuk").listFiles()!!.flatMap { f -> Regex("localize\\((?:if \\(.*?\\) )?\"([^\"]*)\"(?: else \"([^\"]*)\")?").findAll(f.readText()).flatMap { it.groupValues.drop(1) } }
        // Each collected literal, along with every report reason, category and report target
        // label, must be a key in translations; the list of missing keys must be empty.
        assertEquals(emptyList<String>(), (said + REPORT_REASONS + CATEGORIES + REPORT_TARGETS.values).filter { it.isNotEmpty() && it !in LocalizedStrings.translations }.distinct())
        // The theme label names the current theme, so tapping "Theme: Light" stores "dark".
        click("Theme: Light"); assertEquals("dark", api.prefs.getString("theme", null))
        // Started again, the app is dark and every text stands out from what lies behind it.
        val listing = api.callAs(budi, "create_listing", mapOf("title" to "Meja", "price" to 100, "category" to "Rumah")).getJSONObject("listing").getString("id")
        val chat = api.callAs(budi, "create_chat", mapOf("usernames" to listOf("ani"))).getString("chat_id")
        api.callAs(budi, "send_message", mapOf("chat_id" to chat, "text" to "", "listing_id" to listing))
        val group = api.callAs(budi, "create_group", mapOf("name" to "Klub")).getJSONObject("group").getString("id"); api.callAs(ani, "join_group", mapOf("group_id" to group))
        for (route in listOf("search", "stories", "menu", "market", "chatid:$chat", "groups", "group:$group", "settings")) {
            // Waits until each route has loaded its content: the stories screen shows "Stories"
            // twice, and the market and chat show the listing "Meja".
            start(route); waitFor { route != "stories" || texts().count { it == "Stories" } == 2 }; waitFor { route !in listOf("market", "chatid:$chat") || texts().contains("Meja") }
            // A joined group's leave action reads as leaving the group, not as signing out.
            waitFor { !route.startsWith("group") || texts().contains("Leave group") && "Sign out" !in texts() }
            // A luminance below 0.05 on the root background confirms that the app started dark.
            assertTrue(android.graphics.Color.luminance((a.root.background as android.graphics.drawable.ColorDrawable).color) < 0.05)
            for (t in a.root.allViews().filterIsInstance<TextView>().filter { it.isShown && (it.text.isNotEmpty() || it.hint != null) }) {
                // Walks up from the text view through its parents to the first solid or gradient
                // background; firstNotNullOf throws if no ancestor has one.
                val bg = generateSequence(t as android.view.View) { it.parent as? android.view.View }.firstNotNullOf { (it.background as? android.graphics.drawable.ColorDrawable)?.color ?: (it.background as? android.graphics.drawable.GradientDrawable)?.color?.defaultColor }
                // Uses the hint colour for an empty field. Each luminance gets 0.05 added, and
                // sorting puts the darker value in x. For example, white text on black gives 1.05
                // / 0.05 = 21, which clears the minimum ratio of 3.
                val (x, y) = listOf(if (t.text.isEmpty()) t.currentHintTextColor else t.currentTextColor, bg).map { android.graphics.Color.luminance(it) + 0.05f }.sorted()
                assertTrue(route + ": " + t.text.ifEmpty { t.hint }, y / x >= 3)
            }
            // Leaving the group should bring back "Join", which shows that the action left the
            // group and did not sign out.
            if (route.startsWith("group:")) { click("Leave group"); waitFor { texts().contains("Join") } }
        }
        click("Sign out")
        waitFor { a.currentRoute == "login" }
    }
}
