/*
 * Tests MainActivity's shell: login or main screen depending on the stored token, and registering,
 * signing out and signing in again. It also covers login errors, an expired token, and routes
 * carried by notification intents. Each test builds its own activity through start(), optionally
 * with an intent. It reads the stored token and the scheduled alarms directly to check what
 * sign-in and sign-out leave behind.
 */
package com.alberex.fesnuk

import android.app.AlarmManager
import android.content.Context
import android.content.Intent
import android.widget.EditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ShellTest {
    @get:Rule val api = ServerRule()
    private val alarms get() = shadowOf(api.ctx.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    /**
     * Builds and sets up a fresh activity each call, and passes the intent through to Robolectric
     * when one is given.
     */
    private fun start(intent: Intent? = null) = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

    /**
     * Finds the EditText by its hint and types into it.
     */
    private fun MainActivity.fill(hint: String, text: String) = (root.textView(hint) as EditText).setText(text)

    @Test fun startShowsLoginWithoutTokenAndMainScreenWithOne() {
        val login = start()
        // Without a token the app opens on login.
        assertEquals("login", login.currentRoute)
        login.root.textView("Masuk")
        api.prefs.edit().putString("api_token", api.register("ani")).commit()
        val main = start()
        assertEquals("feed", main.currentRoute)
        waitFor { main.meUsername == "ani" }
        main.root.textView("Beranda")
        // The app's own header is the only one, and the content keeps clear of the status bar.
        assertEquals(1, main.window.decorView.allViews().count { it.isShown && (it as? android.widget.TextView)?.text.toString().equals("fesnuk", true) })
        // A 24-pixel status-bar inset must show up as the root's top padding.
        main.window.decorView.dispatchApplyWindowInsets(android.view.WindowInsets.Builder().setInsets(android.view.WindowInsets.Type.statusBars(), android.graphics.Insets.of(0, 24, 0, 0)).build())
        assertEquals(24, main.root.paddingTop)
    }

    @Test fun registerSignOutAndSignInAgain() {
        val a = start()
        a.root.textView("Belum punya akun? Daftar").performClick()
        a.fill("Username", "budi"); a.fill("Nama lengkap", "Budi Santoso"); a.fill("Kata sandi", "rahasia1")
        a.root.textView("Daftar").performClick()
        // Registering signs in straight to the feed and schedules the poll alarm.
        waitFor { a.currentRoute == "feed" && a.currentUser?.name == "Budi Santoso" }
        assertNotNull(alarms.nextScheduledAlarm)

        // Menu is a label inside a clickable parent, so the tap goes to the parent.
        a.root.textView("Menu").let { (it.parent as android.view.View).performClick() }
        val token = api.prefs.getString("api_token", null)
        a.root.textView("Keluar").performClick()
        waitFor { a.currentRoute == "login" }
        assertNull(api.prefs.getString("api_token", null))
        // After sign-out the server rejects the old token with the message Sesi berakhir.
        assertEquals("Sesi berakhir", try { api.callAs(token, "get_me", emptyMap()).toString() } catch (e: AppException) { e.message })
        // Signing out also cancels the poll alarm.
        assertNull(alarms.nextScheduledAlarm)

        a.fill("Username", "budi"); a.fill("Kata sandi", "rahasia1")
        a.root.textView("Masuk").performClick()
        waitFor { a.currentRoute == "feed" && api.prefs.getString("api_token", null) != null }

        // Keluar in Pengaturan: the token stays while the server has not answered the logout that carries it.
        a.root.textView("Menu").let { (it.parent as android.view.View).performClick() }
        a.root.textView("Pengaturan").performClick()
        // A listening socket that the test never reads or answers leaves the logout request
        // without a reply while the check runs.
        java.net.ServerSocket(0).use { silent ->
            api.prefs.edit().putString("api_url", "http://127.0.0.1:${silent.localPort}/api").commit()
            a.root.textView("Keluar").performClick()
            // Idles the looper so that any immediate reaction to the tap has already run.
            waitFor { true }
            assertNotNull(api.prefs.getString("api_token", null))
        }
        // Once the socket closes, the logout request ends and the app still lands on login.
        waitFor { a.currentRoute == "login" }
    }

    @Test fun wrongPasswordAndEmptyFieldAreShownAsErrors() {
        api.register("ani")
        val a = start()
        a.root.textView("Masuk").performClick()
        // An empty form is rejected with this message; textView throws if the message is absent.
        a.root.textView("Semua kolom wajib diisi")
        a.fill("Username", "ani"); a.fill("Kata sandi", "salah")
        a.root.textView("Masuk").performClick()
        // A wrong password shows the error text, and the app stays on login.
        waitFor { a.root.allViews().any { (it as? android.widget.TextView)?.text == "Username atau password salah" } }
        assertEquals("login", a.currentRoute)
    }

    @Test fun expiredTokenReturnsToLogin() {
        // A token the server does not know counts as an expired session: the app returns to login,
        // shows the message and removes the token.
        api.prefs.edit().putString("api_token", "kedaluwarsa").commit()
        val a = start()
        waitFor { a.currentRoute == "login" }
        a.root.textView("Sesi berakhir, silakan masuk lagi.")
        assertNull(api.prefs.getString("api_token", null))
    }

    @Test fun notificationRouteOpensItsScreen() {
        api.prefs.edit().putString("api_token", api.register("ani")).commit()
        // The fesnuk_fcm_target extra on the launch intent opens its route during setup.
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(api.ctx, MainActivity::class.java).putExtra("fesnuk_fcm_target", "pages")).setup()
        val a = controller.get()
        assertEquals("pages", a.currentRoute)
        a.root.textView("Halaman")
        // A later intent delivered through newIntent switches the running activity. A chatid:
        // route sets currentChatId to the part after the colon.
        controller.newIntent(Intent().putExtra("fesnuk_fcm_target", "chatid:7"))
        assertEquals("7", a.currentChatId)
    }
}
