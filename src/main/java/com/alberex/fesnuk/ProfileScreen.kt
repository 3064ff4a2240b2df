package com.alberex.fesnuk

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Handler
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.Button
import android.widget.PopupWindow
import android.widget.ScrollView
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
/** The server's report status codes as the UI's words. */
val REPORT_STATUSES = mapOf("open" to "Terbuka", "resolved" to "Diselesaikan", "dismissed" to "Diabaikan")
val REPORT_TARGETS = mapOf("post" to "Postingan", "comment" to "Komentar", "user" to "Pengguna")

/** A failed load clears the section (ExceptionCallback 0), then names whose profile failed (MultiArgResultMapper 5, showUserError). */
fun MainActivity.showProfile(section: LinearLayout, username: String): Unit {
    val cleared = ExceptionCallback(section, this, 0)
    val named = MultiArgResultMapper(this, User(username, username, "", "", null, null, "", "", "", ""), section, 5)
    loadJob(11, { e: Exception -> cleared.invoke(e); if (e !is SessionExpiredException) named.invoke(e) })
}

/** Getter 11: the open profile route's person, with the server's friend status, and their posts. */
fun MainActivity.fetchProfile() = fetchForRoute("profile", "get_profile", "username")

fun MainActivity.showFetchedProfile() = keptForRoute("profile")?.let { (_, j, posts) ->
    val section = currentSection ?: return@let
    val o = j.getJSONObject("user")
    val user = MainActivity.userFrom(o)
    run {
        profileUser = user; profileInfo = o
        for (kind in listOf(14, 18, 20)) ExceptionRouter(this, kind).invoke(section)
        LayoutCallback(this, posts).invoke(section)
    }
}

/** The profile's cover, photo and name (ExceptionRouter kind 14). */
fun MainActivity.profileHeader(section: LinearLayout) {
    val user = profileUser ?: return
    user.coverUri?.let { url -> section.addView(ImageView(this).apply { visibility = View.GONE; loadImage(url, this, 1); scaleType = ImageView.ScaleType.CENTER_CROP; setOnClickListener(ViewClickListener(this@profileHeader, this)) }, LinearLayout.LayoutParams(MATCH_PARENT, dp(140))) }
    val head = LinearLayout(this).apply { gravity = android.view.Gravity.CENTER_VERTICAL }
    head.addView(if (user.photoUri != null) ImageView(this).apply { loadImage(user.photoUri, this); setOnClickListener(IndexedClickListener2(this@profileHeader, 27)) } else avatarView(user.name, 64, 24f), LinearLayout.LayoutParams(dp(64), dp(64)))
    val title = { name: String, _: String, verified: Boolean -> name + if (verified) " ✓" else "" }
    val own = profileInfo?.optString("friend_status") == "self"
    head.addView(tv(ActionThunk2(4, this, title).invoke() as String, 20f, TEXT, true).apply { setPadding(dp(10), 0, 0, 0); if (own) setOnClickListener(ActionClickListener({ editUserField(user, user.name, 0) }, 2)) })
    section.addView(head)
}

/** The profile's bio, details and counts (ExceptionRouter kind 18). */
fun MainActivity.profileBody(section: LinearLayout) {
    val user = profileUser ?: return
    val o = profileInfo ?: return
    val own = o.optString("friend_status") == "self"
    if (user.bio.isNotEmpty()) section.addView(tv(user.bio, 14f, TEXT).apply { if (own) setOnClickListener(ActionClickListener({ editUserField(user, user.bio, 1) }, 2)) })
    listOf("Bekerja di" to user.job, "Tinggal di" to user.location, "Pendidikan" to user.education, "Status" to user.relationship)
        .filter { it.second.isNotEmpty() }.forEach { (label, value) -> section.addView(tv(FeedUtil.localize(label) + " " + value, 13f, MUTED).apply { setOnClickListener(DialogOrPairClickListener(label to value, 2)) }) }
    section.addView(tv(user.followerCount.toString() + " " + FeedUtil.localize("pengikut") + " · " + o.optInt("following_count") + " " + FeedUtil.localize("mengikuti") +
        " · " + o.optInt("friend_count") + " " + FeedUtil.localize("teman"), 13f, MUTED).apply { if (o.optString("friend_status") == "self") { tag = "friends"; setOnClickListener(IndexedClickListener2(this@profileBody, 29)) } })
}

