/*
 * Stand-in for the Fesnuk server (the real one can't be had here): a small HTTP API
 * server on the JDK's com.sun.net.httpserver with real logic over an in-memory Store.
 * Every call is POST /api with a JSON body {"action": "...", ...params} and, once
 * logged in, "Authorization: Bearer <token>". Success: 200 {"ok": true, ...};
 * error: 400 {"ok": false, "error": "..."}; missing/unknown token: 401 "Sesi berakhir".
 */
package fesnukserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FesnukServer {
    private final HttpServer http;
    private final ExecutorService pool;
    private final Store store = new Store();
    private final FeedActions feed = new FeedActions(this, store);
    private final ChatActions chat = new ChatActions(this, store);
    private final StoryActions stories = new StoryActions(this, store, feed);
    private final MarketActions market = new MarketActions(this, store);
    private final GroupActions groups = new GroupActions(this, store, feed);
    private final SocialActions social = new SocialActions(this, store, feed);

    /** An answer other than success: HTTP status plus message. */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        ApiError(int status, String message) { super(message); this.status = status; }
        ApiError(String message) { this(400, message); }
    }

    /** One request: its params and the (lazily checked) bearer token. */
    private final class Call {
        final JSONObject p;
        final String token;
        Call(JSONObject p, String token) { this.p = p; this.token = token; }

        /** The signed-in user, or 401. */
        Store.User me() {
            String username = token == null ? null : store.sessions.get(token);
            Store.User u = username == null ? null : store.users.get(username);
            if (u == null) throw new ApiError(401, "Sesi berakhir");
            return u;
        }
    }

    private FesnukServer(HttpServer http, ExecutorService pool) {
        this.http = http;
        this.pool = pool;
    }

    public static FesnukServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            ExecutorService pool = Executors.newFixedThreadPool(8);
            FesnukServer server = new FesnukServer(http, pool);
            http.createContext("/api", server::handle);
            http.createContext("/media", server::media);
            http.setExecutor(pool);
            http.start();
            return server;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot bind 127.0.0.1:" + port, e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public String url() { return "http://127.0.0.1:" + port() + "/api"; }

    /** The push tokens a user's devices registered (register_device), for checks from tests. */
    public java.util.Set<String> deviceTokens(String username) {
        synchronized (store) {
            Store.User u = store.users.get(username);
            return u == null ? java.util.Set.of() : java.util.Set.copyOf(u.deviceTokens);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        FesnukServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.url());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        JSONObject out;
        try {
            String path = ex.getRequestURI().getPath();
            if (!path.equals("/api") && !path.equals("/api/")) throw new ApiError(404, "Tidak ditemukan");
            if (!"POST".equalsIgnoreCase(ex.getRequestMethod())) throw new ApiError(405, "Metode tidak didukung");
            JSONObject params;
            try (InputStream in = ex.getRequestBody()) {
                String body = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
                params = new JSONObject(body.isEmpty() ? "{}" : body);
            } catch (JSONException e) {
                throw new ApiError("Permintaan tidak valid");
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String token = null;
            if (auth != null && auth.regionMatches(true, 0, "Bearer ", 0, 7)) token = auth.substring(7).trim();
            synchronized (store) {
                out = dispatch(str(params, "action"), new Call(params, token));
            }
            out.put("ok", true);
        } catch (ApiError e) {
            status = e.status;
            out = error(e.getMessage());
        } catch (Exception e) {
            status = 500;
            out = error("Terjadi kesalahan server");
        }
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** GET /media/<id>: the bytes stored by upload_image, or 404. */
    private void media(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] bytes = null;
        if ("GET".equalsIgnoreCase(ex.getRequestMethod()) && path.matches("/media/\\d{1,18}")) {
            synchronized (store) {
                bytes = store.media.get(Long.parseLong(path.substring("/media/".length())));
            }
        }
        if (bytes == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ex.getResponseHeaders().set("Content-Type", mediaType(bytes));
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static String mediaType(byte[] b) {
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'};
        if (b.length >= png.length && java.util.Arrays.equals(java.util.Arrays.copyOf(b, png.length), png)) return "image/png";
        if (b.length >= 2 && (b[0] & 0xFF) == 0xFF && (b[1] & 0xFF) == 0xD8) return "image/jpeg";
        return "application/octet-stream";
    }

    private static JSONObject error(String message) {
        try {
            return new JSONObject().put("ok", false).put("error", message);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- dispatch

    private JSONObject dispatch(String action, Call c) throws JSONException {
        switch (action) {
            case "register": return register(c.p);
            case "login": return login(c.p);
            case "logout": return logout(c.me(), c.token);
            case "get_me": return new JSONObject().put("user", userJson(c.me()));
            case "register_device": return registerDevice(c.me(), c.p);
            case "check_new_notifs": return checkNewNotifs(c.me(), c.p);
            case "create_chat": return chat.createChat(c.me(), c.p);
            case "get_chats": return chat.getChats(c.me());
            case "get_chat": return chat.getChat(c.me(), c.p);
            case "send_message": return chat.sendMessage(c.me(), c.p);
            case "get_messages": return chat.getMessages(c.me(), c.p);
            case "mark_chat_read": return chat.markChatRead(c.me(), c.p);
            case "edit_message": return chat.editMessage(c.me(), c.p);
            case "delete_message": return chat.deleteMessage(c.me(), c.p);
            case "pin_message": return chat.pinMessage(c.me(), c.p);
            case "create_sticker_pack": return chat.createStickerPack(c.me(), c.p);
            case "get_sticker_packs": return chat.getStickerPacks(c.me());
            case "favorite_sticker": return chat.favoriteSticker(c.me(), c.p);
            case "upload_image": return feed.uploadImage(c.me(), c.p);
            case "send_friend_request": return feed.sendFriendRequest(c.me(), c.p);
            case "respond_friend_request": return feed.respondFriendRequest(c.me(), c.p);
            case "get_friends": return feed.getFriends(c.me());
            case "create_post": return feed.createPost(c.me(), c.p);
            case "share_post": return feed.sharePost(c.me(), c.p);
            case "get_feed": return feed.getFeed(c.me(), c.p);
            case "get_post": return feed.getPost(c.me(), c.p);
            case "get_hashtag": return feed.getHashtag(c.me(), c.p);
            case "edit_post": return feed.editPost(c.me(), c.p);
            case "delete_post": return feed.deletePost(c.me(), c.p);
            case "react_post": return feed.reactPost(c.me(), c.p);
            case "vote_poll": return feed.votePoll(c.me(), c.p);
            case "add_comment": return feed.addComment(c.me(), c.p);
            case "edit_comment": return feed.editComment(c.me(), c.p);
            case "delete_comment": return feed.deleteComment(c.me(), c.p);
            case "like_comment": return feed.likeComment(c.me(), c.p);
            default: {
                // The other areas answer null for actions that are not theirs.
                JSONObject out = stories.handle(action, c.me(), c.p);
                if (out == null) out = market.handle(action, c.me(), c.p);
                if (out == null) out = groups.handle(action, c.me(), c.p);
                if (out == null) out = social.handle(action, c.me(), c.p);
                if (out == null) throw new ApiError("Aksi tidak dikenal");
                return out;
            }
        }
    }

    // ---------------------------------------------------------------- accounts

    private JSONObject register(JSONObject p) throws JSONException {
        String username = str(p, "username").trim(), name = str(p, "name").trim(), password = str(p, "password");
        if (username.isEmpty() || name.isEmpty() || password.trim().isEmpty()) throw new ApiError("Semua kolom wajib diisi");
        if (store.users.containsKey(username)) throw new ApiError("Username sudah dipakai");
        Store.User u = new Store.User();
        u.id = store.nextId("user");
        u.username = username;
        u.name = name;
        u.salt = Store.newSalt();
        u.passwordHash = Store.hash(u.salt, password);
        store.users.put(username, u);
        return session(u);
    }

    private JSONObject login(JSONObject p) throws JSONException {
        String username = str(p, "username").trim(), password = str(p, "password");
        if (username.isEmpty() || password.trim().isEmpty()) throw new ApiError("Semua kolom wajib diisi");
        Store.User u = store.users.get(username);
        if (u == null || !Store.passwordMatches(u, password)) throw new ApiError("Username atau password salah");
        return session(u);
    }

    private JSONObject session(Store.User u) throws JSONException {
        String token = UUID.randomUUID().toString();
        store.sessions.put(token, u.username);
        return new JSONObject().put("token", token).put("user", userJson(u));
    }

    private JSONObject logout(Store.User me, String token) {
        store.sessions.remove(token);
        return new JSONObject();
    }

    private JSONObject registerDevice(Store.User me, JSONObject p) {
        String fcm = str(p, "fcm_token").trim();
        if (fcm.isEmpty()) throw new ApiError("Token perangkat kosong");
        me.deviceTokens.add(fcm);
        return new JSONObject();
    }

    // ---------------------------------------------------------------- notifications

    /** Records a notification for {@code username}; extra fields (e.g. "from", "chat_id") are merged into its JSON. */
    void notify(String username, String type, String title, String body, JSONObject extra) {
        Store.Notification n = new Store.Notification();
        n.id = store.nextId("notification");
        n.username = username;
        n.type = type;
        n.title = title;
        n.body = body;
        n.extra = extra == null ? new JSONObject() : extra;
        n.createdAt = Store.now();
        store.notifications.add(n);
    }

    private JSONObject checkNewNotifs(Store.User me, JSONObject p) throws JSONException {
        long since = id(p, "since_id"), latest = 0;
        JSONArray list = new JSONArray();
        for (Store.Notification n : store.notifications) {
            if (!n.username.equals(me.username)) continue;
            latest = Math.max(latest, n.id);
            if (n.id > since) list.put(notificationJson(n));
        }
        return new JSONObject().put("latest_id", latest).put("notifications", list);
    }

    static JSONObject notificationJson(Store.Notification n) throws JSONException {
        JSONObject o = new JSONObject().put("id", n.id).put("type", n.type).put("title", n.title)
                .put("body", n.body).put("from", "");
        for (java.util.Iterator<String> it = n.extra.keys(); it.hasNext(); ) {
            String k = it.next();
            o.put(k, n.extra.get(k));
        }
        return o.put("created_at", n.createdAt).put("seen", n.seen);
    }

    // ---------------------------------------------------------------- JSON helpers

    static JSONObject userJson(Store.User u) throws JSONException {
        return new JSONObject().put("username", u.username).put("name", u.name).put("bio", u.bio)
                .put("photo_url", orNull(u.photoUrl)).put("cover_url", orNull(u.coverUrl))
                .put("job", u.job).put("location", u.location).put("education", u.education)
                .put("relationship", u.relationship).put("follower_count", u.followerCount)
                .put("is_verified", u.verified);
    }

    /** org.json drops keys put with a Java null; keep them as JSON null. */
    static Object orNull(Object v) { return v == null ? JSONObject.NULL : v; }

    /** A string param; missing or JSON null gives "", numbers are turned into text. */
    static String str(JSONObject p, String key) {
        Object v = p.opt(key);
        return v == null || p.isNull(key) ? "" : v.toString();
    }

    /** An id param sent as a number or a string; missing, null, "" or non-numeric gives 0. */
    static long id(JSONObject p, String key) {
        Object v = p.opt(key);
        if (v instanceof Number) return ((Number) v).longValue();
        String s = str(p, key).trim();
        try {
            return s.isEmpty() ? 0 : Long.parseLong(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
