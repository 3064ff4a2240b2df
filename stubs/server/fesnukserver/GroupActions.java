/*
 * Stand-in for the Fesnuk server: the group, page and event actions of FesnukServer, over the same
 * in-memory Store. Called from FesnukServer's dispatch while it holds the store's monitor.
 */
package fesnukserver;

import static fesnukserver.FesnukServer.id;
import static fesnukserver.FesnukServer.orNull;
import static fesnukserver.FesnukServer.str;

import fesnukserver.FesnukServer.ApiError;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class GroupActions {
    private static final Set<String> PRIVACIES = Set.of("public", "private");
    private static final Set<String> EVENT_STATUSES = Set.of("going", "interested", "none");
    private static final DateTimeFormatter EVENT_DATE =
            DateTimeFormatter.ofPattern("uuuu-MM-dd HH:mm").withResolverStyle(ResolverStyle.STRICT);

    static final class Group {
        long id;
        String name, category, description, privacy, coverUrl, admin, createdAt; // coverUrl null until set
        final Set<String> members = new LinkedHashSet<>();
    }

    static final class Page {
        long id;
        String name, category, description, owner, createdAt;
        final Set<String> followers = new LinkedHashSet<>();
    }

    static final class Event {
        long id;
        String title, location, description, host;
        LocalDateTime date;
        final Map<String, String> responses = new LinkedHashMap<>(); // username -> going|interested
    }

    private final FesnukServer server;
    private final Store store;
    private final FeedActions feed;
    private final Map<Long, Group> groups = new LinkedHashMap<>(); // in id order
    private final Map<Long, Page> pages = new LinkedHashMap<>();
    private final Map<Long, Event> events = new LinkedHashMap<>();

    GroupActions(FesnukServer server, Store store, FeedActions feed) {
        this.server = server;
        this.store = store;
        this.feed = feed;
    }

    /** The reply to one of this area's actions, or null when the action is not one of them. */
    JSONObject handle(String action, Store.User me, JSONObject p) throws JSONException {
        switch (action) {
            case "create_group": return createGroup(me, p);
            case "get_groups": return getGroups(me, p);
            case "join_group": return joinGroup(me, p);
            case "leave_group": return leaveGroup(me, p);
            case "get_group": return getGroup(me, p);
            case "update_group": return updateGroup(me, p);
            case "create_page": return createPage(me, p);
            case "get_pages": return getPages(me);
            case "get_page": return getPage(me, p);
            case "follow_page": return followPage(me, p, true);
            case "unfollow_page": return followPage(me, p, false);
            case "create_event": return createEvent(me, p);
            case "get_events": return getEvents(me);
            case "respond_event": return respondEvent(me, p);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- groups

    private JSONObject createGroup(Store.User me, JSONObject p) throws JSONException {
        String name = str(p, "name").trim();
        if (name.isEmpty()) throw new ApiError("Nama grup wajib diisi");
        String privacy = privacy(p, "public");
        Group g = new Group();
        g.id = store.nextId("group");
        g.name = name;
        g.category = str(p, "category").trim();
        g.description = str(p, "description").trim();
        g.privacy = privacy;
        g.admin = me.username;
        g.createdAt = Store.now();
        g.members.add(me.username);
        groups.put(g.id, g);
        return new JSONObject().put("group", groupJson(me, g));
    }

    private JSONObject getGroups(Store.User me, JSONObject p) throws JSONException {
        String q = str(p, "query").trim().toLowerCase(Locale.ROOT);
        JSONArray list = new JSONArray();
        for (Group g : newestFirst(groups)) {
            if (q.isEmpty() || contains(g.name, q) || contains(g.category, q) || contains(g.description, q)) {
                list.put(groupJson(me, g));
            }
        }
        return new JSONObject().put("groups", list);
    }

    private JSONObject joinGroup(Store.User me, JSONObject p) throws JSONException {
        Group g = group(p);
        g.members.add(me.username);
        return new JSONObject().put("group", groupJson(me, g));
    }

    private JSONObject leaveGroup(Store.User me, JSONObject p) throws JSONException {
        Group g = group(p);
        if (g.admin.equals(me.username)) throw new ApiError("Admin tidak bisa keluar");
        g.members.remove(me.username);
        return new JSONObject().put("group", groupJson(me, g));
    }

    private JSONObject getGroup(Store.User me, JSONObject p) throws JSONException {
        Group g = group(p);
        boolean canSee = "public".equals(g.privacy) || g.members.contains(me.username);
        JSONArray posts = canSee ? posts(me, post -> post.groupId != null && post.groupId == g.id) : new JSONArray();
        return new JSONObject().put("group", groupJson(me, g)).put("posts", posts);
    }

    private JSONObject updateGroup(Store.User me, JSONObject p) throws JSONException {
        Group g = group(p);
        if (!g.admin.equals(me.username)) throw new ApiError("Hanya admin yang bisa mengubah grup");
        String name = given(p, "name") ? str(p, "name").trim() : g.name;
        if (name.isEmpty()) throw new ApiError("Nama grup wajib diisi");
        String privacy = given(p, "privacy") ? privacy(p, null) : g.privacy;
        g.name = name;
        g.privacy = privacy;
        if (given(p, "category")) g.category = str(p, "category").trim();
        if (given(p, "description")) g.description = str(p, "description").trim();
        if (p.has("cover_url")) {
            String cover = str(p, "cover_url").trim();
            g.coverUrl = cover.isEmpty() ? null : cover;                 // "" or null clears the cover
        }
        return new JSONObject().put("group", groupJson(me, g));
    }

    private Group group(JSONObject p) {
        Group g = groups.get(id(p, "group_id"));
        if (g == null) throw new ApiError("Grup tidak ditemukan");
        return g;
    }

    /** The privacy param, trimmed and lower-cased; blank gives fallback (null: blank is invalid). */
    private static String privacy(JSONObject p, String fallback) {
        String v = str(p, "privacy").trim().toLowerCase(Locale.ROOT);
        if (v.isEmpty() && fallback != null) return fallback;
        if (!PRIVACIES.contains(v)) throw new ApiError("Privasi tidak valid");
        return v;
    }

    private JSONObject groupJson(Store.User me, Group g) throws JSONException {
        Store.User admin = store.users.get(g.admin);
        return new JSONObject().put("id", g.id).put("name", g.name).put("category", g.category)
                .put("description", g.description).put("privacy", g.privacy).put("cover_url", orNull(g.coverUrl))
                .put("admin", g.admin).put("admin_name", admin == null ? "" : admin.name)
                .put("member_count", g.members.size()).put("is_member", g.members.contains(me.username))
                .put("is_admin", g.admin.equals(me.username)).put("created_at", g.createdAt);
    }

    // ---------------------------------------------------------------- pages

    private JSONObject createPage(Store.User me, JSONObject p) throws JSONException {
        String name = str(p, "name").trim();
        if (name.isEmpty()) throw new ApiError("Nama halaman wajib diisi");
        Page pg = new Page();
        pg.id = store.nextId("page");
        pg.name = name;
        pg.category = str(p, "category").trim();
        pg.description = str(p, "description").trim();
        pg.owner = me.username;
        pg.createdAt = Store.now();
        pages.put(pg.id, pg);
        return new JSONObject().put("page", pageJson(me, pg));
    }

    private JSONObject getPages(Store.User me) throws JSONException {
        JSONArray list = new JSONArray();
        for (Page pg : newestFirst(pages)) list.put(pageJson(me, pg));
        return new JSONObject().put("pages", list);
    }

    private JSONObject getPage(Store.User me, JSONObject p) throws JSONException {
        Page pg = page(p);
        return new JSONObject().put("page", pageJson(me, pg))
                .put("posts", posts(me, post -> post.pageId != null && post.pageId == pg.id));
    }

    private JSONObject followPage(Store.User me, JSONObject p, boolean follow) throws JSONException {
        Page pg = page(p);
        if (!follow) {
            pg.followers.remove(me.username);
        } else if (pg.followers.add(me.username) && !pg.owner.equals(me.username)) { // a repeat follow notifies once
            server.notify(pg.owner, "page_follow", me.name, "mengikuti halamanmu",
                    new JSONObject().put("from", me.username).put("page_id", String.valueOf(pg.id)));
        }
        return new JSONObject().put("page", pageJson(me, pg));
    }

    private Page page(JSONObject p) {
        Page pg = pages.get(id(p, "page_id"));
        if (pg == null) throw new ApiError("Halaman tidak ditemukan");
        return pg;
    }

    private JSONObject pageJson(Store.User me, Page pg) throws JSONException {
        Store.User owner = store.users.get(pg.owner);
        return new JSONObject().put("id", pg.id).put("name", pg.name).put("category", pg.category)
                .put("description", pg.description).put("owner", pg.owner)
                .put("owner_name", owner == null ? "" : owner.name).put("follower_count", pg.followers.size())
                .put("is_following", pg.followers.contains(me.username)).put("is_owner", pg.owner.equals(me.username))
                .put("created_at", pg.createdAt);
    }

    // ---------------------------------------------------------------- events

    private JSONObject createEvent(Store.User me, JSONObject p) throws JSONException {
        String title = str(p, "title").trim();
        LocalDateTime date;
        try {
            date = LocalDateTime.parse(str(p, "date").trim(), EVENT_DATE);
        } catch (DateTimeParseException e) {
            date = null;
        }
        if (title.isEmpty() || date == null) throw new ApiError("Judul dan tanggal wajib diisi");
        Event e = new Event();
        e.id = store.nextId("event");
        e.title = title;
        e.date = date;
        e.location = str(p, "location").trim();
        e.description = str(p, "description").trim();
        e.host = me.username;
        events.put(e.id, e);
        return new JSONObject().put("event", eventJson(me, e));
    }

    private JSONObject getEvents(Store.User me) throws JSONException {
        List<Event> all = new ArrayList<>(events.values());
        all.sort(Comparator.comparing((Event e) -> e.date).thenComparingLong(e -> e.id));
        JSONArray list = new JSONArray();
        for (Event e : all) list.put(eventJson(me, e));
        return new JSONObject().put("events", list);
    }

    private JSONObject respondEvent(Store.User me, JSONObject p) throws JSONException {
        Event e = events.get(id(p, "event_id"));
        if (e == null) throw new ApiError("Acara tidak ditemukan");
        String status = str(p, "status").trim().toLowerCase(Locale.ROOT);
        if (!EVENT_STATUSES.contains(status)) throw new ApiError("Status tidak valid");
        if (status.equals("none")) e.responses.remove(me.username); else e.responses.put(me.username, status);
        return new JSONObject().put("event", eventJson(me, e));
    }

    private JSONObject eventJson(Store.User me, Event e) throws JSONException {
        Store.User host = store.users.get(e.host);
        long going = e.responses.values().stream().filter("going"::equals).count();
        long interested = e.responses.values().stream().filter("interested"::equals).count();
        return new JSONObject().put("id", e.id).put("title", e.title).put("date", e.date.format(EVENT_DATE))
                .put("location", e.location).put("description", e.description).put("host", e.host)
                .put("host_name", host == null ? "" : host.name).put("going_count", going)
                .put("interested_count", interested).put("my_status", orNull(e.responses.get(me.username)));
    }

    // ---------------------------------------------------------------- helpers

    /** The posts matching {@code which} that {@code me} may see by their audience, newest first, as FeedActions renders them. */
    private JSONArray posts(Store.User me, java.util.function.Predicate<Store.Post> which) throws JSONException {
        List<Store.Post> all = new ArrayList<>(store.posts.values());
        JSONArray list = new JSONArray();
        for (int i = all.size() - 1; i >= 0; i--) {
            Store.Post post = all.get(i);
            if (!which.test(post) || !FeedActions.visible(me, post)) continue;
            list.put(feed.getPost(me, new JSONObject().put("post_id", post.id)).getJSONObject("post"));
        }
        return list;
    }

    private static <T> List<T> newestFirst(Map<Long, T> byId) {
        List<T> all = new ArrayList<>(byId.values());
        java.util.Collections.reverse(all);
        return all;
    }

    private static boolean contains(String field, String lowerQuery) {
        return field != null && field.toLowerCase(Locale.ROOT).contains(lowerQuery);
    }

    /** A key sent with a non-null value. */
    private static boolean given(JSONObject p, String key) {
        return p.has(key) && !p.isNull(key);
    }
}
