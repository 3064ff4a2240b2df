package com.alberex.fesnuk

import android.app.AlertDialog
import android.content.Intent
import android.text.InputType
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import org.json.JSONObject
import kotlin.jvm.internal.Ref

/*
 * Marketplace: listings by category and search, a listing's page, selling (create, edit, sold,
 * delete), contacting the seller in chat, seller ratings, and the game market search.
 */

const val PICK_LISTING_IMAGES = 45
val CATEGORIES = listOf("Semua", "Elektronik", "Kendaraan", "Properti", "Fashion", "Rumah", "Hobi", "Game")

fun listingFrom(o: JSONObject) = Listing(o.getString("id"), o.optString("title"), o.optLong("price"), o.optString("location"), o.optString("category"),
    o.optString("seller"), o.optString("description"), icon = "🛒", imageUri = ApiUtil.optStringOrNull(o, "image_url")).apply {
    images = o.optJSONArray("image_urls")?.let { a -> (0 until a.length()).map { a.getString(it) } } ?: listOfNotNull(imageUri)
    status = o.optString("status", "active")
    notes = o.optString("seller_name")
}

fun formatPrice(price: Long) = "Rp " + String.format(java.util.Locale("id", "ID"), "%,d", price)

fun MainActivity.showMarket(section: LinearLayout) {
    val chips = LinearLayout(this)
    CATEGORIES.forEach { c ->
        chips.addView(tv(FeedUtil.localize(c), 13f, if (c == marketCategory) MainActivity.BLUE else MUTED, true).apply {
            setPadding(0, dp(6), dp(12), dp(6))
            setOnClickListener(KeyClickListener(this@showMarket, c, 1))
        })
    }
    section.addView(HorizontalScrollView(this).apply { addView(chips) })
    val search = EditText(this).apply { hint = FeedUtil.localize("Cari di Marketplace"); setText(marketQuery) }
    section.addView(LinearLayout(this).apply {
        addView(search, LinearLayout.LayoutParams(0, -2, 1f))
        addView(tv(FeedUtil.localize("Cari"), 14f, MainActivity.BLUE, true).apply { setOnClickListener(IndexedClickListener2(this@showMarket, 24)) })
    })
    section.addView(tv(FeedUtil.localize("+ Jual barang"), 15f, MainActivity.BLUE, true).apply {
        setPadding(0, dp(8), 0, dp(8)); setOnClickListener(IndexedClickListener2(this@showMarket, 13))
    })
    marketList = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
    section.addView(marketList)
    loadListings()
}

fun MainActivity.loadListings() = apiBg({
    val category = marketCategory.takeIf { it != "Semua" } ?: ""
    val a = ApiUtil.callApi(this, "get_listings", mapOf("category" to category, "query" to marketQuery)).getJSONArray("listings")
    val found = a.mapObjects { listingFrom(it) }
    uiHandler.post { listings = found; marketList?.let { list -> list.removeAllViews(); found.forEach { list.addView(listingRow(it)) } } }
}, null, ExceptionRouter(this, 4))

fun MainActivity.listingRow(listing: Listing) = LinearLayout(this).apply {
    background = cardBg(); setPadding(dp(8), dp(8), dp(8), dp(8))
    layoutParams = LinearLayout.LayoutParams(-1, -2).apply { topMargin = dp(6) }
    addView(ImageView(this@listingRow).apply { setBackgroundColor(listing.color); listing.imageUri?.let { loadImage(it, this) } }, LinearLayout.LayoutParams(dp(72), dp(72)))
    addView(LinearLayout(this@listingRow).apply {
        orientation = LinearLayout.VERTICAL; setPadding(dp(10), 0, 0, 0)
        addView(tv(listing.title, 15f, TEXT, true))
        addView(tv(formatPrice(listing.price) + if (listing.status == "sold") " · " + FeedUtil.localize("Terjual") else "", 14f, 0xFF2E7D32.toInt(), true))
        addView(tv(listing.location + " · " + FeedUtil.localize(listing.category), 12f, MUTED))
    })
    setOnClickListener(HolderClickListener(this@listingRow, listing, 0))
}

