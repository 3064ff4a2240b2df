/*
 * Stand-in for the Fesnuk server: the marketplace, seller rating and game market actions of FesnukServer, over the same
 * in-memory Store. Called from FesnukServer's dispatch while it holds the store's monitor.
 * Listings and ratings live here (Store has no slot for them); ChatActions reads listings via listingJson(long).
 */
package fesnukserver;

import static fesnukserver.FesnukServer.id;
import static fesnukserver.FesnukServer.orNull;
import static fesnukserver.FesnukServer.str;

import fesnukserver.FesnukServer.ApiError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class MarketActions {
    private static final class Listing {
        long id;
        String seller, title, location, category, description, createdAt;
        double price;
        List<String> imageUrls = new ArrayList<>();
        boolean sold;
    }

    private static final class Rating {
        long id;
        String rater, review, createdAt;
        int stars;
    }

    private final FesnukServer server;
    private final Store store;
    private final Map<Long, Listing> listings = new LinkedHashMap<>();               // in id order; deleted ones removed
    private final Map<String, LinkedHashMap<String, Rating>> ratings = new HashMap<>(); // seller -> rater -> rating, oldest first

    MarketActions(FesnukServer server, Store store) {
        this.server = server;
        this.store = store;
    }

    /** The reply to one of this area's actions, or null when the action is not one of them. */
    JSONObject handle(String action, Store.User me, JSONObject p) throws JSONException {
        switch (action) {
            case "create_listing": return createListing(me, p);
            case "edit_listing": return editListing(me, p);
            case "mark_sold": {
                Listing l = own(me, p);
                l.sold = true;
                return new JSONObject().put("listing", json(l));
            }
            case "delete_listing": {
                listings.remove(own(me, p).id);
                return new JSONObject();
            }
            case "get_listings": return getListings(p);
            case "get_listing": return new JSONObject().put("listing", json(find(id(p, "listing_id"))));
            case "rate_seller": return rateSeller(me, p);
            case "get_seller_ratings": return getSellerRatings(me, p);
            default: return null;
        }
    }

    /** The listingJson of a live (not deleted) listing, or null; used by ChatActions for listings sent in messages. */
    JSONObject listingJson(long listingId) throws JSONException {
        Listing l = listings.get(listingId);
        return l == null ? null : json(l);
    }

    // ---------------------------------------------------------------- listings

    private JSONObject createListing(Store.User me, JSONObject p) throws JSONException {
        Listing l = new Listing();
        l.seller = me.username;
        l.title = str(p, "title").trim();
        l.price = price(p);
        l.location = str(p, "location").trim();
        l.category = str(p, "category").trim();
        l.description = str(p, "description").trim();
        l.imageUrls = FeedActions.strings(p, "image_urls");
        validate(l.title, l.price);
        l.id = store.nextId("listing");
        l.createdAt = Store.now();
        listings.put(l.id, l);
        return new JSONObject().put("listing", json(l));
    }

    /** Only the fields sent (and not null) change; the result must still have a title and a positive price. */
    private JSONObject editListing(Store.User me, JSONObject p) throws JSONException {
        Listing l = own(me, p);
        String title = sent(p, "title") ? str(p, "title").trim() : l.title;
        double price = sent(p, "price") ? price(p) : l.price;
        validate(title, price);
        l.title = title;
        l.price = price;
        if (sent(p, "location")) l.location = str(p, "location").trim();
        if (sent(p, "category")) l.category = str(p, "category").trim();
        if (sent(p, "description")) l.description = str(p, "description").trim();
        if (sent(p, "image_urls")) l.imageUrls = FeedActions.strings(p, "image_urls");
        return new JSONObject().put("listing", json(l));
    }

    private JSONObject getListings(JSONObject p) throws JSONException {
        String category = str(p, "category").trim(), query = str(p, "query").trim().toLowerCase(Locale.ROOT);
        List<Listing> all = new ArrayList<>(listings.values());
        JSONArray out = new JSONArray();
        for (int i = all.size() - 1; i >= 0; i--) {
            Listing l = all.get(i);
            if (!category.isEmpty() && !l.category.equalsIgnoreCase(category)) continue;
            if (!query.isEmpty() && !l.title.toLowerCase(Locale.ROOT).contains(query)
                    && !l.description.toLowerCase(Locale.ROOT).contains(query)) continue;
            out.put(json(l));
        }
        return new JSONObject().put("listings", out);
    }

    private Listing find(long listingId) {
        Listing l = listings.get(listingId);
        if (l == null) throw new ApiError("Produk tidak ditemukan");
        return l;
    }

    private Listing own(Store.User me, JSONObject p) {
        Listing l = find(id(p, "listing_id"));
        if (!l.seller.equals(me.username)) throw new ApiError("Tidak diizinkan");
        return l;
    }

    private static void validate(String title, double price) {
        if (title.isEmpty() || !(price > 0) || Double.isInfinite(price)) throw new ApiError("Judul dan harga wajib diisi");
    }

    /** The price param as a number (JSON number or numeric text); NaN when missing or not a number. */
    private static double price(JSONObject p) {
        Object v = p.opt("price");
        if (v instanceof Number) return ((Number) v).doubleValue();
        try {
            return Double.parseDouble(str(p, "price").trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    private static boolean sent(JSONObject p, String key) {
        return p.has(key) && !p.isNull(key);
    }

    private JSONObject json(Listing l) throws JSONException {
        Store.User s = store.users.get(l.seller);
        boolean whole = l.price == Math.rint(l.price) && Math.abs(l.price) < 1e15;
        return new JSONObject().put("id", l.id).put("title", l.title)
                .put("price", whole ? (Object) (long) l.price : (Object) l.price)
                .put("location", l.location).put("category", l.category).put("description", l.description)
                .put("seller", l.seller).put("seller_name", s == null ? "" : s.name)
                .put("image_urls", new JSONArray(l.imageUrls))
                .put("image_url", l.imageUrls.isEmpty() ? JSONObject.NULL : l.imageUrls.get(0))
                .put("status", l.sold ? "sold" : "active").put("created_at", l.createdAt);
    }

    // ---------------------------------------------------------------- seller ratings

    /** One rating per rater per seller: rating again edits it (same id, new time) and makes it the newest. */
    private JSONObject rateSeller(Store.User me, JSONObject p) throws JSONException {
        Store.User seller = user(p);
        if (seller == me) throw new ApiError("Tidak bisa menilai diri sendiri");
        int stars = stars(p);
        LinkedHashMap<String, Rating> forSeller = ratings.computeIfAbsent(seller.username, k -> new LinkedHashMap<>());
        Rating r = forSeller.remove(me.username);
        if (r == null) {
            r = new Rating();
            r.id = store.nextId("rating");
            r.rater = me.username;
        }
        r.stars = stars;
        r.review = str(p, "review").trim();
        r.createdAt = Store.now();
        forSeller.put(me.username, r);
        server.notify(seller.username, "rating", me.name, "memberi penilaian " + stars + " bintang",
                new JSONObject().put("from", me.username));
        return new JSONObject().put("rating", ratingJson(r));
    }

    private JSONObject getSellerRatings(Store.User me, JSONObject p) throws JSONException {
        Store.User seller = user(p);
        List<Rating> all = new ArrayList<>(ratings.getOrDefault(seller.username, new LinkedHashMap<>()).values());
        JSONArray list = new JSONArray();
        double sum = 0;
        for (int i = all.size() - 1; i >= 0; i--) {
            list.put(ratingJson(all.get(i)));
            sum += all.get(i).stars;
        }
        Rating mine = ratings.getOrDefault(seller.username, new LinkedHashMap<>()).get(me.username);
        JSONObject summary = new JSONObject().put("average", all.isEmpty() ? 0.0 : sum / all.size())
                .put("count", all.size()).put("my_stars", mine == null ? 0 : mine.stars)
                .put("my_review", mine == null ? JSONObject.NULL : mine.review);
        return new JSONObject().put("summary", summary).put("ratings", list);
    }

    private Store.User user(JSONObject p) {
        Store.User u = store.users.get(str(p, "seller").trim());
        if (u == null) throw new ApiError("Pengguna tidak ditemukan");
        return u;
    }

    /** Whole stars 1..5, sent as a number or numeric text. */
    private static int stars(JSONObject p) {
        Object v = p.opt("stars");
        double d;
        try {
            d = v instanceof Number ? ((Number) v).doubleValue() : Double.parseDouble(str(p, "stars").trim());
        } catch (NumberFormatException e) {
            d = 0;
        }
        if (!(d >= 1 && d <= 5) || d != Math.rint(d)) throw new ApiError("Bintang harus 1 sampai 5");
        return (int) d;
    }

    private JSONObject ratingJson(Rating r) throws JSONException {
        Store.User u = store.users.get(r.rater);
        return new JSONObject().put("id", r.id).put("rater", r.rater).put("rater_name", u == null ? "" : u.name)
                .put("rater_photo", orNull(u == null ? null : u.photoUrl)).put("stars", r.stars)
                .put("review", r.review).put("created_at", r.createdAt);
    }
}
