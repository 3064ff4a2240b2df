package com.alberex.fesnuk

import android.app.AlertDialog
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import org.json.JSONObject
import kotlin.jvm.internal.Ref

/*
 * Groups (search, create, join and leave, posts, the admin's info and cover), pages (create,
 * follow, post as the page) and events (create, going or interested).
 */

const val PICK_GROUP_COVER = 46

fun groupFrom(o: JSONObject) = GroupInfo(o.getString("id"), o.optString("name"), o.optInt("member_count"), o.optString("category"),
    o.optString("description"), coverUri = ApiUtil.optStringOrNull(o, "cover_url")).apply {
    isJoined = o.optBoolean("is_member"); adminName = o.optString("admin_name"); notes = o.optString("admin")
    privacy = o.optString("privacy", "public"); isPublic = privacy == "public"
}

fun pageFrom(o: JSONObject) = PageInfo(o.getString("id"), o.optString("name"), o.optInt("follower_count"), o.optString("category"), o.optString("description")).apply {
    isFollowing = o.optBoolean("is_following"); isVerified = o.optBoolean("is_owner")
}

fun eventFrom(o: JSONObject) = EventInfo(o.getString("id"), o.optString("title"), o.optString("date"), o.optString("location"), o.optString("description"),
    o.optInt("going_count"), o.optInt("interested_count")).apply { goingState = ApiUtil.optStringOrNull(o, "my_status") }

fun MainActivity.showGroups(section: LinearLayout) {
    val search = EditText(this).apply { hint = FeedUtil.localize("Cari grup"); setText(groupSearchQuery) }
    search.addTextChangedListener(SearchWatcher(this, 1))
    section.addView(search)
    section.addView(tv(FeedUtil.localize("+ Buat grup"), 15f, MainActivity.BLUE, true).apply {
        setPadding(0, dp(8), 0, dp(8)); setOnClickListener(IndexedClickListener2(this@showGroups, 14))
    })
    groupList = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
    section.addView(groupList)
    rebuildGroups()
}

fun MainActivity.loadGroups() = loadJob(6, ExceptionResultMapper(this, 11))

/** Getter 6: the groups matching groupSearchQuery, kept with the query they answer. */
fun MainActivity.fetchGroups(): Any {
    val query = groupSearchQuery
    return keep("groups", query to searchFor<GroupInfo>(query.trim(), 1))
}

fun MainActivity.showFetchedGroups() = kept<Pair<String, List<GroupInfo>>>("groups")?.takeIf { it.first == groupSearchQuery }?.let { (_, found) ->
    groups = found
    groupList?.let { LinearLayoutThunk(Ref.ObjectRef<Any?>().apply { element = found }, it, this).invoke() }
}

fun MainActivity.groupRow(group: GroupInfo, layout: LinearLayout) {
    layout.removeAllViews()
    layout.orientation = LinearLayout.VERTICAL
    layout.background = cardBg(); layout.setPadding(dp(10), dp(8), dp(10), dp(8))
    layout.addView(tv(group.name, 16f, TEXT, true))
    layout.addView(tv(FeedUtil.localize(if (group.isPublic) "Grup publik" else "Grup privat") + " · " + group.members + " " + FeedUtil.localize("anggota") +
        (if (group.category.isNotEmpty()) " · " + group.category else ""), 12f, MUTED).apply { setOnClickListener(KeyClickListener(this@groupRow, group.category, 2)) })
    layout.addView(tv(if (group.isJoined) leaveGroupLabel() else FeedUtil.localize("Gabung"), 14f, MainActivity.BLUE, true).apply {
        setPadding(0, dp(6), 0, dp(6)); setOnClickListener(StateClickListener(this@groupRow, group, 1))
    })
    layout.setOnClickListener(StateClickListener(this, group, 0))
}

