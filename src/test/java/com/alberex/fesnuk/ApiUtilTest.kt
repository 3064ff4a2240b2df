/*
 * Checks ApiUtil against a local HTTP server that imitates the app's JSON API. The server reads
 * each request's JSON body and answers according to the Authorization header and the "action"
 * field. Before each test, the shared preferences are pointed at that server with the accepted
 * token, so every ApiUtil call in the tests reaches it. The tests cover how calls are sent, how
 * errors and refused tokens turn into exceptions, and how dates and optional strings are read.
 */
package com.alberex.fesnuk

import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
class ApiUtilTest {
    private val ctx: Context = RuntimeEnvironment.getApplication()
    private lateinit var server: HttpServer

    /** Answers like the Fesnuk server: 401 without token "good", an error for "fail", else the echoed request. */
    @Before fun start() {
        // Port 0 lets the system pick a free port, which is why the real port is read back from
        // server.address when the URL is stored.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/api") { ex ->
            val req = JSONObject(ex.requestBody.readBytes().toString(Charsets.UTF_8))
            val (code, body) = when {
                // The header is checked first, so a wrong token gives 401 even for the "fail"
                // action.
                ex.requestHeaders.getFirst("Authorization") != "Bearer good" -> 401 to """{"ok":false,"error":"token"}"""
                req.getString("action") == "fail" -> 400 to """{"ok":false,"error":"Judul wajib diisi"}"""
                else -> 200 to JSONObject().put("ok", true).put("echo", req).toString()
            }
            val bytes = body.toByteArray()
            ex.sendResponseHeaders(code, bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        }
        server.start()
        // commit() writes the URL and token synchronously, so ApiUtil reads them in the very first
        // test call.
        ctx.getSharedPreferences("fesnuk_prefs", Context.MODE_PRIVATE).edit()
            .putString("api_url", "http://127.0.0.1:${server.address.port}/api").putString("api_token", "good").commit()
    }

    @After fun stop() = server.stop(0)

    @Test fun callApiSendsActionAndParams() {
        // The echo shows that the action and every parameter end up as fields of one JSON body;
        // after_id comes back as the long 5.
        val echo = ApiUtil.callApi(ctx, "get_messages", mapOf("chat_id" to "c1", "after_id" to 5L)).getJSONObject("echo")
        assertEquals("get_messages", echo.getString("action"))
        assertEquals("c1", echo.getString("chat_id"))
        assertEquals(5L, echo.getLong("after_id"))
    }

    @Test fun serverErrorBecomesAppExceptionAndRefusedTokenSessionExpired() {
        // The server's "error" text becomes the AppException message as it stands.
        try { ApiUtil.callApi(ctx, "fail", emptyMap()); fail() } catch (e: AppException) { assertEquals("Judul wajib diisi", e.message) }
        ctx.getSharedPreferences("fesnuk_prefs", Context.MODE_PRIVATE).edit().putString("api_token", "old").commit()
        // A 401 gives SessionExpiredException carrying a fixed message, not the server's "token"
        // text.
        try { ApiUtil.callApi(ctx, "get_me", emptyMap()); fail() } catch (e: SessionExpiredException) { assertEquals("Sesi berakhir, silakan masuk lagi.", e.message) }
    }

    @Test fun jakartaDatesAndOptionalStrings() {
        // The expected epoch value is seven hours before the same wall-clock time read as UTC, so
        // the string is taken as Jakarta local time.
        assertEquals(1704042000000L, ApiUtil.parseJakartaDate("2024-01-01 00:00:00"))
        // A JSON null gives null from optStringOrNull, while a missing key or an empty string
        // gives "" from optStringOrEmpty.
        val o = JSONObject("""{"a":"x","b":null,"c":""}""")
        assertEquals("x", ApiUtil.optStringOrNull(o, "a"))
        assertEquals(null, ApiUtil.optStringOrNull(o, "b"))
        assertEquals("", ApiUtil.optStringOrEmpty(o, "c"))
        assertEquals("", ApiUtil.optStringOrEmpty(o, "missing"))
    }
}
