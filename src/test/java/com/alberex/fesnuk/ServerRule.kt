package com.alberex.fesnuk

import android.content.Context
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import fesnukserver.FesnukServer
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Starts the stand-in server on a free loopback port and points the app at it. */
class ServerRule : ExternalResource() {
    lateinit var server: FesnukServer
    val ctx: Context get() = RuntimeEnvironment.getApplication()
    val prefs get() = ctx.getSharedPreferences("fesnuk_prefs", Context.MODE_PRIVATE)

    override fun before() {
        server = FesnukServer.start(0)
        prefs.edit().putString("api_url", server.url()).commit()
    }

    override fun after() = server.stop()

    /** Calls the API as the user holding token (null: none) on its own connection, so the app's stored token stays its own. */
    fun callAs(token: String?, action: String, params: Map<String, Any?>): org.json.JSONObject {
        val body = org.json.JSONObject().put("action", action)
        for ((k, v) in params) body.put(k, org.json.JSONObject.wrap(v))
        val conn = java.net.URL(server.url()).openConnection() as java.net.HttpURLConnection
        conn.requestMethod = "POST"; conn.doOutput = true
        token?.let { conn.setRequestProperty("Authorization", "Bearer $it") }
        conn.outputStream.use { it.write(body.toString().toByteArray(Charsets.UTF_8)) }
        val code = conn.responseCode
        val json = org.json.JSONObject(((if (code < 400) conn.inputStream else conn.errorStream)).use { it.readBytes().toString(Charsets.UTF_8) })
        if (code >= 400) throw AppException(json.optString("error"), code)
        return json
    }

    fun register(username: String, name: String = username.replaceFirstChar { it.uppercase() }): String =
        callAs(null, "register", mapOf("username" to username, "name" to name, "password" to "rahasia1")).getString("token")

    /** Registers ani and budi as friends and signs the app in as ani; returns their tokens. */
    fun friendsSignedInAsAni(): Pair<String, String> {
        val ani = register("ani"); val budi = register("budi")
        callAs(ani, "send_friend_request", mapOf("username" to "budi"))
        callAs(budi, "respond_friend_request", mapOf("username" to "ani", "accept" to true))
        prefs.edit().putString("api_token", ani).commit()
        return ani to budi
    }
}

/** Runs the main looper until the condition holds (background API calls post back to it); a condition that throws does not hold yet. */
fun waitFor(condition: () -> Boolean) {
    repeat(400) {
        shadowOf(Looper.getMainLooper()).idle()
        if (try { condition() } catch (e: RuntimeException) { false }) return
        Thread.sleep(25)
    }
    throw AssertionError("condition not reached")
}

fun View.allViews(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).allViews() } } ?: emptyList())

fun View.textView(text: String): TextView = allViews().filterIsInstance<TextView>().first { it.text.toString() == text || it.hint?.toString() == text }

/** What the screen tests share: the stand-in server, ani and budi's tokens, the started app, and ways to read and tap its views. */
abstract class AppTest {
    @get:org.junit.Rule val api = ServerRule()
    lateinit var ani: String
    lateinit var budi: String
    lateinit var a: MainActivity

    /** Makes ani and budi friends and signs the app in as ani (ServerRule.friendsSignedInAsAni), keeping their tokens. */
    fun friendsSignedInAsAni() = api.friendsSignedInAsAni().let { (x, y) -> ani = x; budi = y }

    /** Starts the app as the stored user and waits for ani's get_me and the start's other loads, then opens route when given. */
    fun start(route: String? = null) { a = org.robolectric.Robolectric.buildActivity(MainActivity::class.java).setup().get(); waitFor { a.meUsername == "ani" }; Thread.sleep(300); waitFor { true }; route?.let { a.openRoute(it) } }
    open fun texts() = a.root.allViews().filter { it is TextView && it !is android.widget.EditText && it.isShown }.map { (it as TextView).text.toString() }
    open fun click(text: String) { a.root.allViews().filterIsInstance<TextView>().last { it.text.toString() == text }.performClick() }
    fun dialog() = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() as android.app.AlertDialog
    fun dialogViews() = (shadowOf(dialog()).view as ViewGroup).allViews()
}
