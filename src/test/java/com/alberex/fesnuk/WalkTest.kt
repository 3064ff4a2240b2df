/*
 * Runs a smoke pass over the whole app: it seeds one of each kind of content, then visits each
 * route and presses each visible control. Each tap is followed by handling any dialog it opens:
 * the dialog's first list item is picked, or its fields are filled and it is confirmed. A
 * long-press pass over the route follows the taps. Each throwable is collected instead of thrown,
 * so a single run reports every failing screen and control together. The only assertion is that
 * the list of problems is empty.
 */
package com.alberex.fesnuk
import android.view.View
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
@RunWith(RobolectricTestRunner::class)
/** Walks every screen once, taps and long-presses every control and answers the dialogs they open: none may throw. */
class WalkTest {
    @get:Rule val api = ServerRule()
    /**
     * Twelve rounds of main-looper idling with 25 ms sleeps, about 300 ms in all, give background
     * calls time to post their results to the UI.
     */
    private fun settle() = repeat(12) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(25) }

    @Test fun everyScreenAndControlReactsWithoutFailing() {
        val ani = api.register("ani", "Ani Lestari"); val budi = api.register("budi", "Budi Santoso")
        api.callAs(ani, "send_friend_request", mapOf("username" to "budi")); api.callAs(budi, "respond_friend_request", mapOf("username" to "ani", "accept" to true))
        api.callAs(budi, "create_post", mapOf("text" to "Halo #tes @ani", "poll_options" to listOf("A", "B")))
        api.callAs(budi, "create_story", mapOf("text" to "Pagi!"))
        val chat = api.callAs(budi, "create_chat", mapOf("usernames" to listOf("ani"))).getString("chat_id")
        api.callAs(budi, "send_message", mapOf("chat_id" to chat, "text" to "Halo Ani!"))
        api.callAs(budi, "create_listing", mapOf("title" to "Meja", "price" to 100, "category" to "Rumah"))
        // One group, page and event are created so that their screens are not empty.
        api.callAs(budi, "create_group", mapOf("name" to "G1")); api.callAs(budi, "create_page", mapOf("name" to "P1")); api.callAs(budi, "create_event", mapOf("title" to "E1", "date" to "2027-01-01 10:00"))
        api.callAs(budi, "create_reel", mapOf("caption" to "R1", "video_url" to "http://127.0.0.1/r.mp4"))
        api.prefs.edit().putString("api_token", ani).commit()
        val a = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Routing must wait until the session has loaded, or screens would render before the user
        // is known.
        waitFor { a.meUsername != null }
        // Routes with parameters are not in SCREENS, so a chat, a profile and a hashtag route are
        // added here; logout is left out because it would end the session.
        val routes = MainActivity.SCREENS.filter { it != "logout" } + listOf("chatid:$chat", "profile:budi", "tag:tes")
        val problems = ArrayList<String>()
        for (r in routes) {
            a.openRoute(r); settle()
            // A section with fewer than two children shows only its title and counts as a problem.
            if ((a.currentSection?.childCount ?: 0) < 2) problems.add("$r shows only its title")
            // This list is taken before any taps, so it can include views that later taps have
            // replaced.
            val clickable = a.root.allViews().filter { it.hasOnClickListeners() && it.isShown }
            for (v in clickable) {
                // If a tap signed the user out, the remaining controls on this route are skipped.
                if (a.currentRoute == "login") break
                val label = (v as? android.widget.TextView)?.text ?: v.javaClass.simpleName
                // Sign-out controls are skipped, in both languages, so the session lasts through
                // the walk.
                if (label == "Keluar" || label == "Sign out") continue
                try { v.performClick(); org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle() } catch (t: Throwable) { problems.add("$r / $label: $t") }
                // The latest dialog may belong to an earlier control, so it is only handled while
                // still showing.
                val d = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() as? android.app.AlertDialog
                if (d != null && d.isShowing) {
                    val sd = org.robolectric.Shadows.shadowOf(d)
                    try {
                        // A list dialog gets its first item picked. Any other dialog has every
                        // field filled with "1", a value that is both text and a number, and is
                        // then confirmed.
                        if ((d.listView?.adapter?.count ?: 0) > 0) sd.clickOnItem(0)
                        else { (sd.view as? android.view.ViewGroup)?.allViews()?.filterIsInstance<android.widget.EditText>()?.forEach { it.setText("1") }
                            d.getButton(android.app.AlertDialog.BUTTON_POSITIVE)?.performClick() }
                        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle()
                    } catch (t: Throwable) { problems.add("$r / $label / dialog: $t") }
                    // Dismissing the dialog keeps it from being picked up again after the next
                    // control.
                    d.dismiss()
                }
                // If a tap navigated away, the route is reopened so that the remaining controls
                // can be reached.
                if (a.currentRoute != r) { a.openRoute(r) }
            }
            for (v in a.root.allViews().filter { it.isLongClickable && it.isShown }) {
                try { v.performLongClick(); org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle() } catch (t: Throwable) { problems.add("$r / long: $t") }
            }
        }
        settle()
        // Comparing against an empty list makes a failure print every collected problem.
        org.junit.Assert.assertEquals(emptyList<String>(), problems)
    }
}