/** The profile's actions: one's own edit, photo and cover; another's friend, follow, message and report (ExceptionRouter kind 20). */
fun MainActivity.profileActions(section: LinearLayout) {
    val user = profileUser ?: return
    val o = profileInfo ?: return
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
    actions.forEach { (label, index) -> bar.addView(tv(FeedUtil.localize(label), 14f, MainActivity.BLUE, true).apply { setPadding(0, dp(6), 0, dp(6)); setOnClickListener(ItemClickListener2(this@profileActions, user, index)) }) }
    section.addView(bar)
}

fun MainActivity.userCall(action: String, user: User, extra: Map<String, Any?> = emptyMap(), errorKind: Int = 11) = apiBg({
    ApiUtil.callApi(this, action, mapOf("username" to user.username) + extra)
    // The search keeps its box and results: the tapped button shows the new state itself.
    if (currentRoute != "search") uiHandler.post(ActivityScrollTask(this, 5))
}, null, ExceptionRouter(this, errorKind))

/** The own profile's fields in one form; saved through DeferredTask (handleProfileEdit). */
fun MainActivity.showProfileForm(user: User) {
    val box = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setPadding(dp(16), dp(8), dp(16), dp(8)) }
    fun field(hint: String, value: String) = EditText(this).apply { this.hint = FeedUtil.localize(hint); setText(value); box.addView(this) }
    val name = field("Nama", user.name); val bio = field("Bio", user.bio); val job = field("Pekerjaan", user.job)
    val location = field("Lokasi", user.location); val education = field("Pendidikan", user.education); val relationship = field("Status hubungan", user.relationship)
    AlertDialog.Builder(this).setTitle(FeedUtil.localize("Edit profil")).setView(box).setPositiveButton(FeedUtil.localize("Simpan"), DialogClickDispatcher(this, "", {
        val save = DeferredTask(education.text.toString(), relationship.text.toString(), bio, job, location, name.text.toString(), this, user)
        apiBg({ save.invoke(); ActivityGetter(this, 24).invoke() }, ActivityValueGetter(this, 24), ResultHandler(12))
    })).setNegativeButton(FeedUtil.localize("Batal"), null).show()
}

/** One field of one's own profile in a dialog: kind 0 saves it as the name, any other kind as the bio (EditDialogListener). */
fun MainActivity.editUserField(user: User, value: String, kind: Int) {
    val input = EditText(this).apply { setText(value) }
    AlertDialog.Builder(this).setTitle(FeedUtil.localize(if (kind == 0) "Nama" else "Bio")).setView(input)
        .setPositiveButton(FeedUtil.localize("Simpan"), EditDialogListener(input, this, user, kind)).setNegativeButton(FeedUtil.localize("Batal"), null).show()
}

/** A detail row (label to value) of the open profile: one's own opens the form of work, place and education; another's is copied. */
fun MainActivity.onProfileDetailClick(detail: Pair<*, *>) {
    val user = profileUser ?: return
    if (user.username != meUsername) { MainActivity.stringPairAction1(this, FeedUtil.localize(detail.first.toString()), detail.second.toString()); return }
    val box = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setPadding(dp(16), dp(8), dp(16), dp(8)) }
    val (job, location, education) = listOf("Pekerjaan" to user.job, "Lokasi" to user.location, "Pendidikan" to user.education)
        .map { (hint, value) -> EditText(this).apply { this.hint = FeedUtil.localize(hint); setText(value); box.addView(this) } }
    AlertDialog.Builder(this).setTitle(FeedUtil.localize("Edit profil")).setView(box)
        .setPositiveButton(FeedUtil.localize("Simpan"), EditDialogClickListener(job, location, education, this, 0))
        .setNeutralButton(FeedUtil.localize("Kosongkan"), EditDialogClickListener(job, location, education, this, 1))
        .setNegativeButton(FeedUtil.localize("Batal"), null).show()
}

fun MainActivity.saveProfileDetails(job: String, location: String, education: String) =
    profileUser?.let { userCall("update_profile", it, mapOf("job" to job, "location" to location, "education" to education), 5) }.let { }

