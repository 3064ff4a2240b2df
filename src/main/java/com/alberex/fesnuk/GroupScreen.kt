package com.alberex.fesnuk

import android.app.AlertDialog
import android.widget.EditText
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

fun MainActivity.loadGroups() {
    val query = groupSearchQuery
    apiBg({
        val result = Ref.ObjectRef<List<GroupInfo>>()
        CallDispatcher(this, query.trim(), result, 1).invoke()
        val found = result.element
        uiHandler.post {
            if (query != groupSearchQuery) return@post
            groups = found
            groupList?.let { list -> list.removeAllViews(); found.forEach { g -> list.addView(LinearLayout(this).also { fillGroupLayout(g, it) }) } }
        }
    }, null, ExceptionRouter(this, 4))
}

fun MainActivity.groupRow(group: GroupInfo, layout: LinearLayout) {
    layout.removeAllViews()
    layout.orientation = LinearLayout.VERTICAL
    layout.background = cardBg(); layout.setPadding(dp(10), dp(8), dp(10), dp(8))
    layout.addView(tv(group.name, 16f, TEXT, true))
    layout.addView(tv(FeedUtil.localize(if (group.isPublic) "Grup publik" else "Grup privat") + " · " + group.members + " " + FeedUtil.localize("anggota") +
        (if (group.category.isNotEmpty()) " · " + group.category else ""), 12f, MUTED).apply { setOnClickListener(KeyClickListener(this@groupRow, group.category, 2)) })
    layout.addView(tv(FeedUtil.localize(if (group.isJoined) "Keluar" else "Gabung"), 14f, MainActivity.BLUE, true).apply {
        setPadding(0, dp(6), 0, dp(6)); setOnClickListener(StateClickListener(this@groupRow, group, 1))
    })
    layout.setOnClickListener(StateClickListener(this, group, 0))
}

/** A group's page: its info, join or leave, the admin's edit and cover, a composer for members and the group's posts. */
fun MainActivity.showGroup(section: LinearLayout, groupId: String) = apiBg({
    val j = ApiUtil.callApi(this, "get_group", mapOf("group_id" to groupId))
    val group = groupFrom(j.getJSONObject("group"))
    val posts = postsFrom(j)
    uiHandler.post {
        if (currentRoute != "group:$groupId") return@post
        currentGroup = group
        group.coverUri?.let { url -> section.addView(ImageView(this).apply { loadImage(url, this); scaleType = ImageView.ScaleType.CENTER_CROP; setOnClickListener(IndexedClickListener2(this@showGroup, 26)) }, LinearLayout.LayoutParams(-1, dp(140))) }
        section.addView(tv(group.name, 20f, TEXT, true))
        section.addView(tv(FeedUtil.localize(if (group.isPublic) "Grup publik" else "Grup privat") + " · " + group.members + " " + FeedUtil.localize("anggota"), 13f, MUTED))
        if (group.desc.isNotEmpty()) section.addView(tv(group.desc, 14f, TEXT))
        val actions = mutableListOf((if (group.isJoined) "Keluar" else "Gabung") to 1)
        if (group.notes == meUsername) actions += listOf("Edit info" to 2, "Ganti sampul" to 3)
        actions.forEach { (label, index) ->
            section.addView(tv(FeedUtil.localize(label), 14f, MainActivity.BLUE, true).apply { setPadding(0, dp(6), 0, dp(6)); setOnClickListener(StateClickListener(this@showGroup, group, index)) })
        }
        if (group.isJoined) {
            val input = EditText(this).apply { hint = FeedUtil.localize("Tulis sesuatu di grup...") }
            groupInput = input
            section.addView(input)
            section.addView(tv(FeedUtil.localize("Posting"), 14f, MainActivity.BLUE, true).apply { setOnClickListener(StateClickListener(this@showGroup, group, 4)) })
        }
        val list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        section.addView(list)
        MultiArgResultMapper(this, group, posts, 8).invoke(list)
    }
}, null, ExceptionRouter(this, 4))