/** A group's page: its info, join or leave, the admin's edit and cover, a composer for members and the group's posts. */
@Suppress("UNUSED_PARAMETER")
fun MainActivity.showGroup(section: LinearLayout, groupId: String) = loadSection(section, 7, "Grup", 0)

/** Getter 7: the open group route's group and posts. */
fun MainActivity.fetchGroup() = fetchForRoute("group", "get_group", "group_id")

fun MainActivity.showFetchedGroup() = keptForRoute("group")?.let { (_, j, posts) ->
    val section = currentSection ?: return@let
    val group = groupFrom(j.getJSONObject("group"))
    currentGroup = group
    for (part in listOf(16, 20, 27)) IndexedExceptionHandler(this, part).invoke(section)
    MultiArgResultMapper(this, group, posts, 8).invoke(LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; section.addView(this) })
}

/** Loads a group's or page's screen (getter job) below a status slot: a failed load shows there (ExceptionContainerMapper) and a tap on it loads again (FrameActionThunk). */
fun MainActivity.loadSection(section: LinearLayout, job: Int, label: String, kind: Int) {
    val status = FrameLayout(this).also { section.addView(it); it.setOnClickListener(ActionClickListener(FrameActionThunk(this, it, 3), 0)); it.setOnLongClickListener { _ -> FrameActionThunk(this, it, 1).invoke(); true } }
    val shown = ExceptionContainerMapper(this, FeedUtil.localize(label), status, kind)
    // The failed load is also reported as such: showGroup's (ExceptionResultMapper 12) or showPage's (15) error.
    val reported = ExceptionResultMapper(this, if (kind == 0) 12 else 15)
    loadJob(job, { e: Exception -> shown.invoke(e); reported.invoke(e) })
}