/** The listing's page: images, price, title, seller with rating, description and its actions. */
fun MainActivity.renderListing(section: LinearLayout, listing: Listing) {
    val images = LinearLayout(this)
    listing.images.forEach { url -> images.addView(ImageView(this).apply { loadImage(url, this); setOnClickListener(KeyClickListener(this@renderListing, url, 6)) }, LinearLayout.LayoutParams(dp(220), dp(180))) }
    section.addView(HorizontalScrollView(this).apply { addView(images) })
    val own = listing.seller == meUsername
    for (line in listOf(tv(listing.title, 20f, TEXT, true), tv(formatPrice(listing.price), 18f, 0xFF2E7D32.toInt(), true))) {
        if (own) line.setOnClickListener(ActionClickListener({ showTitlePriceForm(listing) }, 4))
        section.addView(line)
    }
    if (listing.status == "sold") section.addView(tv(FeedUtil.localize("Terjual"), 14f, 0xFFE41E3F.toInt(), true))
    section.addView(tv(listing.location + " · " + FeedUtil.localize(listing.category), 13f, MUTED))
    section.addView(tv(FeedUtil.localize("Penjual") + ": " + listing.notes + " (@" + listing.seller + ")", 14f, TEXT).apply { tag = listing.seller; setOnClickListener(IndexedClickListener2(this@renderListing, 22)) })
    val rating = tv("", 14f, MUTED)
    section.addView(rating)
    section.addView(tv(listing.desc, 15f, TEXT).apply { setPadding(0, dp(8), 0, dp(8)) })
    val actions = if (own) listOf("Edit" to 3, "Tandai terjual" to 4, "Hapus" to 5) else listOf("Kirim pesan" to 1, "Nilai penjual" to 2)
    actions.forEach { (label, mode) ->
        section.addView(tv(FeedUtil.localize(label), 15f, MainActivity.BLUE, true).apply { setPadding(0, dp(8), 0, dp(8)); setOnClickListener(HolderClickListener(this@renderListing, listing, mode)) })
    }
    val reviews = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
    section.addView(tv(FeedUtil.localize("Ulasan penjual"), 15f, TEXT, true).apply { setOnClickListener(HolderClickListener(this@renderListing, listing, 6)) })
    section.addView(reviews)
    loadRatings(listing.seller, rating, reviews)
}

fun MainActivity.loadRatings(seller: String, summaryView: TextView, reviews: LinearLayout) = apiBg({
    val j = ApiUtil.callApi(this, "get_seller_ratings", mapOf("seller" to seller))
    val s = j.getJSONObject("summary")
    val summary = SellerRatingSummary(s.optDouble("average"), s.optInt("count"), s.optInt("my_stars"), ApiUtil.optStringOrNull(s, "my_review"))
    val entries = j.getJSONArray("ratings").mapObjects { r ->
        RatingEntry(r.getString("id"), r.getString("rater"), r.optString("rater_name"), ApiUtil.optStringOrNull(r, "rater_photo"), r.getInt("stars"),
            r.optString("review"), ApiUtil.parseJakartaDate(r.optString("created_at")))
    }
    uiHandler.post {
        sellerSummary = summary
        summaryView.text = "★ " + String.format(java.util.Locale.US, "%.1f", summary.avg) + " (" + summary.count + " " + FeedUtil.localize("ulasan") + ")"
        reviews.removeAllViews()
        entries.forEach { e -> reviews.addView(tv("★".repeat(e.stars) + " " + e.raterName + ": " + e.review, 13f, TEXT)) }
    }
}, null, ExceptionRouter(this, 4))

/** Stars (one tap each) and a review; sent again it replaces the earlier rating. */
fun MainActivity.showRatingDialog(listing: Listing) {
    val stars = Ref.IntRef().apply { element = sellerSummary?.myStars?.takeIf { it > 0 } ?: 5 }
    val row = LinearLayout(this)
    val review = EditText(this).apply { hint = FeedUtil.localize("Tulis ulasan"); setText(sellerSummary?.myReview ?: "") }
    fun paint() = (0 until row.childCount).forEach { (row.getChildAt(it) as TextView).text = if (it < stars.element) "★" else "☆" }
    (1..5).forEach { n -> row.addView(tv("", 28f, 0xFFF9A825.toInt()).apply { setOnClickListener(ActionClickListener({ stars.element = n; paint() }, 4)) }) }
    paint()
    val box = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setPadding(dp(16), dp(8), dp(16), dp(8)); addView(row); addView(review) }
    AlertDialog.Builder(this).setTitle(FeedUtil.localize("Nilai penjual")).setView(box)
        .setPositiveButton(FeedUtil.localize("Kirim"), DialogClickDispatcher(this, "", {
            apiBg({
                ApiUtil.callApi(this, "rate_seller", mapOf("seller" to listing.seller, "stars" to stars.element, "review" to review.text.toString().trim()))
                uiHandler.post { ActivitySupplier(this, listing, 2).invoke() }
            }, null, ExceptionRouter(this, 4))
        })).setNegativeButton(FeedUtil.localize("Batal"), null).show()
}

