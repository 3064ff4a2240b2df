package com.alberex.fesnuk

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import org.json.JSONObject
import kotlin.jvm.internal.Ref

/*
 * Profiles (one's own with editing, photo and cover; another's with friend, follow, message and
 * report), friends and requests, people search with history, notifications, reports and settings.
 */

const val PICK_PROFILE_PHOTO = 47
const val PICK_PROFILE_COVER = 48
val REPORT_REASONS = listOf("Spam", "Ujaran kebencian", "Kekerasan", "Informasi palsu", "Lainnya")

fun MainActivity.showProfile(section: LinearLayout, username: String) = apiBg({
    val j = ApiUtil.callApi(this, "get_profile", mapOf("username" to username))
    val o = j.getJSONObject("user")
    val user = MainActivity.userFrom(o)
    val posts = postsFrom(j)
    uiHandler.post {
        if (currentRoute != "profile:$username") return@post
        profileUser = user; profileInfo = o
        user.coverUri?.let { url -> section.addView(ImageView(this).apply { loadImage(url, this); scaleType = ImageView.ScaleType.CENTER_CROP }, LinearLayout.LayoutParams(-1, dp(140))) }
        val head = LinearLayout(this).apply { gravity = android.view.Gravity.CENTER_VERTICAL }
        head.addView(if (user.photoUri != null) ImageView(this).apply { loadImage(user.photoUri, this); setOnClickListener(IndexedClickListener2(this@showProfile, 27)) } else avatarView(user.name, 64, 24f), LinearLayout.LayoutParams(dp(64), dp(64)))
        head.addView(tv(user.name + if (user.isVerified) " ✓" else "", 20f, TEXT, true).apply { setPadding(dp(10), 0, 0, 0) })
        section.addView(head)
        if (user.bio.isNotEmpty()) section.addView(tv(user.bio, 14f, TEXT))
        listOf("Bekerja di" to user.job, "Tinggal di" to user.location, "Pendidikan" to user.education, "Status" to user.relationship)
            .filter { it.second.isNotEmpty() }.forEach { (label, value) -> section.addView(tv(FeedUtil.localize(label) + " " + value, 13f, MUTED)) }
        section.addView(tv(user.followerCount.toString() + " " + FeedUtil.localize("pengikut") + " · " + o.optInt("following_count") + " " + FeedUtil.localize("mengikuti") +
            " · " + o.optInt("friend_count") + " " + FeedUtil.localize("teman"), 13f, MUTED).apply { if (o.optString("friend_status") == "self") { tag = "friends"; setOnClickListener(IndexedClickListener2(this@showProfile, 29)) } })
        val status = o.optString("friend_status")
        val actions = when (status) {
            "self" -> listOf("Edit profil" to 0, "Ganti foto" to 9, "Ganti sampul" to 10)
            else -> listOf(when (status) {
                "friends" -> "Hapus teman" to 4
                "request_sent" -> "Permintaan terkirim" to 8
                "request_received" -> "Terima permintaan" to 2
                else -> "Tambah teman" to 1
            }) + (if (status == "request_received") listOf("Tolak" to 3) else emptyList()) +
                listOf((if (o.optBoolean("is_following")) "Berhenti ikuti" else "Ikuti") to 5, "Kirim pesan" to 6, "Laporkan" to 7)
        }
        val bar = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        actions.forEach { (label, index) -> bar.addView(tv(FeedUtil.localize(label), 14f, MainActivity.BLUE, true).apply { setPadding(0, dp(6), 0, dp(6)); setOnClickListener(ItemClickListener2(this@showProfile, user, index)) }) }
        section.addView(bar)
        posts.forEach { section.addView(postCard(it)) }
    }
}, null, ExceptionRouter(this, 19))

fun MainActivity.userCall(action: String, user: User, extra: Map<String, Any?> = emptyMap(), errorKind: Int = 11) = apiBg({
    ApiUtil.callApi(this, action, mapOf("username" to user.username) + extra)
    uiHandler.post(ActivityScrollTask(this, 5))
}, null, ExceptionRouter(this, errorKind))