/** The group's cover, name, privacy and description (IndexedExceptionHandler 16). */
fun MainActivity.groupHeader(section: LinearLayout) {
    val group = currentGroup ?: return
    group.coverUri?.let { url -> section.addView(ImageView(this).apply { loadImage(url, this); scaleType = ImageView.ScaleType.CENTER_CROP; setOnClickListener(IndexedClickListener2(this@groupHeader, 26)) }, LinearLayout.LayoutParams(MATCH_PARENT, dp(140))) }
    section.addView(tv(group.name, 20f, TEXT, true))
    section.addView(tv(FeedUtil.localize(if (group.isPublic) "Grup publik" else "Grup privat") + " · " + group.members + " " + FeedUtil.localize("anggota"), 13f, MUTED))
    val desc = tv(group.desc, 14f, TEXT)
    if (group.desc.isNotEmpty()) section.addView(desc)
    if (group.notes == meUsername) {
        // The admin taps the description to edit it in place; Simpan saves it and folds the editor (SwitchClickListener 1).
        val editor = LinearLayout(this).apply { visibility = android.view.View.GONE }
        val descInput = EditText(this).apply { setText(group.desc); hint = FeedUtil.localize("Deskripsi") }
        editor.addView(descInput, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
        editor.addView(tv(FeedUtil.localize("Simpan"), 14f, MainActivity.BLUE, true).apply { setOnClickListener(SwitchClickListener(this@groupHeader, editor, descInput, group, 1)) })
        desc.setOnClickListener(ViewClickDispatcher(6, this, editor))
        section.addView(editor)
    }
}

/** The leave action reads "Keluar" in Indonesian; elsewhere it has its own entry, apart from the account's "Keluar" (sign out). */
fun leaveGroupLabel(): String = FeedUtil.localize("Keluar grup").takeIf { it != "Keluar grup" } ?: "Keluar"

/** Join or leave, and for the admin edit and cover (IndexedExceptionHandler 20). */
fun MainActivity.groupActions(section: LinearLayout) {
    val group = currentGroup ?: return
    val actions = mutableListOf((if (group.isJoined) leaveGroupLabel() else "Gabung") to 1)
    if (group.notes == meUsername) actions += listOf("Edit info" to 2, "Ganti sampul" to 3)
    // Join and leave run LazyValueProvider 1 and 2; the admin's other actions go through StateClickListener.
    val joinLeave = if (group.isJoined) LazyValueProvider(this, group, 2) else LazyValueProvider(this, group, 1)
    actions.forEach { (label, index) ->
        section.addView(tv(FeedUtil.localize(label), 14f, MainActivity.BLUE, true).apply {
            setPadding(0, dp(6), 0, dp(6)); setOnClickListener(if (index == 1) ActionClickListener(joinLeave, 7) else StateClickListener(this@groupActions, group, index))
        })
    }
}

/** The members' composer (IndexedExceptionHandler 27). */
fun MainActivity.groupComposer(section: LinearLayout) {
    val group = currentGroup?.takeIf { it.isJoined } ?: return
    val input = EditText(this).apply { hint = FeedUtil.localize("Tulis sesuatu di grup...") }
    groupInput = input
    section.addView(input)
    section.addView(tv(FeedUtil.localize("Posting"), 14f, MainActivity.BLUE, true).apply { setOnClickListener(StateClickListener(this@groupComposer, group, 4)) })
}

/** Creates a group (group null) or edits its name, category and description; a name is required. */
fun MainActivity.showGroupForm(group: GroupInfo?) {
    val box = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setPadding(dp(16), dp(8), dp(16), dp(8)) }
    val name = EditText(this).apply { hint = FeedUtil.localize("Nama grup"); setText(group?.name ?: ""); box.addView(this) }
    val category = EditText(this).apply { hint = FeedUtil.localize("Kategori"); setText(group?.category ?: ""); box.addView(this) }
    val description = EditText(this).apply { hint = FeedUtil.localize("Deskripsi"); setText(group?.desc ?: ""); box.addView(this) }
    val target = group ?: ValueSupplier2(4).invoke() as GroupInfo
    val privacy = tv("", 14f, MainActivity.BLUE, true)
    fun paint() { privacy.text = FeedUtil.localize("Privasi") + ": " + FeedUtil.localize(if (target.isPublic || group == null && target.privacy == "public") "Publik" else "Privat") }
    privacy.setOnClickListener(ActionClickListener({ target.isPublic = !target.isPublic; target.privacy = if (target.isPublic) "public" else "private"; paint() }, 1))
    paint()
    box.addView(privacy)
    val dialog = Ref.ObjectRef<android.app.Dialog?>()
    box.addView(tv(FeedUtil.localize("Simpan"), 15f, MainActivity.BLUE, true).apply {
        setPadding(0, dp(10), 0, dp(6))
        setOnClickListener(ClickDispatcher(name, this@showGroupForm, target, category, description, { ActionThunk2(6, dialog, this).invoke(); Unit }, 3))
    })
    val cancelHolder = arrayOfNulls<AlertDialog>(1)
    box.addView(tv(FeedUtil.localize("Batal"), 15f, MUTED, true).apply { setPadding(0, dp(6), 0, dp(6)); setOnClickListener(DialogOrPairClickListener(cancelHolder, 0)) })
    dialog.element = AlertDialog.Builder(this).setTitle(FeedUtil.localize(if (group == null) "Buat grup" else "Edit info grup")).setView(box).show()
    cancelHolder[0] = dialog.element as AlertDialog
}

fun MainActivity.groupCall(action: String, group: GroupInfo, extra: Map<String, Any?> = emptyMap(), errorKind: Int = 4) = apiBg({
    val fresh = groupFrom(ApiUtil.callApi(this, action, mapOf("group_id" to group.id) + extra).getJSONObject("group"))
    uiHandler.post { group.isJoined = fresh.isJoined; openRoute(if (currentRoute.startsWith("group:")) "group:" + fresh.id else "groups") }
}, null, ExceptionRouter(this, errorKind))