/** The sell form, empty for a new listing or filled for an edit; title and price are required. */
fun MainActivity.showListingForm(listing: Listing?) {
    val box = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setPadding(dp(16), dp(8), dp(16), dp(8)) }
    fun field(hint: String, value: String, number: Boolean = false) = EditText(this).apply {
        this.hint = FeedUtil.localize(hint); setText(value); if (number) inputType = InputType.TYPE_CLASS_NUMBER; box.addView(this)
    }
    val title = field("Judul", listing?.title ?: "")
    val price = field("Harga", listing?.price?.toString() ?: "", true)
    val location = field("Lokasi", listing?.location ?: "")
    val category = field("Kategori", listing?.category ?: "")
    val description = field("Deskripsi", listing?.desc ?: "")
    listingImages.clear()
    box.addView(tv(FeedUtil.localize("Tambah foto"), 14f, MainActivity.BLUE, true).apply {
        setPadding(0, dp(8), 0, dp(8))
        setOnClickListener(ActionClickListener({ startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true), PICK_LISTING_IMAGES) }, 5))
    })
    // Simpan keeps the form open until the server has the listing; a refusal re-enables both buttons (DialogCallback).
    val dialog = AlertDialog.Builder(this).setTitle(FeedUtil.localize(if (listing == null) "Jual barang" else "Edit produk")).setView(box)
        .setPositiveButton(FeedUtil.localize("Simpan"), null).setNegativeButton(FeedUtil.localize("Batal"), IndexedDialogClickListener(this, 4)).show()
    val save = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
    val cancel = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
    save.setOnClickListener(ActionClickListener({
        val amount = price.text.toString().toLongOrNull() ?: 0L
        if (title.text.isBlank() || amount <= 0L) showToast(FeedUtil.localize("Judul dan harga wajib diisi"))
        else {
            val picked = ArrayList(listingImages)
            save.isEnabled = false; cancel.isEnabled = false
            apiBg({
                val urls = (listing?.images ?: emptyList()) + picked.map { uploadUri(it) }
                val params = mapOf("listing_id" to listing?.id, "title" to title.text.toString().trim(), "price" to amount, "location" to location.text.toString().trim(),
                    "category" to category.text.toString().trim(), "description" to description.text.toString().trim(), "image_urls" to urls)
                val saved = listingFrom(ApiUtil.callApi(this, if (listing == null) "create_listing" else "edit_listing", params).getJSONObject("listing"))
                uiHandler.post { dialog.dismiss(); ActivitySupplier(this, saved, 0).invoke() }
            }, null, DialogCallback(this, dialog, cancel, save))
        }
    }, 5))
}

/** Title and price of one's own listing in a small form (tap either on the listing's page). */
fun MainActivity.showTitlePriceForm(listing: Listing) {
    val box = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setPadding(dp(16), dp(8), dp(16), dp(8)) }
    val title = EditText(this).apply { hint = FeedUtil.localize("Judul"); setText(listing.title); box.addView(this) }
    val price = EditText(this).apply { hint = FeedUtil.localize("Harga"); setText(listing.price.toString()); inputType = InputType.TYPE_CLASS_NUMBER; box.addView(this) }
    AlertDialog.Builder(this).setTitle(FeedUtil.localize("Edit produk")).setView(box)
        .setPositiveButton(FeedUtil.localize("Simpan"), DialogClickDispatcher(title, price, this, 4)).setNegativeButton(FeedUtil.localize("Batal"), null).show()
}

fun MainActivity.quickEditListing(listing: Listing, title: String, price: String) = apiBg({
    val saved = listingFrom(ApiUtil.callApi(this, "edit_listing", mapOf("listing_id" to listing.id, "title" to title, "price" to (price.toLongOrNull() ?: 0L))).getJSONObject("listing"))
    uiHandler.post { ActivitySupplier(this, saved, 0).invoke() }
}, null, ExceptionRouter(this, 4))

fun MainActivity.listingCall(action: String, listing: Listing, then: (JSONObject) -> Unit) = apiBg({
    val j = ApiUtil.callApi(this, action, mapOf("listing_id" to listing.id))
    uiHandler.post { then(j) }
}, null, ExceptionRouter(this, 4))

/** Opens (or starts) the chat with the seller and sends the listing into it as a card. */
fun MainActivity.contactSeller(listing: Listing, text: String) = apiBg({
    val chat = ApiUtil.callApi(this, "create_chat", mapOf("usernames" to listOf(listing.seller))).getString("chat_id")
    ApiUtil.callApi(this, "send_message", mapOf("chat_id" to chat, "listing_id" to listing.id, "text" to text))
    uiHandler.post { openRoute("chatid:$chat") }
}, null, ExceptionRouter(this, 2))

/** The game market: listings of category Game matching gameMarketQuery. */
fun MainActivity.showGameMarket(section: LinearLayout) {
    val search = EditText(this).apply { hint = FeedUtil.localize("Cari item game") }
    search.addTextChangedListener(SearchWatcher(this, 3))
    section.addView(search)
    gameList = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
    section.addView(gameList)
    renderGameResults()
}

fun MainActivity.loadGameResults() {
    val query = gameMarketQuery
    apiBg({
        val result = Ref.ObjectRef<List<Listing>>()
        CallDispatcher(this, query.trim(), result, 4).invoke()
        val found = result.element
        uiHandler.post {
            if (query != gameMarketQuery) return@post
            gameList?.let { list ->
                list.removeAllViews()
                if (found.isEmpty()) list.addView(tv(FeedUtil.localize("Item tidak ditemukan"), 14f, MUTED))
                found.forEach { list.addView(listingRow(it)) }
            }
        }
    }, null, ExceptionRouter(this, 4))
}