/** The own profile's fields in one form; saved through DeferredTask (handleProfileEdit). */
fun MainActivity.showProfileForm(user: User) {
    val box = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setPadding(dp(16), dp(8), dp(16), dp(8)) }
    fun field(hint: String, value: String) = EditText(this).apply { this.hint = FeedUtil.localize(hint); setText(value); box.addView(this) }
    val name = field("Nama", user.name); val bio = field("Bio", user.bio); val job = field("Pekerjaan", user.job)
    val location = field("Lokasi", user.location); val education = field("Pendidikan", user.education); val relationship = field("Status hubungan", user.relationship)
    AlertDialog.Builder(this).setTitle(FeedUtil.localize("Edit profil")).setView(box).setPositiveButton(FeedUtil.localize("Simpan"), DialogClickDispatcher(this, "", {
        val save = DeferredTask(education.text.toString(), relationship.text.toString(), bio, job, location, name.text.toString(), this, user)
        apiBg({ save.invoke() }, null, ExceptionRouter(this, 5))
    })).setNegativeButton(FeedUtil.localize("Batal"), null).show()
}

/** Reports a post, comment or user with a reason and a note. */
fun MainActivity.showReportDialog(type: String, targetId: String, user: User?) {
    val box = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setPadding(dp(16), dp(8), dp(16), dp(8)) }
    val reason = Ref.IntRef()
    val rows = REPORT_REASONS.map { r -> tv(FeedUtil.localize(r), 15f, TEXT).apply { setPadding(0, dp(6), 0, dp(6)); box.addView(this) } }
    fun paint() = rows.forEachIndexed { i, row -> row.setTextColor(if (i == reason.element) MainActivity.BLUE else TEXT) }
    rows.forEachIndexed { i, row -> row.setOnClickListener(ActionClickListener({ reason.element = i; paint() }, 0)) }
    paint()
    val note = EditText(this).apply { hint = FeedUtil.localize("Catatan (opsional)"); box.addView(this) }
    val done = { showToast(FeedUtil.localize("Laporan terkirim")) }
    AlertDialog.Builder(this).setTitle(FeedUtil.localize("Laporkan")).setView(box)
        .setPositiveButton(FeedUtil.localize("Kirim"), if (user != null) DialogClickHandler(reason, this, note, user, done)
            else DialogClickDispatcher(this, "", { sendReport(type, targetId, reason.element, note.text.toString(), done) }))
        .setNegativeButton(FeedUtil.localize("Batal"), null).show()
}

fun MainActivity.sendReport(type: String, targetId: String, reason: Int, note: String, done: () -> Any?) = apiBg({
    ApiUtil.callApi(this, "report", mapOf("target_type" to type, "target_id" to targetId, "reason" to REPORT_REASONS[reason], "note" to note.trim()))
    uiHandler.post { done() }
}, null, ExceptionRouter(this, 16))

fun MainActivity.showFriends(section: LinearLayout) = apiBg({
    val requests = ApiUtil.callApi(this, "get_friend_requests", emptyMap()).getJSONArray("requests").mapObjects { MainActivity.userFrom(it) }
    val friends = ApiUtil.callApi(this, "get_friends", emptyMap()).getJSONArray("friends").mapObjects { MainActivity.userFrom(it) }
    uiHandler.post {
        if (currentRoute != "friends") return@post
        serverFriends = friends
        section.addView(tv(FeedUtil.localize("Cari orang"), 15f, MainActivity.BLUE, true).apply { setPadding(0, dp(8), 0, dp(8)); setOnClickListener(IndexedClickListener2(this@showFriends, 17)) })
        if (requests.isNotEmpty()) section.addView(tv(FeedUtil.localize("Permintaan pertemanan"), 15f, TEXT, true))
        requests.forEach { u -> section.addView(userRow(u, listOf("Terima" to 2, "Tolak" to 3))) }
        section.addView(tv(FeedUtil.localize("Teman") + " (" + friends.size + ")", 15f, TEXT, true))
        friends.forEach { u -> section.addView(userRow(u, listOf("Hapus teman" to 4))) }
    }
}, null, ExceptionRouter(this, 19))

fun MainActivity.userRow(user: User, actions: List<Pair<String, Int>>) = LinearLayout(this).apply {
    gravity = android.view.Gravity.CENTER_VERTICAL; setPadding(0, dp(6), 0, dp(6))
    addView(avatarView(user.name, 40, 16f))
    addView(LinearLayout(this@userRow).apply {
        orientation = LinearLayout.VERTICAL; setPadding(dp(8), 0, 0, 0)
        addView(tv(user.name, 15f, TEXT, true)); addView(tv("@" + user.username, 12f, MUTED))
    }, LinearLayout.LayoutParams(0, -2, 1f))
    actions.forEach { (label, index) -> addView(tv(FeedUtil.localize(label), 13f, MainActivity.BLUE, true).apply { setPadding(dp(8), 0, 0, 0); setOnClickListener(ItemClickListener2(this@userRow, user, index)) }) }
    setOnClickListener(ClickDispatcher2(5, this@userRow, user, user.username))
    // A long press offers the person's profile, a message and a report: handleUserIndexed runs the TargetValueProvider index.
    setOnLongClickListener {
        val items = listOf("Lihat profil" to 14, "Kirim pesan" to 6, "Laporkan" to 7)
        AlertDialog.Builder(this@userRow).setItems(items.map { FeedUtil.localize(it.first) }.toTypedArray()) { dialog, which ->
            dialog.dismiss(); DeferredAction2(this@userRow, user, Ref.IntRef().apply { element = items[which].second }, items[which].first).invoke()
        }.show()
        true
    }
}

