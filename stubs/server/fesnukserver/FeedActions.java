/*
 * Stand-in for the Fesnuk server: the media, friend, post, poll, reaction and comment
 * actions of FesnukServer, over the same in-memory Store. Called from FesnukServer's
 * dispatch while it holds the store's monitor.
 */
package fesnukserver;

import static fesnukserver.FesnukServer.id;
import static fesnukserver.FesnukServer.orNull;
import static fesnukserver.FesnukServer.str;

import fesnukserver.FesnukServer.ApiError;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class FeedActions {
    private static final Set<String> AUDIENCES = Set.of("public", "friends", "only_me");

    private final FesnukServer server;
    private final Store store;
    private final Map<Long, String> videoUrls = new HashMap<>(); // post id -> video url (Store.Post has no field for it)

    FeedActions(FesnukServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    // ---------------------------------------------------------------- media

    JSONObject uploadImage(Store.User me, JSONObject p) throws JSONException {
        String data = str(p, "data").trim();
        int comma = data.indexOf(',');
        if (data.startsWith("data:") && comma > 0) data = data.substring(comma + 1); // tolerate a data: URL
        data = data.replaceAll("\\s", "");
        byte[] bytes = null;
        try {
            bytes = Base64.getDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            // stays null
        }
        if (bytes == null || bytes.length == 0) throw new ApiError("Gambar tidak valid");
        long mediaId = store.nextId("media");
        store.media.put(mediaId, bytes);
        return new JSONObject().put("url", "http://127.0.0.1:" + server.port() + "/media/" + mediaId);
    }

    // ---------------------------------------------------------------- friends

    JSONObject sendFriendRequest(Store.User me, JSONObject p) throws JSONException {
        Store.User other = store.users.get(str(p, "username").trim());
        if (other == null) throw new ApiError("Pengguna tidak ditemukan");
        if (other == me) throw new ApiError("Tidak bisa menambah diri sendiri");
        if (me.friends.contains(other.username)) throw new ApiError("Sudah berteman");
        if (me.friendRequestsFrom.remove(other.username)) {          // they asked first: accept
            befriend(me, other);
            server.notify(other.username, "friend_accept", me.name, "menerima permintaan pertemananmu", from(me));
        } else if (other.friendRequestsFrom.add(me.username)) {       // a repeat request notifies once
            server.notify(other.username, "friend_request", me.name, "ingin berteman denganmu", from(me));
        }
        return new JSONObject();
    }

    JSONObject respondFriendRequest(Store.User me, JSONObject p) throws JSONException {
        Store.User other = store.users.get(str(p, "username").trim());
        if (other == null || !me.friendRequestsFrom.remove(other.username)) throw new ApiError("Permintaan tidak ditemukan");
        if (p.optBoolean("accept", false)) {
            befriend(me, other);
            server.notify(other.username, "friend_accept", me.name, "menerima permintaan pertemananmu", from(me));
        }
        return new JSONObject();
    }

    private static void befriend(Store.User a, Store.User b) {
        a.friends.add(b.username);
        b.friends.add(a.username);
        a.friendRequestsFrom.remove(b.username);
        b.friendRequestsFrom.remove(a.username);
    }

    JSONObject getFriends(Store.User me) throws JSONException {
        List<Store.User> friends = new ArrayList<>();
        for (String f : me.friends) if (store.users.containsKey(f)) friends.add(store.users.get(f));
        friends.sort(Comparator.comparing((Store.User u) -> u.name, String.CASE_INSENSITIVE_ORDER)
                .thenComparing(u -> u.username));
        JSONArray list = new JSONArray();
        for (Store.User u : friends) list.put(FesnukServer.userJson(u));
        return new JSONObject().put("friends", list);
    }

    // ---------------------------------------------------------------- posts

    JSONObject createPost(Store.User me, JSONObject p) throws JSONException {
        String text = str(p, "text");
        List<String> images = strings(p, "image_urls"), options = strings(p, "poll_options");
        String video = str(p, "video_url").trim();
        if (options.size() == 1) throw new ApiError("Polling butuh minimal dua pilihan");
        if (text.trim().isEmpty() && images.isEmpty() && options.isEmpty() && video.isEmpty()) {
            throw new ApiError("Postingan tidak boleh kosong");
        }
        Store.Post post = newPost(me, text, audience(p, "public"));
        if (!video.isEmpty()) videoUrls.put(post.id, video);
        post.imageUrls.addAll(images);
        for (String o : options) {
            Store.PollOption opt = new Store.PollOption();
            opt.id = store.nextId("poll_option");
            opt.text = o;
            post.pollOptions.add(opt);
        }
        long group = id(p, "group_id"), page = id(p, "page_id");
        post.groupId = group == 0 ? null : group;
        post.pageId = page == 0 ? null : page;
        return new JSONObject().put("post", postJson(me, post, true));
    }

    JSONObject sharePost(Store.User me, JSONObject p) throws JSONException {
        Store.Post original = visiblePost(me, id(p, "post_id"));
        if (original.sharedFrom != null) original = visiblePost(me, original.sharedFrom);
        Store.Post post = newPost(me, "", "public");
        post.sharedFrom = original.id;
        post.shareText = str(p, "text");
        if (!original.author.equals(me.username)) {
            server.notify(original.author, "share", me.name, "membagikan postinganmu", postRef(me, post.id));
        }
        return new JSONObject().put("post", postJson(me, post, true));
    }

    JSONObject getFeed(Store.User me, JSONObject p) throws JSONException {
        long offset = Math.max(0, id(p, "offset")), limit = id(p, "limit");
        if (limit <= 0) limit = 20;
        List<Store.Post> visible = new ArrayList<>();
        for (Store.Post post : newestFirst()) {
            if (post.groupId != null || post.pageId != null) continue;
            if (post.author.equals(me.username) || (me.friends.contains(post.author) && visible(me, post))) visible.add(post);
        }
        JSONArray list = new JSONArray();
        for (long i = offset; i < Math.min(visible.size(), offset + limit); i++) list.put(postJson(me, visible.get((int) i), true));
        return new JSONObject().put("posts", list).put("has_more", offset + limit < visible.size());
    }

    JSONObject getPost(Store.User me, JSONObject p) throws JSONException {
        return new JSONObject().put("post", postJson(me, visiblePost(me, id(p, "post_id")), true));
    }

    JSONObject getHashtag(Store.User me, JSONObject p) throws JSONException {
        String tag = str(p, "tag").trim().replaceFirst("^#+", "");
        JSONArray list = new JSONArray();
        if (!tag.isEmpty()) {
            Pattern re = Pattern.compile("(?<![\\w#])#" + Pattern.quote(tag) + "(?!\\w)",
                    Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | Pattern.UNICODE_CHARACTER_CLASS);
            for (Store.Post post : newestFirst()) {
                if (post.groupId != null || post.pageId != null || !visible(me, post)) continue;
                if (re.matcher(post.text).find() || (post.shareText != null && re.matcher(post.shareText).find())) {
                    list.put(postJson(me, post, true));
                }
            }
        }
        return new JSONObject().put("posts", list);
    }

    JSONObject editPost(Store.User me, JSONObject p) throws JSONException {
        Store.Post post = ownPost(me, p);
        String text = str(p, "text"), audience = audience(p, post.audience);
        if (text.trim().isEmpty() && post.imageUrls.isEmpty() && post.pollOptions.isEmpty() && post.sharedFrom == null
                && !videoUrls.containsKey(post.id)) {
            throw new ApiError("Postingan tidak boleh kosong");
        }
        if (post.sharedFrom != null) post.shareText = text; else post.text = text;
        post.audience = audience;
        post.updatedAt = Store.now();
        return new JSONObject().put("post", postJson(me, post, true));
    }

    JSONObject deletePost(Store.User me, JSONObject p) {
        long postId = ownPost(me, p).id;
        store.posts.remove(postId);
        videoUrls.remove(postId);
        return new JSONObject();
    }

    JSONObject reactPost(Store.User me, JSONObject p) throws JSONException {
        Store.Post post = visiblePost(me, id(p, "post_id"));
        String reaction = str(p, "reaction").trim().toLowerCase(Locale.ROOT);
        if (reaction.isEmpty()) reaction = "like";
        if (reaction.equals(post.reactions.get(me.username))) {
            post.reactions.remove(me.username);
        } else {
            post.reactions.put(me.username, reaction);
            if (!post.author.equals(me.username)) {
                server.notify(post.author, "reaction", me.name, "menyukai postinganmu", postRef(me, post.id));
            }
        }
        return new JSONObject().put("post", postJson(me, post, true));
    }

    JSONObject votePoll(Store.User me, JSONObject p) throws JSONException {
        Store.Post post = visiblePost(me, id(p, "post_id"));
        long option = id(p, "option_id");
        if (post.pollOptions.stream().noneMatch(o -> o.id == option)) throw new ApiError("Pilihan tidak ditemukan");
        post.pollVotes.put(me.username, option);
        return new JSONObject().put("post", postJson(me, post, true));
    }

    // ---------------------------------------------------------------- comments

    JSONObject addComment(Store.User me, JSONObject p) throws JSONException {
        Store.Post post = visiblePost(me, id(p, "post_id"));
        String text = str(p, "text");
        if (text.trim().isEmpty()) throw new ApiError("Komentar kosong");
        Store.Comment parent = null;
        long parentId = id(p, "parent_id");
        if (parentId != 0) {
            for (Store.Comment c : post.comments) if (c.id == parentId) parent = c;
            if (parent == null) throw new ApiError("Komentar tidak ditemukan");
        }
        Store.Comment c = new Store.Comment();
        c.id = store.nextId("comment");
        c.postId = post.id;
        c.user = me.username;
        c.text = text;
        c.createdAt = Store.now();
        c.parentId = parent == null ? null : parent.id;
        c.depth = parent == null ? 0 : parent.depth + 1;
        post.comments.add(c);
        String repliedTo = parent == null || parent.user.equals(me.username) ? null : parent.user;
        if (repliedTo != null) {
            server.notify(repliedTo, "reply", me.name, text, postRef(me, post.id).put("comment_id", String.valueOf(c.id)));
        }
        if (!post.author.equals(me.username) && !post.author.equals(repliedTo)) {
            server.notify(post.author, "comment", me.name, text, postRef(me, post.id).put("comment_id", String.valueOf(c.id)));
        }
        return new JSONObject().put("comment", commentJson(me, c)).put("post", postJson(me, post, true));
    }

    JSONObject editComment(Store.User me, JSONObject p) throws JSONException {
        Store.Comment c = visibleComment(me, id(p, "comment_id"));
        if (!c.user.equals(me.username)) throw new ApiError("Tidak diizinkan");
        String text = str(p, "text");
        if (text.trim().isEmpty()) throw new ApiError("Komentar kosong");
        c.text = text;
        c.editedAt = Store.now();
        return new JSONObject().put("comment", commentJson(me, c));
    }

    JSONObject deleteComment(Store.User me, JSONObject p) {
        Store.Comment c = visibleComment(me, id(p, "comment_id"));
        Store.Post post = store.posts.get(c.postId);
        if (!c.user.equals(me.username) && !post.author.equals(me.username)) throw new ApiError("Tidak diizinkan");
        Set<Long> doomed = new HashSet<>();
        doomed.add(c.id);
        for (Store.Comment r : post.comments) if (r.parentId != null && doomed.contains(r.parentId)) doomed.add(r.id); // replies come after parents
        post.comments.removeIf(r -> doomed.contains(r.id));
        return new JSONObject();
    }

    JSONObject likeComment(Store.User me, JSONObject p) throws JSONException {
        Store.Comment c = visibleComment(me, id(p, "comment_id"));
        if (!c.likes.remove(me.username)) c.likes.add(me.username);
        return new JSONObject().put("comment", commentJson(me, c));
    }

    // ---------------------------------------------------------------- helpers

    private Store.Post newPost(Store.User me, String text, String audience) {
        Store.Post post = new Store.Post();
        post.id = store.nextId("post");
        post.author = me.username;
        post.text = text;
        post.audience = audience;
        post.createdAt = Store.now();
        store.posts.put(post.id, post);
        return post;
    }

    /** Author, anyone for public, friends of the author for friends; only_me only the author. */
    static boolean visible(Store.User me, Store.Post post) {
        return post.author.equals(me.username) || "public".equals(post.audience)
                || ("friends".equals(post.audience) && me.friends.contains(post.author));
    }

    Store.Post visiblePost(Store.User me, long postId) {
        Store.Post post = store.posts.get(postId);
        if (post == null || !visible(me, post)) throw new ApiError("Postingan tidak ditemukan");
        return post;
    }

    private Store.Post ownPost(Store.User me, JSONObject p) {
        Store.Post post = visiblePost(me, id(p, "post_id"));
        if (!post.author.equals(me.username)) throw new ApiError("Tidak diizinkan");
        return post;
    }

    private Store.Comment visibleComment(Store.User me, long commentId) {
        for (Store.Post post : store.posts.values()) {
            for (Store.Comment c : post.comments) if (c.id == commentId && visible(me, post)) return c;
        }
        throw new ApiError("Komentar tidak ditemukan");
    }

    private List<Store.Post> newestFirst() {
        List<Store.Post> all = new ArrayList<>(store.posts.values());
        Collections.reverse(all);
        return all;
    }

    private static String audience(JSONObject p, String fallback) {
        String a = str(p, "audience").trim();
        if (a.isEmpty()) return fallback;
        if (!AUDIENCES.contains(a)) throw new ApiError("Audiens tidak valid");
        return a;
    }

    /** A JSON array param of strings, trimmed, blanks dropped; anything else gives an empty list. */
    static List<String> strings(JSONObject p, String key) {
        List<String> out = new ArrayList<>();
        JSONArray a = p.optJSONArray(key);
        for (int i = 0; a != null && i < a.length(); i++) {
            String s = a.isNull(i) ? "" : a.opt(i).toString().trim();
            if (!s.isEmpty()) out.add(s);
        }
        return out;
    }

    private static JSONObject from(Store.User me) throws JSONException {
        return new JSONObject().put("from", me.username);
    }

    private static JSONObject postRef(Store.User me, long postId) throws JSONException {
        return from(me).put("post_id", String.valueOf(postId));
    }

    /** full = false for an embedded shared_from: no nested shared_from, no comments. */
    private JSONObject postJson(Store.User me, Store.Post post, boolean full) throws JSONException {
        Store.User a = store.users.get(post.author);
        JSONObject author = new JSONObject().put("username", post.author).put("name", a == null ? "" : a.name)
                .put("photo_url", orNull(a == null ? null : a.photoUrl));
        Map<String, Integer> counts = new TreeMap<>();
        for (String r : post.reactions.values()) counts.merge(r, 1, Integer::sum);
        JSONArray comments = new JSONArray();
        if (full) for (Store.Comment c : post.comments) comments.put(commentJson(me, c));
        Object shared = JSONObject.NULL;
        if (full && post.sharedFrom != null) {
            Store.Post original = store.posts.get(post.sharedFrom);
            if (original != null && visible(me, original)) shared = postJson(me, original, false);
        }
        Object poll = JSONObject.NULL;
        if (!post.pollOptions.isEmpty()) {
            JSONArray options = new JSONArray();
            for (Store.PollOption o : post.pollOptions) {
                long votes = post.pollVotes.values().stream().filter(v -> v == o.id).count();
                options.put(new JSONObject().put("id", o.id).put("text", o.text).put("votes", votes));
            }
            poll = new JSONObject().put("options", options).put("my_vote", orNull(post.pollVotes.get(me.username)));
        }
        return new JSONObject().put("id", post.id).put("author", author).put("text", post.text)
                .put("audience", post.audience).put("image_urls", new JSONArray(post.imageUrls))
                .put("video_url", orNull(videoUrls.get(post.id)))
                .put("created_at", post.createdAt).put("updated_at", orNull(post.updatedAt))
                .put("group_id", orNull(post.groupId)).put("page_id", orNull(post.pageId))
                .put("reactions", new JSONObject(counts)).put("my_reaction", orNull(post.reactions.get(me.username)))
                .put("comment_count", post.comments.size()).put("comments", comments)
                .put("shared_from", shared).put("share_text", orNull(post.shareText)).put("poll", poll);
    }

    private JSONObject commentJson(Store.User me, Store.Comment c) throws JSONException {
        Store.User u = store.users.get(c.user);
        return new JSONObject().put("id", c.id).put("post_id", c.postId).put("user", c.user)
                .put("name", u == null ? "" : u.name).put("text", c.text).put("created_at", c.createdAt)
                .put("edited_at", orNull(c.editedAt)).put("parent_id", orNull(c.parentId)).put("depth", c.depth)
                .put("like_count", c.likes.size()).put("liked", c.likes.contains(me.username));
    }
}