/** Reports a post, comment or user with a reason and a note. */
fun MainActivity.showReportDialog(type: String, targetId: String, user: User?) {
    val box = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setPadding(dp(16), dp(8), dp(16), dp(8)) }
    @Suppress("UNCHECKED_CAST") val reason = ValueSupplier2(7).invoke() as Ref.ObjectRef<Any?>
    val rows = REPORT_REASONS.map { r -> tv(FeedUtil.localize(r), 15f, TEXT).apply { setPadding(0, dp(6), 0, dp(6)); box.addView(this) } }
    rows.forEachIndexed { i, row -> row.setOnClickListener(ChoiceClickListener(reason, REPORT_REASONS[i], REPORT_REASONS, rows, this, 1)) }
    rows[0].performClick()
    val note = EditText(this).apply { hint = FeedUtil.localize("Catatan (opsional)"); box.addView(this) }
    val done = { showToast(FeedUtil.localize("Laporan terkirim")) }
    val dialogs = arrayOfNulls<AlertDialog>(1)
    fun picked() = Ref.IntRef().apply { element = REPORT_REASONS.indexOf(reason.element).coerceAtLeast(0) }
    dialogs[0] = AlertDialog.Builder(this).setTitle(FeedUtil.localize("Laporkan")).setView(box)
        .setPositiveButton(FeedUtil.localize("Kirim"), DialogClickDispatcher(this, "", {
            if (user != null) DialogClickHandler(picked(), this, note, user, done).onClick(dialogs[0]!!, DialogInterface.BUTTON_POSITIVE)
            else sendReport(type, targetId, picked().element, note.text.toString(), done)
        })).setNegativeButton(FeedUtil.localize("Batal"), null).show()
}

fun MainActivity.sendReport(type: String, targetId: String, reason: Int, note: String, done: () -> Any?) = apiBg({
    ApiUtil.callApi(this, "report", mapOf("target_type" to type, "target_id" to targetId, "reason" to REPORT_REASONS[reason], "note" to note.trim()))
    uiHandler.post { done() }
}, null, ExceptionRouter(this, 16))

/** The friends screen: the requests (getter 12), then the friends by name (getter 13, started once the requests are in), as two tabs (ActionClickListener3). */
fun MainActivity.showFriends(section: LinearLayout) {
    section.addView(tv(FeedUtil.localize("Cari orang"), 15f, MainActivity.BLUE, true).apply { setPadding(0, dp(8), 0, dp(8)); setOnClickListener(IndexedClickListener2(this@showFriends, 17)) })
    loadJob(12, ExceptionCallback(section, this, 1))
}

fun MainActivity.fetchFriendRequests() = keep("requests", ApiUtil.callApi(this, "get_friend_requests", emptyMap()).getJSONArray("requests").mapObjects { MainActivity.userFrom(it) })

fun MainActivity.showFetchedFriendRequests() = kept<List<User>>("requests")?.takeIf { currentRoute == "friends" }?.let { requests ->
    ExceptionResultMapper(this, 3).invoke(requests.size)
    keep("shown_requests", requests)
    uiHandler.post(ActivityScrollTask(this, 15))
}

/** The signed-in user's friends, sorted by name. */
fun MainActivity.friendList() = ApiUtil.callApi(this, "get_friends", emptyMap()).getJSONArray("friends").mapObjects { MainActivity.userFrom(it) }
    .sortedWith { x, y -> ResultMapper(y, 2).invoke(x) as Int }

/** Getter 13: the friends for the friends screen; they also become serverFriends (mentions, feed closeness, chat pickers). */
fun MainActivity.fetchFriends() = keep("friends", friendList())

/** Friends and requests as two tabs; requests come first when there are any. */
fun MainActivity.showFetchedFriends() = kept<List<User>>("friends")?.let { friends ->
    serverFriends = friends
    val requests = kept<List<User>>("shown_requests") ?: emptyList()
    val section = currentSection?.takeIf { currentRoute == "friends" } ?: return@let
    val tabs = LinearLayout(this)
    val friendsTab = tv(FeedUtil.localize("Teman") + " (" + friends.size + ")", 15f, TEXT, true).apply { setPadding(0, dp(8), dp(16), dp(8)); tabs.addView(this) }
    val requestsTab = tv(FeedUtil.localize("Permintaan pertemanan") + " (" + requests.size + ")", 15f, TEXT, true).apply { setPadding(0, dp(8), 0, dp(8)); tabs.addView(this) }
    val friendsPane = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
    val requestsPane = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
    requests.forEach { u -> requestsPane.addView(userRow(u, listOf("Terima" to 2, "Tolak" to 3))) }
    friends.forEach { u -> friendsPane.addView(userRow(u, listOf("Hapus teman" to 4))) }
    val shown = Ref.ObjectRef<String>()
    friendsTab.setOnClickListener(ActionClickListener3(this, friendsTab, requestsTab, friendsPane, requestsPane, shown, uiHandler, 0))
    requestsTab.setOnClickListener(ActionClickListener3(this, friendsTab, requestsTab, friendsPane, requestsPane, shown, uiHandler, 1))
    for (v in listOf(tabs, friendsPane, requestsPane)) section.addView(v)
    (if (requests.isEmpty()) friendsTab else requestsTab).performClick()
}