fun MainActivity.showPages(section: LinearLayout) {
    section.addView(tv(FeedUtil.localize("+ Buat halaman"), 15f, MainActivity.BLUE, true).apply {
        setPadding(0, dp(8), 0, dp(8)); setOnClickListener(IndexedClickListener2(this@showPages, 15))
    })
    loadJob(8, ExceptionResultMapper(this, 13))
}

/** Getter 8: every page. */
fun MainActivity.fetchPages() = keep("pages", ApiUtil.callApi(this, "get_pages", emptyMap()).getJSONArray("pages").mapObjects { pageFrom(it) })

fun MainActivity.showFetchedPages() = kept<List<PageInfo>>("pages")?.takeIf { currentRoute == "pages" }?.let { found ->
    val list = currentSection ?: return@let
    pages = found
    found.forEach { page ->
        list.addView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL; background = cardBg(); setPadding(dp(10), dp(8), dp(10), dp(8))
            addView(tv(page.name, 16f, TEXT, true))
            addView(tv(page.followers.toString() + " " + FeedUtil.localize("pengikut") + " · " + page.category, 12f, MUTED))
            addView(tv(FeedUtil.localize(if (page.isFollowing) "Berhenti ikuti" else "Ikuti"), 14f, MainActivity.BLUE, true).apply {
                setPadding(0, dp(6), 0, dp(6)); setOnClickListener(ActionClickListener2(this@showFetchedPages, page, 1))
            })
            setOnClickListener(ActionClickListener2(this@showFetchedPages, page, 0))
            setOnLongClickListener { ActionClickListener2(this@showFetchedPages, page, 2).onClick(it); true }
        })
    }
}

/** Creates a page (createPageThen, in the background) and keeps it last in pages. */
fun MainActivity.createPage(name: String, category: String, description: String): PageInfo =
    pageFrom(ApiUtil.callApi(this, "create_page", mapOf("name" to name, "category" to category, "description" to description)).getJSONObject("page")).also { pages = pages + it }

fun MainActivity.showPageForm() {
    val box = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setPadding(dp(16), dp(8), dp(16), dp(8)) }
    val name = EditText(this).apply { hint = FeedUtil.localize("Nama halaman"); box.addView(this) }
    val category = EditText(this).apply { hint = FeedUtil.localize("Kategori"); box.addView(this) }
    val description = EditText(this).apply { hint = FeedUtil.localize("Deskripsi"); box.addView(this) }
    AlertDialog.Builder(this).setTitle(FeedUtil.localize("Buat halaman")).setView(box)
        .setPositiveButton(FeedUtil.localize("Buat"), DialogClickHandler(name, category, description, this) { showToast(FeedUtil.localize("Halaman dibuat")) })
        .setNegativeButton(FeedUtil.localize("Batal"), null).show()
}


/** Posts the page composer's text as the page (handleEditSubmit), then shows the page's posts again in list. */
fun MainActivity.postToPage(input: EditText, list: LinearLayout, page: PageInfo): Any {
    val text = input.text.toString().trim()
    if (text.isEmpty()) return showToast(FeedUtil.localize("Postingan tidak boleh kosong"))
    return apiBg({
        ApiUtil.callApi(this, "create_post", mapOf("text" to text, "page_id" to page.id))
        val posts = postsFrom(ApiUtil.callApi(this, "get_page", mapOf("page_id" to page.id)))
        uiHandler.post { input.setText(""); MultiArgResultMapper(this, page, posts, 0).invoke(list) }
    }, null, ErrorHandler(this, 6))
}

/** A page: follow or unfollow, the owner's composer (posting as the page) and the page's posts. */
@Suppress("UNUSED_PARAMETER")
fun MainActivity.showPage(section: LinearLayout, pageId: String) = loadSection(section, 9, "Halaman", 1)

/** Getter 9: the open page route's page and posts. */
fun MainActivity.fetchPage() = fetchForRoute("page", "get_page", "page_id")

