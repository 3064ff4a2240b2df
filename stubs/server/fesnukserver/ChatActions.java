/*
 * Stand-in for the Fesnuk server: the chat, message and sticker actions of FesnukServer,
 * over the same in-memory Store. Called from FesnukServer's dispatch while it holds the
 * store's monitor.
 */
package fesnukserver;

import static fesnukserver.FesnukServer.id;
import static fesnukserver.FesnukServer.orNull;
import static fesnukserver.FesnukServer.str;

import fesnukserver.FesnukServer.ApiError;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class ChatActions {
    private final FesnukServer server;
    private final Store store;

    ChatActions(FesnukServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    // ---------------------------------------------------------------- chats

    JSONObject createChat(Store.User me, JSONObject p) throws JSONException {
        Set<String> others = new LinkedHashSet<>();
        Object raw = p.opt("usernames");
        if (raw instanceof JSONArray) {
            JSONArray a = (JSONArray) raw;
            for (int i = 0; i < a.length(); i++) if (!a.isNull(i)) others.add(a.get(i).toString().trim());
        } else if (raw != null && !p.isNull("usernames")) {
            for (String s : raw.toString().split(",")) others.add(s.trim());
        }
        others.remove("");
        others.remove(me.username);
        if (others.isEmpty()) throw new ApiError("Pilih minimal satu teman");
        for (String u : others) if (!store.users.containsKey(u)) throw new ApiError("Pengguna tidak ditemukan");
        String name = str(p, "name").trim();
        if (name.isEmpty() && others.size() == 1) {
            String other = others.iterator().next();
            for (Store.Chat c : store.chats.values()) {
                if (c.name == null && c.members.size() == 2 && c.members.contains(me.username) && c.members.contains(other)) {
                    return new JSONObject().put("chat_id", c.id);
                }
            }
        }
        Store.Chat chat = new Store.Chat();
        chat.id = store.nextId("chat");
        chat.activity = store.nextId("tick");
        chat.name = name.isEmpty() ? null : name;
        chat.members.add(me.username);
        chat.members.addAll(others);
        store.chats.put(chat.id, chat);
        return new JSONObject().put("chat_id", chat.id);
    }

    JSONObject getChats(Store.User me) throws JSONException {
        List<Store.Chat> mine = new ArrayList<>();
        for (Store.Chat c : store.chats.values()) if (c.members.contains(me.username)) mine.add(c);
        mine.sort(Comparator.comparingLong((Store.Chat c) -> c.activity).reversed());
        JSONArray list = new JSONArray();
        for (Store.Chat c : mine) list.put(chatJson(me, c));
        return new JSONObject().put("chats", list);
    }

    JSONObject getChat(Store.User me, JSONObject p) throws JSONException {
        Store.Chat chat = memberChat(me, p);
        JSONArray pinned = new JSONArray();
        for (Store.Message m : chat.messages) if (m.pinned) pinned.put(messageJson(me, m));
        return new JSONObject().put("chat", chatJson(me, chat).put("pinned", pinned));
    }

    // ---------------------------------------------------------------- messages

    JSONObject sendMessage(Store.User me, JSONObject p) throws JSONException {
        Store.Chat chat = memberChat(me, p);
        String text = str(p, "text");
        String image = str(p, "image_url").trim(), audio = str(p, "audio_url").trim(), listing = str(p, "listing_id").trim();
        if (text.trim().isEmpty() && image.isEmpty() && audio.isEmpty() && listing.isEmpty()
                && !given(p, "sticker_id") && !given(p, "post_id")) {
            throw new ApiError("Pesan kosong");
        }
        Store.Message m = new Store.Message();
        if (given(p, "sticker_id")) {
            Store.Sticker sticker = store.stickers.get(id(p, "sticker_id"));
            if (sticker == null) throw new ApiError("Stiker tidak ditemukan");
            m.stickerId = sticker.id;
        }
        if (given(p, "post_id")) {
            Store.Post post = store.posts.get(id(p, "post_id"));
            if (post == null || !FeedActions.visible(me, post)) throw new ApiError("Postingan tidak ditemukan");
            m.postId = post.id;
        }
        if (!listing.isEmpty()) {
            if (market().listingJson(id(p, "listing_id")) == null) throw new ApiError("Produk tidak ditemukan");
            listing = String.valueOf(id(p, "listing_id"));
        }
        if (given(p, "reply_to_id")) m.replyToId = find(chat, id(p, "reply_to_id")).id;
        m.id = store.nextId("message");
        m.chatId = chat.id;
        m.sender = me.username;
        m.text = text;
        m.createdAt = Store.now();
        m.imageUrl = image.isEmpty() ? null : image;
        m.audioUrl = audio.isEmpty() ? null : audio;
        m.audioDuration = m.audioUrl == null ? 0 : (int) Math.max(0, Math.min(Integer.MAX_VALUE, id(p, "audio_duration")));
        m.audioLevels = m.audioUrl == null ? null : p.optJSONArray("audio_levels");
        m.listingId = listing.isEmpty() ? null : listing;
        chat.messages.add(m);
        chat.activity = store.nextId("tick");
        chat.readUpTo.merge(me.username, m.id, Math::max);
        String body = !text.trim().isEmpty() ? text : m.imageUrl != null ? "[Foto]" : m.stickerId != null ? "[Stiker]"
                : m.audioUrl != null ? "[Pesan suara]" : m.postId != null ? "[Postingan]" : "[Produk]";
        for (String member : chat.members) {
            if (member.equals(me.username)) continue;
            server.notify(member, "chat", me.name, body,
                    new JSONObject().put("chat_id", String.valueOf(chat.id)).put("from", me.username));
        }
        return new JSONObject().put("message", messageJson(me, m));
    }

    JSONObject getMessages(Store.User me, JSONObject p) throws JSONException {
        Store.Chat chat = memberChat(me, p);
        long after = id(p, "after_id");
        JSONArray list = new JSONArray();
        for (Store.Message m : chat.messages) if (m.id > after) list.put(messageJson(me, m));
        long readUpTo = Long.MAX_VALUE;
        for (String member : chat.members) {
            if (!member.equals(me.username)) readUpTo = Math.min(readUpTo, chat.readUpTo.getOrDefault(member, 0L));
        }
        return new JSONObject().put("messages", list).put("read_up_to", readUpTo == Long.MAX_VALUE ? 0 : readUpTo);
    }

    JSONObject markChatRead(Store.User me, JSONObject p) throws JSONException {
        Store.Chat chat = memberChat(me, p);
        long mark = chat.readUpTo.merge(me.username, chat.newestMessageId(), Math::max);
        return new JSONObject().put("read_up_to", mark);
    }

    JSONObject editMessage(Store.User me, JSONObject p) throws JSONException {
        Store.Message m = liveMessage(me, p);
        if (!m.sender.equals(me.username)) throw new ApiError("Tidak diizinkan");
        String text = str(p, "text");
        if (text.trim().isEmpty()) throw new ApiError("Pesan kosong");
        m.text = text;
        m.edited = true;
        return new JSONObject().put("message", messageJson(me, m));
    }

    /** Soft delete: the message stays in place (id, sender, time) with its content gone; deleting twice is fine. */
    JSONObject deleteMessage(Store.User me, JSONObject p) {
        Store.Message m = memberMessage(me, id(p, "message_id"));
        if (!m.sender.equals(me.username)) throw new ApiError("Tidak diizinkan");
        m.deleted = true;
        m.pinned = false;
        return new JSONObject();
    }

    JSONObject pinMessage(Store.User me, JSONObject p) throws JSONException {
        Store.Message m = liveMessage(me, p);
        m.pinned = !m.pinned;
        return new JSONObject().put("message", messageJson(me, m));
    }

    // ---------------------------------------------------------------- stickers

    JSONObject createStickerPack(Store.User me, JSONObject p) throws JSONException {
        String name = str(p, "name").trim();
        if (name.isEmpty()) throw new ApiError("Nama paket wajib diisi");
        List<String> urls = new ArrayList<>();
        JSONArray a = p.optJSONArray("image_urls");
        for (int i = 0; a != null && i < a.length(); i++) {
            String s = a.isNull(i) ? "" : a.opt(i).toString().trim();
            if (!s.isEmpty()) urls.add(s);
        }
        if (urls.isEmpty()) throw new ApiError("Paket stiker kosong");
        Store.StickerPack pack = new Store.StickerPack();
        pack.id = store.nextId("sticker_pack");
        pack.name = name;
        pack.owner = me.username;
        for (String url : urls) {
            Store.Sticker s = new Store.Sticker();
            s.id = store.nextId("sticker");
            s.packId = pack.id;
            s.imageUrl = url;
            pack.stickers.add(s);
            store.stickers.put(s.id, s);
        }
        store.stickerPacks.put(pack.id, pack);
        return new JSONObject().put("pack", packJson(me, pack));
    }

    JSONObject getStickerPacks(Store.User me) throws JSONException {
        JSONArray packs = new JSONArray(), favorites = new JSONArray();
        for (Store.StickerPack pack : store.stickerPacks.values()) packs.put(packJson(me, pack));
        for (long sid : me.favoriteStickers) {
            Store.Sticker s = store.stickers.get(sid);
            if (s != null) favorites.put(stickerJson(me, s));
        }
        return new JSONObject().put("packs", packs).put("favorites", favorites);
    }

    JSONObject favoriteSticker(Store.User me, JSONObject p) throws JSONException {
        Store.Sticker s = store.stickers.get(id(p, "sticker_id"));
        if (s == null) throw new ApiError("Stiker tidak ditemukan");
        if (!me.favoriteStickers.remove(s.id)) me.favoriteStickers.add(s.id);
        return new JSONObject().put("sticker", stickerJson(me, s));
    }

    // ---------------------------------------------------------------- helpers

    /** A param that was sent with some non-blank value (so a bad id is an error rather than "not given"). */
    private static boolean given(JSONObject p, String key) {
        return !str(p, key).trim().isEmpty();
    }

    /**
     * The listings live in MarketActions, which FesnukServer builds after this class and exposes no accessor for
     * (FesnukServer is not ours to edit), so it is read from the server's private "market" field by reflection.
     * Acceptable in this test stand-in; looked up per call since the field is still null while we are constructed.
     */
    private MarketActions market() {
        try {
            java.lang.reflect.Field f = FesnukServer.class.getDeclaredField("market");
            f.setAccessible(true);
            return (MarketActions) f.get(server);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private Store.Chat memberChat(Store.User me, JSONObject p) {
        Store.Chat c = store.chats.get(id(p, "chat_id"));
        if (c == null || !c.members.contains(me.username)) throw new ApiError("Chat tidak ditemukan");
        return c;
    }

    private static Store.Message find(Store.Chat chat, long messageId) {
        for (Store.Message m : chat.messages) if (m.id == messageId) return m;
        throw new ApiError("Pesan tidak ditemukan");
    }

    private Store.Message memberMessage(Store.User me, long messageId) {
        for (Store.Chat c : store.chats.values()) {
            if (!c.members.contains(me.username)) continue;
            for (Store.Message m : c.messages) if (m.id == messageId) return m;
        }
        throw new ApiError("Pesan tidak ditemukan");
    }

    /** A message of a chat I'm in that is not deleted. */
    private Store.Message liveMessage(Store.User me, JSONObject p) {
        Store.Message m = memberMessage(me, id(p, "message_id"));
        if (m.deleted) throw new ApiError("Pesan tidak ditemukan");
        return m;
    }

    private JSONObject chatJson(Store.User me, Store.Chat chat) throws JSONException {
        JSONArray members = new JSONArray();
        List<String> otherNames = new ArrayList<>();
        for (String username : chat.members) {
            Store.User u = store.users.get(username);
            String name = u == null ? "" : u.name;
            members.put(new JSONObject().put("username", username).put("name", name)
                    .put("photo_url", orNull(u == null ? null : u.photoUrl)));
            if (!username.equals(me.username)) otherNames.add(name);
        }
        long mark = chat.readUpTo.getOrDefault(me.username, 0L);
        long unread = chat.messages.stream().filter(m -> m.id > mark && !m.sender.equals(me.username)).count();
        Store.Message last = chat.messages.isEmpty() ? null : chat.messages.get(chat.messages.size() - 1);
        return new JSONObject().put("id", chat.id)
                .put("name", chat.name != null ? chat.name : String.join(", ", otherNames))
                .put("is_group", chat.name != null || chat.members.size() > 2).put("members", members)
                .put("last_message", last == null ? JSONObject.NULL : messageJson(me, last)).put("unread_count", unread);
    }

    /** A deleted message keeps id, sender, time and flags; its text is "" and every content field null. */
    JSONObject messageJson(Store.User me, Store.Message m) throws JSONException {
        Store.User s = store.users.get(m.sender);
        JSONObject sender = new JSONObject().put("username", m.sender).put("name", s == null ? "" : s.name);
        boolean gone = m.deleted;
        Store.Sticker sticker = gone || m.stickerId == null ? null : store.stickers.get(m.stickerId);
        Store.Post post = gone || m.postId == null ? null : store.posts.get(m.postId);
        Object postJson = JSONObject.NULL;
        if (post != null && FeedActions.visible(me, post)) {
            Store.User a = store.users.get(post.author);
            postJson = new JSONObject().put("id", post.id).put("text", post.text)
                    .put("author", new JSONObject().put("username", post.author).put("name", a == null ? "" : a.name))
                    .put("image_url", post.imageUrls.isEmpty() ? JSONObject.NULL : post.imageUrls.get(0));
        }
        JSONObject listing = gone || m.listingId == null ? null : market().listingJson(Long.parseLong(m.listingId));
        Object replyTo = JSONObject.NULL;
        Store.Chat chat = store.chats.get(m.chatId);
        if (!gone && m.replyToId != null && chat != null) {
            Store.Message r = find(chat, m.replyToId);
            Store.User rs = store.users.get(r.sender);
            replyTo = new JSONObject().put("id", r.id).put("text", r.deleted ? "" : r.text)
                    .put("sender_name", rs == null ? "" : rs.name);
        }
        return new JSONObject().put("id", m.id).put("text", gone ? "" : m.text).put("created_at", m.createdAt)
                .put("sender", sender).put("image_url", orNull(gone ? null : m.imageUrl))
                .put("sticker_url", sticker == null ? JSONObject.NULL : sticker.imageUrl)
                .put("sticker_id", sticker == null ? JSONObject.NULL : sticker.id)
                .put("audio_url", orNull(gone ? null : m.audioUrl)).put("audio_duration", gone ? 0 : m.audioDuration)
                .put("audio_levels", gone || m.audioLevels == null ? new JSONArray() : m.audioLevels)
                .put("post", postJson).put("listing", orNull(listing)).put("reply_to", replyTo)
                .put("edited", m.edited).put("deleted", m.deleted).put("pinned", m.pinned);
    }

    private JSONObject packJson(Store.User me, Store.StickerPack pack) throws JSONException {
        JSONArray stickers = new JSONArray();
        for (Store.Sticker s : pack.stickers) stickers.put(stickerJson(me, s));
        return new JSONObject().put("id", pack.id).put("name", pack.name).put("count", pack.stickers.size())
                .put("stickers", stickers);
    }

    private JSONObject stickerJson(Store.User me, Store.Sticker s) throws JSONException {
        Store.StickerPack pack = store.stickerPacks.get(s.packId);
        Store.User owner = pack == null ? null : store.users.get(pack.owner);
        return new JSONObject().put("id", s.id).put("image_url", s.imageUrl).put("status", "active")
                .put("pack_id", s.packId).put("pack_name", pack == null ? "" : pack.name)
                .put("owner_name", owner == null ? "" : owner.name).put("owner_username", pack == null ? "" : pack.owner)
                .put("is_favorite", me.favoriteStickers.contains(s.id));
    }
}
