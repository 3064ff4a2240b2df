/*
 * Stand-in for the Fesnuk server (the real one can't be had here): the in-memory
 * store behind FesnukServer. Users, session tokens, friendships, chats, messages,
 * notifications, uploaded media, posts, comments and sticker packs live in plain collections;
 * ids are per kind, increasing from 1.
 * Not thread-safe by itself: FesnukServer holds the store's monitor for every access.
 */
package fesnukserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

final class Store {
    private static final ZoneId ZONE = ZoneId.of("Asia/Jakarta");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final SecureRandom RANDOM = new SecureRandom();

    static final class User {
        long id;
        String username, name;
        String bio = "", job = "", location = "", education = "", relationship = "";
        String photoUrl, coverUrl;
        int followerCount;
        boolean verified;
        byte[] salt;
        byte[] passwordHash;
        final Set<String> deviceTokens = new LinkedHashSet<>();
        final Set<String> friends = new LinkedHashSet<>();             // usernames
        final Set<String> friendRequestsFrom = new LinkedHashSet<>();  // pending requests sent to this user
        final Set<String> following = new LinkedHashSet<>();           // usernames this user follows
        final Set<Long> favoriteStickers = new LinkedHashSet<>();      // sticker ids, in the order favourited
    }

    static final class Notification {
        long id;
        String username, type, title, body, createdAt;
        JSONObject extra;
        boolean seen;
    }

    static final class Report {
        long id;
        String reporter, targetType, targetId, reason, note, status, createdAt;
        String targetText, targetAuthor;                  // as when reported, for targets since removed
    }

    static final class Chat {
        long id;
        long activity;                                    // store-wide tick of creation or of the latest message
        String name;                                      // null for a one-to-one chat
        final List<String> members = new ArrayList<>();
        final Map<String, Long> readUpTo = new HashMap<>(); // username -> last read message id
        final List<Message> messages = new ArrayList<>();

        long newestMessageId() {
            return messages.isEmpty() ? 0 : messages.get(messages.size() - 1).id;
        }
    }

    static final class Message {
        long id, chatId;
        String sender, text, createdAt;
        String imageUrl, audioUrl, listingId;             // null when not set
        Long stickerId, postId, replyToId;                // null when not set
        int audioDuration;                                // seconds
        org.json.JSONArray audioLevels;                   // a voice note's levels (0-100), null when not set
        boolean edited, deleted, pinned;
    }

    static final class StickerPack {
        long id;
        String name, owner;
        final List<Sticker> stickers = new ArrayList<>();
    }

    static final class Sticker {
        long id, packId;
        String imageUrl;
    }

    static final class Post {
        long id;
        String author, text, audience, createdAt, updatedAt; // updatedAt null until edited
        Long groupId, pageId, sharedFrom;                    // null when not set
        String shareText;                                    // null unless a share
        final List<String> imageUrls = new ArrayList<>();
        final Map<String, String> reactions = new LinkedHashMap<>(); // username -> reaction
        final List<PollOption> pollOptions = new ArrayList<>();     // empty: no poll
        final Map<String, Long> pollVotes = new HashMap<>();         // username -> option id
        final List<Comment> comments = new ArrayList<>();            // oldest first
    }

    static final class PollOption {
        long id;
        String text;
    }

    static final class Comment {
        long id, postId;
        String user, text, createdAt, editedAt;
        Long parentId;
        int depth;
        final Set<String> likes = new LinkedHashSet<>();
    }

    final Map<String, User> users = new LinkedHashMap<>();      // username -> user
    final Map<String, String> sessions = new HashMap<>();       // token -> username
    final Map<Long, Chat> chats = new LinkedHashMap<>();
    final List<Notification> notifications = new ArrayList<>();
    final Map<Long, Post> posts = new LinkedHashMap<>();         // in id order
    final Map<Long, byte[]> media = new HashMap<>();
    final Map<Long, Report> reports = new LinkedHashMap<>();     // in id order
    final Map<Long, StickerPack> stickerPacks = new LinkedHashMap<>(); // in id order
    final Map<Long, Sticker> stickers = new HashMap<>();
    private final Map<String, Long> sequences = new HashMap<>();

    long nextId(String kind) {
        return sequences.merge(kind, 1L, Long::sum);
    }

    static String now() {
        return ZonedDateTime.now(ZONE).format(TIME);
    }

    static byte[] newSalt() {
        byte[] salt = new byte[16];
        RANDOM.nextBytes(salt);
        return salt;
    }

    static byte[] hash(byte[] salt, String password) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(salt);
            md.update(password.getBytes(StandardCharsets.UTF_8));
            return md.digest();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static boolean passwordMatches(User u, String password) {
        return MessageDigest.isEqual(u.passwordHash, hash(u.salt, password));
    }
}
