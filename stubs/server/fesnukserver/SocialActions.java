/*
 * Stand-in for the Fesnuk server: the profile, friend, people search, notification and report actions of FesnukServer, over the same
 * in-memory Store. Called from FesnukServer's dispatch while it holds the store's monitor.
 */
package fesnukserver;

import static fesnukserver.FesnukServer.id;
import static fesnukserver.FesnukServer.orNull;
import static fesnukserver.FesnukServer.str;
import static fesnukserver.FesnukServer.userJson;

import fesnukserver.FesnukServer.ApiError;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class SocialActions {
    private static final Set<String> REPORT_TYPES = Set.of("post", "comment", "user");

    private final FesnukServer server;
    private final Store store;
    private final FeedActions feed;

    SocialActions(FesnukServer server, Store store, FeedActions feed) {
        this.server = server;
        this.store = store;
        this.feed = feed;
    }

    /** The reply to one of this area's actions, or null when the action is not one of them. */
    JSONObject handle(String action, Store.User me, JSONObject p) throws JSONException {
        switch (action) {
            case "get_profile": return getProfile(me, p);
            case "update_profile": return updateProfile(me, p);
            case "get_friend_requests": return getFriendRequests(me);
            case "unfriend": return unfriend(me, p);
            case "follow": return follow(me, p);
            case "search_users": return searchUsers(me, p);
            case "get_notifications": return getNotifications(me);
            case "mark_notifications_seen": return markNotificationsSeen(me);
            case "report": return report(me, p);
            case "get_reports": return getReports();
            case "handle_report": return handleReport(me, p);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- profiles

    private JSONObject getProfile(Store.User me, JSONObject p) throws JSONException {
        Store.User u = user(str(p, "username"));
        String status = u == me ? "self"
                : me.friends.contains(u.username) ? "friends"
                : u.friendRequestsFrom.contains(me.username) ? "request_sent"
                : me.friendRequestsFrom.contains(u.username) ? "request_received" : "none";
        JSONObject user = userJson(u).put("friend_status", status)
                .put("is_following", me.following.contains(u.username))
                .put("following_count", u.following.size()).put("friend_count", u.friends.size());
        List<Store.Post> mine = new ArrayList<>();
        for (Store.Post post : store.posts.values()) {
            if (post.author.equals(u.username) && post.groupId == null && post.pageId == null && FeedActions.visible(me, post)) {
                mine.add(post);
            }
        }
        JSONArray posts = new JSONArray();
        for (int i = mine.size() - 1; i >= 0; i--) {                 // store.posts is in id order
            posts.put(feed.getPost(me, new JSONObject().put("post_id", mine.get(i).id)).getJSONObject("post"));
        }
        return new JSONObject().put("user", user).put("posts", posts);
    }

    private JSONObject updateProfile(Store.User me, JSONObject p) throws JSONException {
        if (p.has("name")) {
            String name = str(p, "name").trim();
            if (name.isEmpty()) throw new ApiError("Nama wajib diisi");
            me.name = name;
        }
        if (p.has("bio")) me.bio = str(p, "bio").trim();
        if (p.has("job")) me.job = str(p, "job").trim();
        if (p.has("location")) me.location = str(p, "location").trim();
        if (p.has("education")) me.education = str(p, "education").trim();
        if (p.has("relationship")) me.relationship = str(p, "relationship").trim();
        if (p.has("photo_url")) me.photoUrl = blankToNull(str(p, "photo_url"));
        if (p.has("cover_url")) me.coverUrl = blankToNull(str(p, "cover_url"));
        return new JSONObject().put("user", userJson(me));
    }

    // ---------------------------------------------------------------- friends and following

    private JSONObject getFriendRequests(Store.User me) throws JSONException {
        JSONArray list = new JSONArray();
        for (String from : me.friendRequestsFrom) {                  // insertion order: oldest first
            Store.User u = store.users.get(from);
            if (u != null) list.put(userJson(u));
        }
        return new JSONObject().put("requests", list);
    }

    private JSONObject unfriend(Store.User me, JSONObject p) {
        Store.User u = user(str(p, "username"));
        if (!me.friends.remove(u.username)) throw new ApiError("Bukan teman");
        u.friends.remove(me.username);
        return new JSONObject();
    }

    private JSONObject follow(Store.User me, JSONObject p) throws JSONException {
        Store.User u = user(str(p, "username"));
        if (u == me) throw new ApiError("Tidak bisa mengikuti diri sendiri");
        boolean following = me.following.add(u.username);
        if (following) {
            u.followerCount++;
            server.notify(u.username, "follow", me.name, "mulai mengikutimu", new JSONObject().put("from", me.username));
        } else {
            me.following.remove(u.username);
            u.followerCount = Math.max(0, u.followerCount - 1);
        }
        return new JSONObject().put("user", userJson(u)).put("is_following", following);
    }

    private JSONObject searchUsers(Store.User me, JSONObject p) throws JSONException {
        String q = str(p, "query").trim().toLowerCase(Locale.ROOT);
        List<Store.User> found = new ArrayList<>();
        if (!q.isEmpty()) {
            for (Store.User u : store.users.values()) {
                if (u != me && (u.username.toLowerCase(Locale.ROOT).startsWith(q) || u.name.toLowerCase(Locale.ROOT).contains(q))) {
                    found.add(u);
                }
            }
        }
        found.sort(Comparator.comparing((Store.User u) -> u.name, String.CASE_INSENSITIVE_ORDER).thenComparing(u -> u.username));
        JSONArray list = new JSONArray();
        for (Store.User u : found) list.put(userJson(u));
        return new JSONObject().put("users", list);
    }

    // ---------------------------------------------------------------- notifications

    private JSONObject getNotifications(Store.User me) throws JSONException {
        JSONArray list = new JSONArray();
        int unseen = 0;
        for (int i = store.notifications.size() - 1; i >= 0; i--) {
            Store.Notification n = store.notifications.get(i);
            if (!n.username.equals(me.username)) continue;
            list.put(FesnukServer.notificationJson(n));
            if (!n.seen) unseen++;
        }
        return new JSONObject().put("notifications", list).put("unseen_count", unseen);
    }

    private JSONObject markNotificationsSeen(Store.User me) {
        for (Store.Notification n : store.notifications) if (n.username.equals(me.username)) n.seen = true;
        return new JSONObject();
    }

    // ---------------------------------------------------------------- reports

    private JSONObject report(Store.User me, JSONObject p) throws JSONException {
        String type = str(p, "target_type").trim().toLowerCase(Locale.ROOT);
        if (!REPORT_TYPES.contains(type)) throw new ApiError("Jenis laporan tidak valid");
        String reason = str(p, "reason").trim();
        if (reason.isEmpty()) throw new ApiError("Alasan wajib diisi");
        String targetId = type.equals("user") ? str(p, "target_id").trim() : String.valueOf(id(p, "target_id"));
        String[] target = target(me, type, targetId);                 // {text, author username}
        if (target == null) throw new ApiError("Target tidak ditemukan");
        Store.Report r = new Store.Report();
        r.id = store.nextId("report");
        r.reporter = me.username;
        r.targetType = type;
        r.targetId = targetId;
        r.reason = reason;
        r.note = str(p, "note").trim();
        r.status = "open";
        r.createdAt = Store.now();
        r.targetText = target[0];
        r.targetAuthor = target[1];
        store.reports.put(r.id, r);
        return new JSONObject().put("report", reportJson(r));
    }

    private JSONObject getReports() throws JSONException {
        List<Store.Report> all = new ArrayList<>(store.reports.values());
        JSONArray list = new JSONArray();
        for (int i = all.size() - 1; i >= 0; i--) list.put(reportJson(all.get(i)));
        return new JSONObject().put("reports", list);
    }

    private JSONObject handleReport(Store.User me, JSONObject p) throws JSONException {
        Store.Report r = store.reports.get(id(p, "report_id"));
        if (r == null) throw new ApiError("Laporan tidak ditemukan");
        // The body's "action" key already names the call (handle_report), so the choice travels as "decision".
        String action = str(p, p.has("decision") ? "decision" : "report_action").trim().toLowerCase(Locale.ROOT)
                .replaceFirst("^(resolve|dismiss)e?d$", "$1");
        if (!action.equals("resolve") && !action.equals("dismiss")) throw new ApiError("Tindakan tidak valid");
        if (r.reporter.equals(me.username)) throw new ApiError("Tidak bisa meninjau laporan sendiri");
        if (!r.status.equals("open")) throw new ApiError("Laporan sudah ditinjau");
        if (action.equals("resolve")) {
            r.status = "resolved";
            if (r.targetType.equals("post")) {
                store.posts.remove(Long.parseLong(r.targetId));
            } else if (r.targetType.equals("comment")) {
                removeComment(Long.parseLong(r.targetId));
            }
        } else {
            r.status = "dismissed";
        }
        server.notify(r.reporter, "report", "Laporan", "Laporanmu sudah ditinjau",
                new JSONObject().put("from", me.username).put("report_id", String.valueOf(r.id)));
        return new JSONObject().put("report", reportJson(r));
    }

    /** {text, author username} of a report target me can see, or null. */
    private String[] target(Store.User me, String type, String targetId) {
        if (type.equals("user")) {
            Store.User u = store.users.get(targetId);
            return u == null ? null : new String[] {u.name, u.username};
        }
        long tid = Long.parseLong(targetId);
        if (type.equals("post")) {
            Store.Post post = store.posts.get(tid);
            if (post == null || !FeedActions.visible(me, post)) return null;
            return new String[] {post.sharedFrom != null && post.shareText != null ? post.shareText : post.text, post.author};
        }
        for (Store.Post post : store.posts.values()) {
            for (Store.Comment c : post.comments) {
                if (c.id == tid && FeedActions.visible(me, post)) return new String[] {c.text, c.user};
            }
        }
        return null;
    }

    /** Deletes a comment and its replies (at any depth), wherever it is. */
    private void removeComment(long commentId) {
        for (Store.Post post : store.posts.values()) {
            Set<Long> doomed = new HashSet<>();
            for (Store.Comment c : post.comments) {                    // replies come after their parents
                if (c.id == commentId || (c.parentId != null && doomed.contains(c.parentId))) doomed.add(c.id);
            }
            if (!doomed.isEmpty()) {
                post.comments.removeIf(c -> doomed.contains(c.id));
                return;
            }
        }
    }

    private JSONObject reportJson(Store.Report r) throws JSONException {
        String text = r.targetText, author = r.targetAuthor;
        if (r.targetType.equals("user")) {                              // live name while the user exists
            Store.User u = store.users.get(r.targetId);
            if (u != null) text = u.name;
        }
        Store.User reporter = store.users.get(r.reporter), owner = store.users.get(author);
        return new JSONObject().put("id", r.id).put("reporter", r.reporter)
                .put("reporter_name", reporter == null ? "" : reporter.name)
                .put("target_type", r.targetType).put("target_id", r.targetId)
                .put("target_text", orNull(text)).put("target_author", orNull(author))
                .put("target_author_name", owner == null ? "" : owner.name)
                .put("reason", r.reason).put("note", r.note).put("status", r.status).put("created_at", r.createdAt);
    }

    // ---------------------------------------------------------------- helpers

    private Store.User user(String username) {
        Store.User u = store.users.get(username.trim());
        if (u == null) throw new ApiError("Pengguna tidak ditemukan");
        return u;
    }

    private static String blankToNull(String s) {
        return s.trim().isEmpty() ? null : s.trim();
    }
}