/** Shows pane under its tab and hides the other; the ref keeps the shown tab's text, and the screen scrolls back up. */
fun MainActivity.switchPane(on: TextView, off: TextView, pane: LinearLayout, other: LinearLayout, shown: Ref.ObjectRef<*>, handler: Handler) {
    pane.visibility = View.VISIBLE; other.visibility = View.GONE
    on.setTextColor(MainActivity.BLUE); off.setTextColor(MUTED)
    @Suppress("UNCHECKED_CAST") (shown as Ref.ObjectRef<Any?>).element = on.text.toString()
    handler.post { (pane.parent?.parent as? ScrollView)?.smoothScrollTo(0, 0) }
}

/** Reloads the friends into serverFriends, then runs then on the main thread. */
fun MainActivity.loadFriends(then: kotlin.jvm.functions.Function0<*>): Any? {
    val friends = friendList()
    return uiHandler.post { serverFriends = friends; then.invoke() }
}

/** Reloads the signed-in user (get_me) and the friends, then runs then on the main thread. */
fun MainActivity.loadMe(then: kotlin.jvm.functions.Function0<*>): Any? {
    val me = MainActivity.userFrom(ApiUtil.callApi(this, "get_me", emptyMap()).getJSONObject("user"))
    return CallbackValueProvider(this, { currentUser = me; meUsername = me.username; then.invoke() }, 1).invoke()
}

fun MainActivity.userRow(user: User, actions: List<Pair<String, Int>>) = LinearLayout(this).apply {
    gravity = android.view.Gravity.CENTER_VERTICAL; setPadding(0, dp(6), 0, dp(6))
    addView(avatarView(user.name, 40, 16f).also { it.setOnClickListener(ClickDispatcher3(serverFriends.any { f -> ResultMapper(user, 0).invoke(f) == true }, this@userRow, user.username, 1)); it.setOnLongClickListener { v -> ViewClickListener(this, this@userRow).onClick(v); true } })
    addView(LinearLayout(this@userRow).apply {
        orientation = LinearLayout.VERTICAL; setPadding(dp(8), 0, 0, 0)
        addView(tv(user.name, 15f, TEXT, true)); addView(tv("@" + user.username, 12f, MUTED))
    }, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
    actions.forEach { (label, index) -> addView(tv(FeedUtil.localize(label), 13f, MainActivity.BLUE, true).apply { setPadding(dp(8), 0, 0, 0); setOnClickListener(ItemClickListener2(this@userRow, user, index)) }) }
    setOnClickListener(ClickDispatcher2(5, this@userRow, user, user.username))
    setOnLongClickListener { showUserMenu(user, actions, it); true }
}

/** A people row's long press: its actions in a dialog, each row run through DialogCallback (mode 0). */
fun MainActivity.showUserMenu(user: User, actions: List<Pair<String, Int>>, row: android.view.View) {
    val dialog = Ref.ObjectRef<Any?>()
    val options = ArrayList<Any>(listOf("Lihat profil" to 14, "Kirim pesan" to 6, "Bagikan ke chat" to 12, "Salin username" to 11).map { (label, index) -> FeedUtil.localize(label) to { DeferredAction2(this, user, Ref.IntRef().apply { element = index }, label).invoke() } } +
        actions.map { (label, index) -> FeedUtil.localize(label) to { ItemClickListener2(this, user, index).onClick(row) } })
    val pick = DialogCallback(dialog, user.name, options, this, 0)
    val box = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setPadding(dp(16), dp(8), dp(16), dp(8)) }
    options.forEach { o -> box.addView(tv((o as Pair<*, *>).first.toString(), 16f, TEXT).apply { setPadding(0, dp(10), 0, dp(10)); setOnClickListener { pick.invoke(this) }
        setOnLongClickListener { DialogCallback(dialog, user.name, options, this@showUserMenu, 1).invoke(this); true } }) }
    dialog.element = AlertDialog.Builder(this).setTitle(user.name).setView(box).show()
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
            setOnClickListener(ClickDispatcher2(4, this@showSearch, {
                BoolActionThunk(this@showSearch, true, "", Ref.ObjectRef<List<String>>(), 1).invoke(); MainActivity.openHistoryRender(box, history, query, this@showSearch)
            }, "Riwayat dihapus"))
        })
    })
    section.addView(history)
    searchResults = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
    section.addView(searchResults)
    MainActivity.openHistoryRender(box, history, query, this)
}