fun MainActivity.showFetchedPage() = keptForRoute("page")?.let { (_, j, posts) ->
    val section = currentSection ?: return@let
    val page = pageFrom(j.getJSONObject("page"))
    currentPage = page
    ErrorHandler(this, 0).invoke(section)
    ErrorHandler(this, 11).invoke(section)
    MultiArgResultMapper(this, page, posts, 0).invoke(LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; tag = "page_posts"; section.addView(this) })
}

/** The page's name, followers, description and follow button (ErrorHandler 0). */
fun MainActivity.pageHeader(section: LinearLayout) {
    val page = currentPage ?: return
    section.addView(tv(page.name, 20f, TEXT, true))
    section.addView(tv(page.followers.toString() + " " + FeedUtil.localize("pengikut") + " · " + page.category, 13f, MUTED))
    if (page.desc.isNotEmpty()) section.addView(tv(page.desc, 14f, TEXT))
    section.addView(tv(FeedUtil.localize(if (page.isFollowing) "Berhenti ikuti" else "Ikuti"), 14f, MainActivity.BLUE, true).apply {
        setPadding(0, dp(6), 0, dp(6)); setOnClickListener(ActionClickListener2(this@pageHeader, page, 1))
    })
}

/** The owner's composer, posting as the page (ErrorHandler 11): a second tap while posting does nothing, the line below says "Memuat...". */
fun MainActivity.pageComposer(section: LinearLayout) {
    val page = currentPage?.takeIf { it.isVerified } ?: return
    val input = EditText(this).apply { hint = FeedUtil.localize("Posting sebagai") + " " + page.name; imeOptions = android.view.inputmethod.EditorInfo.IME_ACTION_SEND; setSingleLine() }
    // The keyboard's send posts through DeferredAction2 3 (postToPage), which refreshes only the page's posts.
    input.setOnEditorActionListener { _, _, _ ->
        section.findViewWithTag<LinearLayout>("page_posts")?.let { DeferredAction2(input, it, Ref.ObjectRef<Any?>().apply { element = page }, this).invoke() }; true
    }
    val posting = Ref.BooleanRef()
    val status = tv("", 12f, MUTED)
    section.addView(input)
    section.addView(tv(FeedUtil.localize("Posting"), 14f, MainActivity.BLUE, true).apply {
        setOnClickListener(ActionClickListener({
            if (!posting.element) {
                posting.element = true
                SwitchFunction1(this@pageComposer, posting).invoke(status)
                apiBg({ ApiUtil.callApi(this@pageComposer, "create_post", mapOf("text" to input.text.toString().trim(), "page_id" to page.id)); uiHandler.post { ActivityValueGetter(this@pageComposer, 25).invoke() } },
                    SwitchFunction0(this@pageComposer, posting, 0), { e: Exception -> SwitchFunction1(this@pageComposer, posting, 0).invoke(e); SwitchFunction1(this@pageComposer, posting).invoke(status) })
            }
        }, 3))
    })
    // A tap on the status line refreshes the page (SwitchFunction0/1 mode 1 clear the guard or show the failure).
    status.setOnClickListener { if (!posting.element) { posting.element = true; apiBg(ActivityGetter(this, 9), { ActivityValueGetter(this, 9).invoke(); SwitchFunction0(this, posting, 1).invoke() }, SwitchFunction1(this, posting, 1)) } }
    section.addView(status)
}

fun MainActivity.pageCall(action: String, page: PageInfo) = apiBg({
    val fresh = pageFrom(ApiUtil.callApi(this, action, mapOf("page_id" to page.id)).getJSONObject("page"))
    uiHandler.post { ValueTransformFunction(page, 1).invoke(fresh); IndexedSupplier(currentRoute.startsWith("page:"), this, page, 1).invoke() }
}, null, ExceptionResultMapper(this, 18))