/** A User for a username and name alone (a story's or a message's sender). */
fun userNamed(username: String, name: String) = MainActivity.userFrom(JSONObject().put("username", username).put("name", name))

/** People search: the box shows matching history while typing; Cari searches and keeps the query. */
fun MainActivity.showSearch(section: LinearLayout) {
    val box = EditText(this).apply { hint = FeedUtil.localize("Cari nama atau username") }
    val history = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
    val query = Ref.ObjectRef<String>().apply { element = "" }
    box.addTextChangedListener(SearchTextWatcher(box, history, query, this))
    searchBox = box
    section.addView(box)
    section.addView(LinearLayout(this).apply {
        addView(tv(FeedUtil.localize("Cari"), 14f, MainActivity.BLUE, true).apply { setPadding(0, dp(6), dp(16), dp(6)); setOnClickListener(ActionClickListener({ searchPeople(query.element) }, 2)) })
        addView(tv(FeedUtil.localize("Hapus riwayat"), 14f, MUTED, true).apply {
            setPadding(0, dp(6), 0, dp(6))
            setOnClickListener(ActionClickListener({ getSharedPreferences(ApiUtil.PREFS, Context.MODE_PRIVATE).edit().remove("search_history").apply(); MainActivity.openHistoryRender(box, history, query, this@showSearch) }, 3))
        })
    })
    section.addView(history)
    searchResults = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
    section.addView(searchResults)
    MainActivity.openHistoryRender(box, history, query, this)
}

fun MainActivity.searchHistory(): List<String> =
    getSharedPreferences(ApiUtil.PREFS, Context.MODE_PRIVATE).getString("search_history", "")!!.split('\n').filter { it.isNotEmpty() }

fun MainActivity.searchPeople(query: String) {
    val q = query.trim()
    if (q.isEmpty()) return
    getSharedPreferences(ApiUtil.PREFS, Context.MODE_PRIVATE).edit().putString("search_history", (listOf(q) + searchHistory().filter { it != q }).take(10).joinToString("\n")).apply()
    apiBg({
        val found = Ref.ObjectRef<List<User>>()
        CallDispatcher(this, q, found, 0).invoke()
        val users = found.element
        uiHandler.post {
            searchResults?.let { box ->
                box.removeAllViews()
                if (users.isEmpty()) box.addView(tv(FeedUtil.localize("Tidak ada hasil"), 14f, MUTED))
                users.forEach { u -> box.addView(userRow(u, emptyList())) }
            }
        }
    }, null, ExceptionRouter(this, 19))
}

fun notifFrom(o: JSONObject): AppNotif {
    val type = o.optString("type")
    val data = mapOf("type" to type, "chat_id" to o.optString("chat_id"))
    return AppNotif(o.getString("id"), type, o.optString("title"), o.optString("body"), ApiUtil.parseJakartaDate(o.optString("created_at")), FeedUtil.routeFor(data))
        .apply { seen = o.optBoolean("seen") }
}

/** The notifications list; opening it marks them seen and clears the bell badge. */
fun MainActivity.showNotifications(section: LinearLayout) = apiBg({
    val list = ApiUtil.callApi(this, "get_notifications", emptyMap()).getJSONArray("notifications").mapObjects { notifFrom(it) }
    ApiUtil.callApi(this, "mark_notifications_seen", emptyMap())
    list.firstOrNull()?.let { NotifPoll.adoptLatest(this, it.id.toLong()) }
    uiHandler.post {
        if (currentRoute != "notifs") return@post
        notifications = list
        unseenNotifs = 0
        updateBellBadge()
        if (list.isEmpty()) section.addView(tv(FeedUtil.localize("Belum ada notifikasi"), 14f, MUTED))
        list.forEach { n ->
            section.addView(LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL; setPadding(0, dp(8), 0, dp(8))
                addView(tv(n.title, 15f, TEXT, !n.seen)); addView(tv(n.text, 14f, TEXT)); addView(tv(FeedUtil.timeAgo(n.time), 12f, MUTED))
                setOnClickListener(ViewClickDispatcher(9, this@showNotifications, n))
            })
        }
    }
}, null, ExceptionRouter(this, 19))