fun MainActivity.searchHistory(): List<String> =
    getSharedPreferences(ApiUtil.PREFS, Context.MODE_PRIVATE).getString("search_history", "")!!.split('\n').filter { it.isNotEmpty() }

/** Rewrites the saved search history (newest first, ten at most); the ref gets the new list. */
fun MainActivity.editSearchHistory(result: Ref.ObjectRef<*>, change: (List<String>) -> List<String>): List<String> {
    val list = change(searchHistory()).filter { it.isNotEmpty() }.take(10)
    getSharedPreferences(ApiUtil.PREFS, Context.MODE_PRIVATE).edit().putString("search_history", list.joinToString("\n")).apply()
    @Suppress("UNCHECKED_CAST") (result as Ref.ObjectRef<Any?>).element = list
    return list
}

/** A search result's button (ThreadClickListener): Tambah teman for someone not yet a friend, Profil for oneself. */
fun MainActivity.addPersonButton(row: LinearLayout, user: User, list: LinearLayout) {
    val own = user.username == meUsername
    if (!own && serverFriends.any { it.username == user.username }) return
    val button = Button(this).apply { text = FeedUtil.localize(if (own) "Profil" else "Tambah teman") }
    button.setOnClickListener(ThreadClickListener(user, list, this, Ref.ObjectRef<PopupWindow?>(), own, button, row))
    row.addView(button)
}

fun MainActivity.searchPeople(query: String) {
    val q = query.trim()
    if (q.isEmpty()) return
    BoolActionThunk(this, true, q, Ref.ObjectRef<List<String>>(), 0).invoke()
    keep("people_query", q)
    loadJob(14, ExceptionRouter(this, 19))
}

/** Getter 14: the people matching the last search, oneself left out. */
fun MainActivity.fetchPeople(): Any? {
    val q = kept<String>("people_query") ?: return null
    val found = searchFor<User>(q, 0)
    val me = currentUser
    return keep("people", if (me == null) found else found.filter { ResultMapper(me, 1).invoke(it) == true })
}

fun MainActivity.showFetchedPeople() = kept<List<User>>("people")?.let { users ->
    searchResults?.let { box -> LinearLayoutThunk(Ref.ObjectRef<Any?>().apply { element = users }, box, this).invoke(); users.forEachIndexed { i, u -> (box.getChildAt(i) as? LinearLayout)?.let { addPersonButton(it, u, box) } } }
}

fun notifFrom(o: JSONObject): AppNotif {
    val type = o.optString("type")
    val data = mapOf("type" to type, "chat_id" to o.optString("chat_id"))
    return AppNotif(o.getString("id"), type, o.optString("title"), o.optString("body"), ApiUtil.parseJakartaDate(o.optString("created_at")), FeedUtil.routeFor(data))
        .apply { seen = o.optBoolean("seen") }
}

fun MainActivity.notifRow(n: AppNotif) = LinearLayout(this).apply {
    orientation = LinearLayout.VERTICAL; setPadding(0, dp(8), 0, dp(8))
    addView(tv(n.title, 15f, TEXT, !n.seen)); addView(tv(n.text, 14f, TEXT)); addView(tv(FeedUtil.timeAgo(n.time), 12f, MUTED))
    setOnClickListener(ViewClickDispatcher(9, this@notifRow, n))
}

/** The notifications list; opening it marks them seen and clears the bell badge. */
@Suppress("UNUSED_PARAMETER")
fun MainActivity.showNotifications(section: LinearLayout) = loadJob(15, ExceptionResultMapper(this, 28))

/** Getter 15: the notifications, newest first; fetching them marks them seen (the poll takes the newest as known). */
fun MainActivity.fetchNotifications(): Any {
    val list = ApiUtil.callApi(this, "get_notifications", emptyMap()).getJSONArray("notifications").mapObjects { notifFrom(it) }
    ApiUtil.callApi(this, "mark_notifications_seen", emptyMap())
    list.firstOrNull()?.let { NotifPoll.adoptLatest(this, it.id.toLong()) }
    return keep("notifs", list)
}