/** Creates a group (group null) or edits its name, category and description; a name is required. */
fun MainActivity.showGroupForm(group: GroupInfo?) {
    val box = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setPadding(dp(16), dp(8), dp(16), dp(8)) }
    val name = EditText(this).apply { hint = FeedUtil.localize("Nama grup"); setText(group?.name ?: ""); box.addView(this) }
    val category = EditText(this).apply { hint = FeedUtil.localize("Kategori"); setText(group?.category ?: ""); box.addView(this) }
    val description = EditText(this).apply { hint = FeedUtil.localize("Deskripsi"); setText(group?.desc ?: ""); box.addView(this) }
    val target = group ?: GroupInfo("", "", 0, "", "")
    val privacy = tv("", 14f, MainActivity.BLUE, true)
    fun paint() { privacy.text = FeedUtil.localize("Privasi") + ": " + FeedUtil.localize(if (target.isPublic || group == null && target.privacy == "public") "Publik" else "Privat") }
    if (group == null) { target.privacy = "public"; target.isPublic = true }
    privacy.setOnClickListener(ActionClickListener({ target.isPublic = !target.isPublic; target.privacy = if (target.isPublic) "public" else "private"; paint() }, 1))
    paint()
    box.addView(privacy)
    val dialogs = arrayOfNulls<AlertDialog>(1)
    box.addView(tv(FeedUtil.localize("Simpan"), 15f, MainActivity.BLUE, true).apply {
        setPadding(0, dp(10), 0, dp(6))
        setOnClickListener(ClickDispatcher(name, this@showGroupForm, target, category, description, { dialogs[0]?.dismiss(); Unit }, 3))
    })
    dialogs[0] = AlertDialog.Builder(this).setTitle(FeedUtil.localize(if (group == null) "Buat grup" else "Edit info grup")).setView(box).show()
}

fun MainActivity.groupCall(action: String, group: GroupInfo, extra: Map<String, Any?> = emptyMap(), errorKind: Int = 4) = apiBg({
    val fresh = groupFrom(ApiUtil.callApi(this, action, mapOf("group_id" to group.id) + extra).getJSONObject("group"))
    uiHandler.post { group.isJoined = fresh.isJoined; openRoute(if (currentRoute.startsWith("group:")) "group:" + fresh.id else "groups") }
}, null, ExceptionRouter(this, errorKind))

fun MainActivity.showPages(section: LinearLayout) {
    section.addView(tv(FeedUtil.localize("+ Buat halaman"), 15f, MainActivity.BLUE, true).apply {
        setPadding(0, dp(8), 0, dp(8)); setOnClickListener(IndexedClickListener2(this@showPages, 15))
    })
    val list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
    section.addView(list)
    apiBg({
        val a = ApiUtil.callApi(this, "get_pages", emptyMap()).getJSONArray("pages")
        val found = a.mapObjects { pageFrom(it) }
        uiHandler.post {
            pages = found
            found.forEach { page ->
                list.addView(LinearLayout(this).apply {
                    orientation = LinearLayout.VERTICAL; background = cardBg(); setPadding(dp(10), dp(8), dp(10), dp(8))
                    addView(tv(page.name, 16f, TEXT, true))
                    addView(tv(page.followers.toString() + " " + FeedUtil.localize("pengikut") + " · " + page.category, 12f, MUTED))
                    addView(tv(FeedUtil.localize(if (page.isFollowing) "Berhenti ikuti" else "Ikuti"), 14f, MainActivity.BLUE, true).apply {
                        setPadding(0, dp(6), 0, dp(6)); setOnClickListener(ActionClickListener2(this@showPages, page, 1))
                    })
                    setOnClickListener(ActionClickListener2(this@showPages, page, 0))
                    setOnLongClickListener { ActionClickListener2(this@showPages, page, 2).onClick(it); true }
                })
            }
        }
    }, null, ExceptionRouter(this, 4))
}

fun MainActivity.showPageForm() {
    val box = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setPadding(dp(16), dp(8), dp(16), dp(8)) }
    val name = EditText(this).apply { hint = FeedUtil.localize("Nama halaman"); box.addView(this) }
    val category = EditText(this).apply { hint = FeedUtil.localize("Kategori"); box.addView(this) }
    val description = EditText(this).apply { hint = FeedUtil.localize("Deskripsi"); box.addView(this) }
    AlertDialog.Builder(this).setTitle(FeedUtil.localize("Buat halaman")).setView(box).setPositiveButton(FeedUtil.localize("Buat"), DialogClickDispatcher(this, "", {
        // The three fields go to submitTextFields (DeferredAction2 6), which reads them as name, category, description.
        DeferredAction2(this, category.text.toString().trim(), name.text.toString().trim(), description.text.toString().trim(), 6).invoke()
    })).setNegativeButton(FeedUtil.localize("Batal"), null).show()
}

fun MainActivity.createPage(name: String, category: String, description: String): Any = apiBg({
    val page = pageFrom(ApiUtil.callApi(this, "create_page", mapOf("name" to name, "category" to category, "description" to description)).getJSONObject("page"))
    uiHandler.post { IndexedProvider(this, page, 0).invoke() }
}, null, ExceptionRouter(this, 4))

/** Posts the page composer's text as the page (handleEditSubmit), then shows the page's posts again in list. */
fun MainActivity.postToPage(input: EditText, list: LinearLayout, page: PageInfo): Any {
    val text = input.text.toString().trim()
    if (text.isEmpty()) return showToast(FeedUtil.localize("Postingan tidak boleh kosong"))
    return apiBg({
        ApiUtil.callApi(this, "create_post", mapOf("text" to text, "page_id" to page.id))
        val posts = postsFrom(ApiUtil.callApi(this, "get_page", mapOf("page_id" to page.id)))
        uiHandler.post { input.setText(""); MultiArgResultMapper(this, page, posts, 0).invoke(list) }
    }, null, ExceptionRouter(this, 4))
}