fun reportFrom(o: JSONObject) = Report(o.getString("id"), o.optString("reporter_name"), o.optString("reporter"), o.optString("target_type"), o.optString("target_id"),
    o.optString("target_text"), o.optString("target_author_name"), o.optString("target_author"), o.optString("reason"), o.optString("note"), o.optString("status"),
    ApiUtil.parseJakartaDate(o.optString("created_at")))

fun MainActivity.showReports(section: LinearLayout) = apiBg({
    val list = ApiUtil.callApi(this, "get_reports", emptyMap()).getJSONArray("reports").mapObjects { reportFrom(it) }
    uiHandler.post {
        if (currentRoute != "reports") return@post
        reports = list
        if (list.isEmpty()) section.addView(tv(FeedUtil.localize("Belum ada laporan"), 14f, MUTED))
        list.forEach { r ->
            section.addView(LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL; background = cardBg(); setPadding(dp(10), dp(8), dp(10), dp(8))
                addView(tv(FeedUtil.localize(r.reason) + " · " + FeedUtil.localize(r.status), 15f, TEXT, true))
                addView(tv(r.targetType + ": " + r.targetText + " (" + r.targetAuthorName + ")", 13f, TEXT))
                addView(tv(FeedUtil.localize("Dilaporkan oleh") + " " + r.reporterName + if (r.note.isNotEmpty()) " · " + r.note else "", 12f, MUTED))
                setOnClickListener(ViewClickDispatcher(7, this@showReports, r))
            })
        }
    }
}, null, ExceptionRouter(this, 16))

fun MainActivity.reportCall(report: Report, decision: String) = apiBg({
    ApiUtil.callApi(this, "handle_report", mapOf("report_id" to report.id, "decision" to decision))
    uiHandler.post(ActivityScrollTask(this, 4))
}, null, ExceptionRouter(this, 16))

/** Settings: language (LocalizedStrings), theme, the feed preferences and signing out. */
fun MainActivity.showSettings(section: LinearLayout) {
    val prefs = getSharedPreferences(ApiUtil.PREFS, Context.MODE_PRIVATE)
    section.addView(tv(FeedUtil.localize("Bahasa") + ": " + prefs.getString("app_language", "id"), 15f, MainActivity.BLUE, true).apply {
        setPadding(0, dp(10), 0, dp(10))
        setOnClickListener(IndexedClickListener2(this@showSettings, 19))
    })
    section.addView(tv(FeedUtil.localize("Tema") + ": " + FeedUtil.localize(if (prefs.getString("theme", "light") == "dark") "Gelap" else "Terang"), 15f, MainActivity.BLUE, true).apply {
        setPadding(0, dp(10), 0, dp(10))
        setOnClickListener(IndexedClickListener2(this@showSettings, 20))
    })
    section.addView(tv(FeedUtil.localize("Preferensi feed"), 15f, TEXT, true))
    for ((key, label) in FEED_PREFS) {
        val value = tv(prefs.getInt("feed_pref_$key", 50).toString() + "%", 13f, MUTED)
        section.addView(tv(FeedUtil.localize(label), 13f, TEXT))
        section.addView(android.widget.SeekBar(this).apply { progress = prefs.getInt("feed_pref_$key", 50); setOnSeekBarChangeListener(FeedPrefSeekListener(value, this@showSettings, key)) })
        section.addView(value)
    }
    section.addView(tv(FeedUtil.localize("Keluar"), 15f, 0xFFE41E3F.toInt(), true).apply {
        setPadding(0, dp(14), 0, dp(10)); setOnClickListener(IndexedClickListener2(this@showSettings, 18))
    })
}

/** Applies the saved language and theme and redraws the open screen. */
fun MainActivity.applyPrefs(prefs: android.content.SharedPreferences) {
    LocalizedStrings.languageCode = prefs.getString("app_language", "id") ?: "id"
    currentUser?.theme = prefs.getString("theme", "light") ?: "light"
    root.setBackgroundColor(if (currentUser?.theme == "dark") 0xFF18191A.toInt() else MainActivity.BG)
    showMain(currentRoute)
}

fun MainActivity.pickImage(requestCode: Int) = startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), requestCode)