fun MainActivity.showFetchedNotifications() = kept<List<AppNotif>>("notifs")?.takeIf { currentRoute == "notifs" }?.let { list ->
    val section = currentSection ?: return@let
    notifications = list
    IndexRunnable(this, 0).run()
    ResultHandler(6).invoke(0)
    MultiArgResultMapper(this, FeedUtil.localize("Belum ada notifikasi"), list).invoke(section)
    if (list.isEmpty()) section.getChildAt(section.childCount - 1)?.setOnClickListener(ActionClickListener(ScreenSupplier(this, 3), 0))
}

fun reportFrom(o: JSONObject) = Report(o.getString("id"), o.optString("reporter_name"), o.optString("reporter"), o.optString("target_type"), o.optString("target_id"),
    o.optString("target_text"), o.optString("target_author_name"), o.optString("target_author"), o.optString("reason"), o.optString("note"), o.optString("status"),
    ApiUtil.parseJakartaDate(o.optString("created_at")))

@Suppress("UNUSED_PARAMETER")
fun MainActivity.showReports(section: LinearLayout) = loadJob(18, ExceptionResultMapper(this, 29))

/** Getter 18: the reports waiting for a decision. */
fun MainActivity.fetchReports() = keep("reports", ApiUtil.callApi(this, "get_reports", emptyMap()).getJSONArray("reports").mapObjects { reportFrom(it) })

fun MainActivity.showFetchedReports() = kept<List<Report>>("reports")?.takeIf { currentRoute == "reports" }?.let { list ->
    val section = currentSection ?: return@let
    run {
        reports = list
        // Reports per reason, the most reported first: "Spam (2) · Kekerasan (1)".
        if (list.isNotEmpty()) section.addView(tv(list.groupingBy { FeedUtil.localize(it.reason) }.eachCount().entries.sortedWith(SortComparator(11)).joinToString(" · ") { ResultHandler(16).invoke(it) as String }, 13f, MUTED))
        MultiArgResultMapper(this, FeedUtil.localize("Belum ada laporan"), list).invoke(section)
    }
}

fun MainActivity.reportRow(r: Report) = LinearLayout(this).apply {
    orientation = LinearLayout.VERTICAL; background = cardBg(); setPadding(dp(10), dp(8), dp(10), dp(8))
    addView(tv(FeedUtil.localize(r.reason) + " · " + FeedUtil.localize(REPORT_STATUSES[r.status] ?: r.status), 15f, TEXT, true))
    addView(tv(FeedUtil.localize(REPORT_TARGETS[r.targetType] ?: r.targetType) + ": " + r.targetText + " (" + r.targetAuthorName + ")", 13f, TEXT))
    addView(tv(FeedUtil.localize("Dilaporkan oleh") + " " + r.reporterName + if (r.note.isNotEmpty()) " · " + r.note else "", 12f, MUTED))
    setOnClickListener(ViewClickDispatcher(7, this@reportRow, r))
}

/** One row for an item of any loaded list (LayoutCallback, LinearLayoutThunk, MultiArgResultMapper kind 6), by the item's type. */
fun MainActivity.itemRow(item: Any?, index: Int): android.view.View = when (item) {
    is Post -> postCard(item)
    is User -> userRow(item, emptyList())
    is GroupInfo -> LinearLayout(this).also { fillGroupLayout(item, it) }
    is Listing -> listingRow(item)
    is Reel -> reelCard(item, index)
    is AppNotif -> notifRow(item)
    is Report -> reportRow(item)
    else -> tv(item.toString(), 14f, TEXT)
}

/** Puts the items' rows into layout (after clearing it when asked), or the empty text when there are none. */
fun MainActivity.addItems(layout: LinearLayout, items: List<*>, clear: Boolean, empty: String? = null) {
    if (clear) layout.removeAllViews()
    if (items.isEmpty() && empty != null) layout.addView(tv(empty, 14f, MUTED))
    items.forEachIndexed { i, item -> layout.addView(itemRow(item, i)) }
}

fun MainActivity.reportCall(report: Report, decision: String) = apiBg({
    ApiUtil.callApi(this, "handle_report", mapOf("report_id" to report.id, "decision" to decision))
    uiHandler.post(ActivityScrollTask(this, 4))
}, null, ExceptionHandler(this, 16) { _, _ -> openRoute("reports") })

