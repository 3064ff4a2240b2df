/*
 * Stand-in for the Fesnuk server: the story, reel and video actions of FesnukServer, over the same
 * in-memory Store. Called from FesnukServer's dispatch while it holds the store's monitor.
 * Stories and reels live here (not in Store); ids come from Store.nextId ("story", "reel", "reel_comment").
 */
package fesnukserver;

import static fesnukserver.FesnukServer.id;
import static fesnukserver.FesnukServer.orNull;
import static fesnukserver.FesnukServer.str;

import fesnukserver.FesnukServer.ApiError;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class StoryActions {
    private static final long STORY_LIFETIME_MS = 24L * 60 * 60 * 1000;

    static final class Story {
        long id, createdMillis;
        String author, imageUrl, videoUrl, text, createdAt;   // urls/text null when not set
        Integer bgColor;                                       // null when not set
        final Set<String> seenBy = new LinkedHashSet<>();
    }

    static final class Reel {
        long id;
        String author, caption, videoUrl, createdAt;
        final Set<String> likes = new LinkedHashSet<>();
        final List<ReelComment> comments = new ArrayList<>(); // oldest first
    }

    static final class ReelComment {
        long id;
        String user, text, createdAt;
    }

    private final FesnukServer server;
    private final Store store;
    private final FeedActions feed;
    private final Map<Long, Story> stories = new LinkedHashMap<>(); // in id order
    private final Map<Long, Reel> reels = new LinkedHashMap<>();    // in id order

    StoryActions(FesnukServer server, Store store, FeedActions feed) {
        this.server = server;
        this.store = store;
        this.feed = feed;
    }

    /** The reply to one of this area's actions, or null when the action is not one of them. */
    JSONObject handle(String action, Store.User me, JSONObject p) throws JSONException {
        switch (action) {
            case "create_story": return createStory(me, p);
            case "get_stories": return getStories(me);
            case "view_story": return viewStory(me, p);
            case "create_reel": return createReel(me, p);
            case "get_reels": return getReels(me);
            case "like_reel": return likeReel(me, p);
            case "comment_reel": return commentReel(me, p);
            default: return null;
        }
    }

    // ---------------------------------------------------------------- stories

    private JSONObject createStory(Store.User me, JSONObject p) throws JSONException {
        String image = str(p, "image_url").trim(), video = str(p, "video_url").trim(), text = str(p, "text");
        if (image.isEmpty() && video.isEmpty() && text.trim().isEmpty()) throw new ApiError("Cerita kosong");
        Story s = new Story();
        s.id = store.nextId("story");
        s.author = me.username;
        s.imageUrl = image.isEmpty() ? null : image;
        s.videoUrl = video.isEmpty() ? null : video;
        s.text = text.trim().isEmpty() ? null : text;
        s.bgColor = p.has("bg_color") && !p.isNull("bg_color") ? (int) id(p, "bg_color") : null; // ARGB may come as a long
        s.createdAt = Store.now();
        s.createdMillis = System.currentTimeMillis();
        stories.put(s.id, s);
        return new JSONObject().put("story", storyJson(me, s));
    }

    private JSONObject getStories(Store.User me) throws JSONException {
        List<Story> all = new ArrayList<>(stories.values());
        JSONArray list = new JSONArray();
        for (int i = all.size() - 1; i >= 0; i--) if (visible(me, all.get(i))) list.put(storyJson(me, all.get(i)));
        return new JSONObject().put("stories", list);
    }

    private JSONObject viewStory(Store.User me, JSONObject p) {
        Story s = stories.get(id(p, "story_id"));
        if (s == null || !visible(me, s)) throw new ApiError("Cerita tidak ditemukan");
        s.seenBy.add(me.username);
        return new JSONObject();
    }

    /** Mine or a friend's, and younger than 24 hours. */
    private static boolean visible(Store.User me, Story s) {
        return (s.author.equals(me.username) || me.friends.contains(s.author))
                && System.currentTimeMillis() - s.createdMillis < STORY_LIFETIME_MS;
    }

    private JSONObject storyJson(Store.User me, Story s) throws JSONException {
        return new JSONObject().put("id", s.id).put("user", userRef(s.author)).put("image_url", orNull(s.imageUrl))
                .put("video_url", orNull(s.videoUrl)).put("text", orNull(s.text)).put("bg_color", orNull(s.bgColor))
                .put("created_at", s.createdAt)
                .put("seen", s.author.equals(me.username) || s.seenBy.contains(me.username));
    }

    // ---------------------------------------------------------------- reels

    private JSONObject createReel(Store.User me, JSONObject p) throws JSONException {
        String video = str(p, "video_url").trim();
        if (video.isEmpty()) throw new ApiError("Video wajib diisi");
        Reel r = new Reel();
        r.id = store.nextId("reel");
        r.author = me.username;
        r.caption = str(p, "caption");
        r.videoUrl = video;
        r.createdAt = Store.now();
        reels.put(r.id, r);
        return new JSONObject().put("reel", reelJson(me, r));
    }

    private JSONObject getReels(Store.User me) throws JSONException {
        List<Reel> all = new ArrayList<>(reels.values());
        JSONArray list = new JSONArray();
        for (int i = all.size() - 1; i >= 0; i--) list.put(reelJson(me, all.get(i)));
        return new JSONObject().put("reels", list);
    }

    private JSONObject likeReel(Store.User me, JSONObject p) throws JSONException {
        Reel r = reel(p);
        if (!r.likes.remove(me.username)) {
            r.likes.add(me.username);
            if (!r.author.equals(me.username)) server.notify(r.author, "reel_like", me.name, "menyukai reel-mu", reelRef(me, r));
        }
        return new JSONObject().put("reel", reelJson(me, r));
    }

    private JSONObject commentReel(Store.User me, JSONObject p) throws JSONException {
        Reel r = reel(p);
        String text = str(p, "text");
        if (text.trim().isEmpty()) throw new ApiError("Komentar kosong");
        ReelComment c = new ReelComment();
        c.id = store.nextId("reel_comment");
        c.user = me.username;
        c.text = text;
        c.createdAt = Store.now();
        r.comments.add(c);
        if (!r.author.equals(me.username)) server.notify(r.author, "reel_comment", me.name, text, reelRef(me, r));
        return new JSONObject().put("reel", reelJson(me, r));
    }

    private Reel reel(JSONObject p) {
        Reel r = reels.get(id(p, "reel_id"));
        if (r == null) throw new ApiError("Reel tidak ditemukan");
        return r;
    }

    private static JSONObject reelRef(Store.User me, Reel r) throws JSONException {
        return new JSONObject().put("from", me.username).put("reel_id", String.valueOf(r.id));
    }

    private JSONObject reelJson(Store.User me, Reel r) throws JSONException {
        JSONArray comments = new JSONArray();
        for (ReelComment c : r.comments) {
            Store.User u = store.users.get(c.user);
            comments.put(new JSONObject().put("id", c.id).put("user", c.user).put("name", u == null ? "" : u.name)
                    .put("text", c.text).put("created_at", c.createdAt));
        }
        return new JSONObject().put("id", r.id).put("author", userRef(r.author)).put("caption", r.caption)
                .put("video_url", r.videoUrl).put("created_at", r.createdAt).put("like_count", r.likes.size())
                .put("liked", r.likes.contains(me.username)).put("comment_count", r.comments.size())
                .put("comments", comments);
    }

    // ---------------------------------------------------------------- helpers

    private JSONObject userRef(String username) throws JSONException {
        Store.User u = store.users.get(username);
        return new JSONObject().put("username", username).put("name", u == null ? "" : u.name)
                .put("photo_url", orNull(u == null ? null : u.photoUrl));
    }
}
