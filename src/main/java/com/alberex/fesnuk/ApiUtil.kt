package com.alberex.fesnuk

import android.content.Context
import org.json.JSONArray
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlin.jvm.internal.Ref

/**
 * The Fesnuk API: each call POSTs {"action": ..., params...} as JSON to the server address kept in
 * "fesnuk_prefs" (api_url, DEFAULT_API_URL when unset) with the stored token, and returns the reply.
 */
object ApiUtil {
    const val PREFS = "fesnuk_prefs"
    const val KEY_TOKEN = "api_token"
    const val KEY_API_URL = "api_url"
    const val DEFAULT_API_URL = "http://localhost:8080/api"

    fun getApiToken(ctx: Context): String? =
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_TOKEN, null)

    /** Synchronous; a refused token throws SessionExpiredException, any other error AppException. */
    fun callApi(ctx: Context, action: String, params: Map<String, Any?>): JSONObject = callApi(ctx, action, params, null, null)

    /**
     * As above; connectionRef receives the open connection (so a ConnectionWatchdog can disconnect
     * it) and onProgress gets (bytes sent, total) while the body is written.
     */
    fun callApi(ctx: Context, action: String, params: Map<String, Any?>, connectionRef: Ref.ObjectRef<HttpURLConnection?>?,
                onProgress: ((Long, Long) -> Unit)?): JSONObject {
        val prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val body = JSONObject().put("action", action)
        for ((k, v) in params) body.put(k, JSONObject.wrap(v))
        val conn = URL(prefs.getString(KEY_API_URL, DEFAULT_API_URL)).openConnection() as HttpURLConnection
        try {
            conn.requestMethod = "POST"
            conn.connectTimeout = 15000
            conn.readTimeout = 30000
            conn.doOutput = true
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8")
            getApiToken(ctx)?.let { conn.setRequestProperty("Authorization", "Bearer $it") }
            connectionRef?.element = conn
            val bytes = body.toString().toByteArray(Charsets.UTF_8)
            conn.setFixedLengthStreamingMode(bytes.size)
            conn.outputStream.use { out ->
                for (start in bytes.indices step 8192) {
                    out.write(bytes, start, minOf(8192, bytes.size - start))
                    onProgress?.invoke(minOf(start + 8192, bytes.size).toLong(), bytes.size.toLong())
                }
            }
            val code = conn.responseCode
            val text = (if (code < 400) conn.inputStream else conn.errorStream)?.use { it.readBytes().toString(Charsets.UTF_8) } ?: ""
            if (code == 401) throw SessionExpiredException()
            val json = try { JSONObject(text) } catch (e: Exception) { throw AppException("HTTP $code", code) }
            if (code >= 400 || !json.optBoolean("ok", true)) throw AppException(optStringOrNull(json, "error") ?: "HTTP $code", code)
            return json
        } finally {
            conn.disconnect()
        }
    }

    fun optStringOrEmpty(o: JSONObject, key: String): String = optStringOrNull(o, key) ?: ""

    /** Null when the key is missing, JSON null or empty. */
    fun optStringOrNull(o: JSONObject, key: String): String? =
        if (o.isNull(key)) null else o.optString(key).ifEmpty { null }

    /** created_at as "yyyy-MM-dd HH:mm:ss" in Jakarta time; unreadable text gives the current time. */
    fun parseJakartaDate(s: String): Long = try {
        SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("Asia/Jakarta") }.parse(s)!!.time
    } catch (e: Exception) {
        System.currentTimeMillis()
    }
}

/** The objects of a JSON array, each mapped by transform. */
fun <T> JSONArray.mapObjects(transform: (JSONObject) -> T): List<T> = (0 until length()).map { transform(getJSONObject(it)) }