/** Settings: language (LocalizedStrings), theme, the feed preferences and signing out. */
fun MainActivity.showSettings(section: LinearLayout) {
    LayoutSupplier(section, this, 0).invoke()
    section.findViewWithTag<LinearLayout>("feed_prefs")?.let { LayoutSupplier(it, this, 1).invoke() }
    LayoutSupplier(section, this, 2).invoke()
}

/** Settings' language and theme rows, then the feed preferences heading (LayoutSupplier 0). */
fun MainActivity.settingsRows(section: LinearLayout) {
    val prefs = getSharedPreferences(ApiUtil.PREFS, Context.MODE_PRIVATE)
    section.addView(tv(FeedUtil.localize("Bahasa") + ": " + prefs.getString("app_language", "id"), 15f, MainActivity.BLUE, true).apply {
        setPadding(0, dp(10), 0, dp(10))
        setOnClickListener(IndexedClickListener2(this@settingsRows, 19))
    })
    section.addView(tv(FeedUtil.localize("Tema") + ": " + FeedUtil.localize(if (prefs.getString("theme", "light") == "dark") "Gelap" else "Terang"), 15f, MainActivity.BLUE, true).apply {
        setPadding(0, dp(10), 0, dp(10))
        setOnClickListener(IndexedClickListener2(this@settingsRows, 20))
    })
    // The header folds the feed preferences in and out (SwitchClickListener 7); the refs hold the header and its box.
    val prefsBox = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; tag = "feed_prefs" }
    val header = tv(FeedUtil.localize("Preferensi feed"), 15f, TEXT, true)
    header.setOnClickListener(SwitchClickListener(this, Ref.ObjectRef<View>().apply { element = header }, prefsBox, Ref.ObjectRef<View>().apply { element = prefsBox }, 7))
    section.addView(header); section.addView(prefsBox)
}

/** A slider per feed preference with its value (LayoutSupplier 1): in Settings and under the feed's toggle. */
fun MainActivity.feedPrefSliders(box: LinearLayout) {
    val prefs = getSharedPreferences(ApiUtil.PREFS, Context.MODE_PRIVATE)
    for ((key, label) in FEED_PREFS) {
        val value = tv(prefs.getInt("feed_pref_$key", 50).toString() + "%", 13f, MUTED)
        box.addView(tv(FeedUtil.localize(label), 13f, TEXT))
        box.addView(android.widget.SeekBar(this).apply { progress = prefs.getInt("feed_pref_$key", 50); setOnSeekBarChangeListener(FeedPrefSeekListener(value, this@feedPrefSliders, key)) })
        box.addView(value)
    }
}

/** Settings' sign-out row (LayoutSupplier 2). */
fun MainActivity.signOutRow(section: LinearLayout) {
    section.addView(tv(FeedUtil.localize("Keluar"), 15f, 0xFFE41E3F.toInt(), true).apply {
        setPadding(0, dp(14), 0, dp(10)); setOnClickListener(IndexedClickListener2(this@signOutRow, 18))
    })
}

/** Shortcuts of the menu: each opens a form of its screen (MenuClickListener slots 16 to 26). */
val MENU_SHORTCUTS = listOf("Buat postingan" to 16, "Cerita baru" to 17, "Reel baru" to 18, "Jual barang" to 19, "Buat grup" to 20, "Buat halaman" to 21,
    "Buat acara" to 22, "Chat baru" to 23, "Grup baru" to 24, "Cari tagar" to 25, "Bahasa" to 26)