/** A page: follow or unfollow, the owner's composer (posting as the page) and the page's posts. */
fun MainActivity.showPage(section: LinearLayout, pageId: String) = apiBg({
    val j = ApiUtil.callApi(this, "get_page", mapOf("page_id" to pageId))
    val page = pageFrom(j.getJSONObject("page"))
    val posts = postsFrom(j)
    uiHandler.post {
        if (currentRoute != "page:$pageId") return@post
        section.addView(tv(page.name, 20f, TEXT, true))
        section.addView(tv(page.followers.toString() + " " + FeedUtil.localize("pengikut") + " · " + page.category, 13f, MUTED))
        if (page.desc.isNotEmpty()) section.addView(tv(page.desc, 14f, TEXT))
        section.addView(tv(FeedUtil.localize(if (page.isFollowing) "Berhenti ikuti" else "Ikuti"), 14f, MainActivity.BLUE, true).apply {
            setPadding(0, dp(6), 0, dp(6)); setOnClickListener(ActionClickListener2(this@showPage, page, 1))
        })
        val list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        if (page.isVerified) {
            val input = EditText(this).apply { hint = FeedUtil.localize("Posting sebagai") + " " + page.name }
            section.addView(input)
            section.addView(tv(FeedUtil.localize("Posting"), 14f, MainActivity.BLUE, true).apply {
                setOnClickListener(ActionClickListener(DeferredAction2(input, list, Ref.ObjectRef<Any?>().apply { element = page }, this@showPage)::invoke, 3))
            })
        }
        section.addView(list)
        MultiArgResultMapper(this, page, posts, 0).invoke(list)
    }
}, null, ExceptionRouter(this, 4))

fun MainActivity.pageCall(action: String, page: PageInfo) = apiBg({
    val fresh = pageFrom(ApiUtil.callApi(this, action, mapOf("page_id" to page.id)).getJSONObject("page"))
    uiHandler.post { ValueTransformFunction(page, 1).invoke(fresh); openRoute(if (currentRoute.startsWith("page:")) "page:" + page.id else "pages") }
}, null, ExceptionRouter(this, 4))

fun MainActivity.showEvents(section: LinearLayout) {
    section.addView(tv(FeedUtil.localize("+ Buat acara"), 15f, MainActivity.BLUE, true).apply {
        setPadding(0, dp(8), 0, dp(8)); setOnClickListener(IndexedClickListener2(this@showEvents, 16))
    })
    val list = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
    section.addView(list)
    apiBg({
        val a = ApiUtil.callApi(this, "get_events", emptyMap()).getJSONArray("events")
        val found = a.mapObjects { eventFrom(it) }
        uiHandler.post {
            events = found
            found.forEachIndexed { i, e -> list.addView(LinearLayout(this).also { LayoutExceptionRouter(this, e, 0).invoke(it); it.getChildAt(0).setOnClickListener(IndexedClickListener(this, i, 3)) }) }
        }
    }, null, ExceptionRouter(this, 4))
}

fun MainActivity.eventRow(event: EventInfo, layout: LinearLayout) {
    layout.removeAllViews()
    layout.orientation = LinearLayout.VERTICAL; layout.background = cardBg(); layout.setPadding(dp(10), dp(8), dp(10), dp(8))
    layout.addView(tv(event.title, 16f, TEXT, true))
    layout.addView(tv(event.date + " · " + event.location, 13f, MUTED).apply { setOnClickListener(KeyClickListener(this@eventRow, event.location, 3)) })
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
    AlertDialog.Builder(this).setTitle(FeedUtil.localize("Buat acara")).setView(box).setPositiveButton(FeedUtil.localize("Buat"), DialogClickDispatcher(this, "", {
        val (title, date, location, description) = fields.map { it.text.toString().trim() }
        apiBg({
            ApiUtil.callApi(this, "create_event", mapOf("title" to title, "date" to date, "location" to location, "description" to description))
            uiHandler.post(ActivityScrollTask(this, 3))
        }, null, ExceptionRouter(this, 4))
    })).setNegativeButton(FeedUtil.localize("Batal"), null).show()
}

/** Sets going or interested; the same choice again clears it. */
fun MainActivity.respondEvent(event: EventInfo, status: String) = apiBg({
    val fresh = eventFrom(ApiUtil.callApi(this, "respond_event", mapOf("event_id" to event.id, "status" to if (event.goingState == status) "none" else status)).getJSONObject("event"))
    uiHandler.post { event.goingState = fresh.goingState; DeferredTask2(this, fresh).invoke() }
}, null, LayoutExceptionRouter(this, event, 1))