fun MainActivity.showEvents(section: LinearLayout) {
    section.addView(tv(FeedUtil.localize("+ Buat acara"), 15f, MainActivity.BLUE, true).apply {
        setPadding(0, dp(8), 0, dp(8)); setOnClickListener(IndexedClickListener2(this@showEvents, 16))
    })
    loadJob(10, ExceptionResultMapper(this, 19))
}

/** Getter 10: every event. */
fun MainActivity.fetchEvents() = keep("events", ApiUtil.callApi(this, "get_events", emptyMap()).getJSONArray("events").mapObjects { eventFrom(it) })

fun MainActivity.showFetchedEvents() = kept<List<EventInfo>>("events")?.takeIf { currentRoute == "events" }?.let { found ->
    val list = currentSection ?: return@let
    events = found
    found.forEachIndexed { i, e -> list.addView(LinearLayout(this).also { LayoutExceptionRouter(this, e, 0).invoke(it); it.getChildAt(0).setOnClickListener(IndexedClickListener(this, i, 3)) }) }
}

fun MainActivity.eventRow(event: EventInfo, layout: LinearLayout) {
    layout.removeAllViews()
    layout.orientation = LinearLayout.VERTICAL; layout.background = cardBg(); layout.setPadding(dp(10), dp(8), dp(10), dp(8))
    layout.addView(tv(event.title, 16f, TEXT, true))
    layout.addView(tv(event.date + " · " + event.location, 13f, MUTED).apply { setOnClickListener(KeyClickListener(this@eventRow, event.location, 3)) })
    if (event.desc.isNotEmpty()) layout.addView(tv(event.desc, 14f, TEXT))
    layout.addView(tv(event.going.toString() + " " + FeedUtil.localize("akan hadir") + " · " + event.interested + " " + FeedUtil.localize("tertarik"), 12f, MUTED))
    val buttons = LinearLayout(this)
    for ((status, label) in listOf("going" to "Hadir", "interested" to "Tertarik")) {
        buttons.addView(tv(FeedUtil.localize(label), 14f, if (event.goingState == status) MainActivity.BLUE else MUTED, true).apply {
            setPadding(0, dp(6), dp(16), dp(6)); setOnClickListener(SwitchClickListener(status, this@eventRow, event, label, 5))
        })
    }
    layout.addView(buttons)
    layout.setOnClickListener(ViewClickDispatcher(2, this, event))
}

fun MainActivity.showEventForm() {
    val box = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setPadding(dp(16), dp(8), dp(16), dp(8)) }
    val fields = listOf("Judul acara", "Tanggal (yyyy-MM-dd HH:mm)", "Lokasi", "Deskripsi").map { EditText(this).apply { hint = FeedUtil.localize(it); box.addView(this) } }
    AlertDialog.Builder(this).setTitle(FeedUtil.localize("Buat acara")).setView(box)
        .setPositiveButton(FeedUtil.localize("Buat"), DialogClickHandler(fields[0], fields[1], fields[2], fields[3], this)).setNegativeButton(FeedUtil.localize("Batal"), null).show()
}

/** Creates an event (createEventFrom, in the background), then shows the events again. */
fun MainActivity.createEvent(title: String, date: String, location: String, description: String) {
    ApiUtil.callApi(this, "create_event", mapOf("title" to title, "date" to date, "location" to location, "description" to description))
    uiHandler.post(ActivityScrollTask(this, 3))
}

/** Sets going or interested; the same choice again clears it. */
fun MainActivity.respondEvent(event: EventInfo, status: String) = apiBg({
    val fresh = eventFrom(ApiUtil.callApi(this, "respond_event", mapOf("event_id" to event.id, "status" to if (event.goingState == status) "none" else status)).getJSONObject("event"))
    uiHandler.post { event.goingState = fresh.goingState; DeferredTask2(this, fresh).invoke() }
}, null, LayoutExceptionRouter(this, event, 1))

/** After posting as the page: the page again, with the new post. */
fun MainActivity.reopenPage() = currentRoute.takeIf { it.startsWith("page:") }?.let { openRoute(it) }