/** The menu: the user's card (profile, edit, photo), the entries of MENU, then the shortcuts. */
fun MainActivity.showMenu(section: LinearLayout) {
    val card = LinearLayout(this).apply { gravity = android.view.Gravity.CENTER_VERTICAL; background = cardBg(); setPadding(dp(10), dp(10), dp(10), dp(10)) }
    card.addView(avatarView(currentUser?.name ?: "?", 48, 20f).apply { setOnClickListener(MenuClickListener(this@showMenu, 27)) })
    card.addView(LinearLayout(this).apply {
        orientation = LinearLayout.VERTICAL; setPadding(dp(10), 0, 0, 0)
        addView(tv(currentUser?.name.orEmpty(), 16f, TEXT, true)); addView(tv("@" + meUsername.orEmpty(), 13f, MUTED))
    }, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
    for ((label, slot) in listOf("Edit profil" to 14, "Ganti foto" to 15)) card.addView(tv(FeedUtil.localize(label), 13f, MainActivity.BLUE, true).apply {
        setPadding(dp(8), 0, 0, 0); setOnClickListener(MenuClickListener(this@showMenu, slot))
    })
    card.setOnClickListener(MenuClickListener(this, 13))
    card.setOnLongClickListener { ScreenSupplier(this, 22).invoke(); true }
    section.addView(card)
    val entries = MainActivity.MENU.mapIndexed { i, (label, _) -> Triple(label, i, TEXT) } + Triple("Pintasan", -1, MUTED) +
        MENU_SHORTCUTS.map { (label, slot) -> Triple(label, slot, MainActivity.BLUE) }
    // A long press on a row opens the screen it belongs to (ScreenSupplier slots).
    val routes = mapOf("Profil" to ScreenSupplier(this, 5), "Teman" to ScreenSupplier(this, 6), "Grup" to ScreenSupplier(this, 7), "Halaman" to ScreenSupplier(this, 8),
        "Acara" to ScreenSupplier(this, 9), "Marketplace" to ScreenSupplier(this, 27), "Pasar game" to ScreenSupplier(this, 11), "Reels" to ScreenSupplier(this, 12),
        "Cerita" to ScreenSupplier(this, 13), "Cari orang" to ScreenSupplier(this, 14), "Laporan" to ScreenSupplier(this, 15), "Pengaturan" to ScreenSupplier(this, 16),
        "Pintasan" to ScreenSupplier(this, 21), "Buat postingan" to ScreenSupplier(this, 17), "Buat grup" to ScreenSupplier(this, 24), "Buat halaman" to ScreenSupplier(this, 25),
        "Buat acara" to ScreenSupplier(this, 26), "Chat baru" to ScreenSupplier(this, 19), "Grup baru" to ScreenSupplier(this, 23))
    for ((label, slot, color) in entries) section.addView(tv(FeedUtil.localize(label), 16f, color, slot < 0).apply {
        setPadding(0, dp(12), 0, dp(12)); if (slot >= 0) setOnClickListener(MenuClickListener(this@showMenu, slot))
        routes[label]?.let { open -> setOnLongClickListener { open.invoke(); true } }
    })
}

/** Applies the saved language and theme and redraws the open screen. */
fun MainActivity.applyPrefs(prefs: android.content.SharedPreferences) {
    LocalizedStrings.languageCode = prefs.getString("app_language", "id") ?: "id"
    currentUser?.theme = prefs.getString("theme", "light") ?: "light"
    applyTheme()
    applySystemBars()
    showMain(currentRoute)
    uiHandler.post(ActivityScrollTask(this, 12))
}

/** Texts, cards, widgets and dialogs follow the saved theme: at start and when it changes. */
fun MainActivity.applyTheme() {
    dark = getSharedPreferences(ApiUtil.PREFS, Context.MODE_PRIVATE).getString("theme", "light") == "dark"
    setTheme(if (dark) android.R.style.Theme_DeviceDefault_NoActionBar else android.R.style.Theme_DeviceDefault_Light_NoActionBar)
    root.setBackgroundColor(PAGE)
}

/** Lets the screen draw behind the system bars, padded by their insets, with bar icons that suit the theme (WindowInsetsHelper). */
fun MainActivity.applySystemBars() {
    WindowInsetsHelper.disableFitsSystemWindows(window)
    root.setOnApplyWindowInsetsListener { v, insets -> insets.getInsets(android.view.WindowInsets.Type.systemBars()).let { v.setPadding(it.left, it.top, it.right, it.bottom) }; insets }
    val dark = getSharedPreferences(ApiUtil.PREFS, Context.MODE_PRIVATE).getString("theme", "light") == "dark"
    window.insetsController?.let { WindowInsetsHelper.setSystemBarsLightAppearance(it, if (dark) 0 else 24) }
}

fun MainActivity.pickImage(requestCode: Int) = startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), requestCode)

/** Getter 24: the signed-in user as the server has them now (after an edit of the own profile). */
fun MainActivity.fetchMe() = keep("me", MainActivity.userFrom(ApiUtil.callApi(this, "get_me", emptyMap()).getJSONObject("user")))

/** The edited name and details become the ones the composer, reels and mentions use; the theme stays. */
fun MainActivity.showMe() = kept<User>("me")?.let { me -> currentUser?.let { me.theme = it.theme }; currentUser = me; meUsername = me.username }
