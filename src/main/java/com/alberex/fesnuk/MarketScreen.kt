package com.alberex.fesnuk

import android.app.AlertDialog
import android.content.Intent
import android.text.InputType
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.EditText
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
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
        addView(search, LinearLayout.LayoutParams(0, WRAP_CONTENT, 1f))
        addView(tv(FeedUtil.localize("Cari"), 14f, MainActivity.BLUE, true).apply { setOnClickListener(IndexedClickListener2(this@showMarket, 24)) })
    })
    section.addView(tv(FeedUtil.localize("+ Jual barang"), 15f, MainActivity.BLUE, true).apply {
        setPadding(0, dp(8), 0, dp(8)); setOnClickListener(IndexedClickListener2(this@showMarket, 13))
    })
    marketList = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
    section.addView(marketList)
    uiHandler.post(ActivityScrollTask(this, 11))
}

fun MainActivity.loadListings() = loadJob(3, ExceptionResultMapper(this, 6))

/** Getter 3: the listings of the chosen category ("Semua": all) matching the market search. */
fun MainActivity.fetchListings(): Any {
    val result = Ref.ObjectRef<List<Listing>>()
    ActionThunk(this, marketCategory, marketQuery, result, "Semua").invoke()
    return keep("listings", result.element)
}

fun MainActivity.showFetchedListings() = kept<List<Listing>>("listings")?.let { found ->
    listings = found; marketList?.let { LayoutCallback(found, this).invoke(it) }; ExceptionResultMapper(this, 4).invoke(found.size)
}

/** Listings of category (all when it is the all label) matching query, into the ref (fetchListingsInto). */
fun MainActivity.fetchListings(category: String, query: String, into: Ref.ObjectRef<*>, all: String) {
    val params = mapOf("category" to (category.takeIf { it != all } ?: ""), "query" to query)
    @Suppress("UNCHECKED_CAST") (into as Ref.ObjectRef<Any?>).element = ApiUtil.callApi(this, "get_listings", params).getJSONArray("listings").mapObjects { listingFrom(it) }
}

fun MainActivity.listingRow(listing: Listing) = LinearLayout(this).apply {
    background = cardBg(); setPadding(dp(8), dp(8), dp(8), dp(8))
    layoutParams = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply { topMargin = dp(6) }
    addView(ImageView(this@listingRow).apply { setBackgroundColor(listing.color); listing.imageUri?.let { loadImage(it, this) } }, LinearLayout.LayoutParams(dp(72), dp(72)))
    addView(LinearLayout(this@listingRow).apply {
        orientation = LinearLayout.VERTICAL; setPadding(dp(10), 0, 0, 0)
        addView(tv(listing.title, 15f, TEXT, true))
        addView(tv(formatPrice(listing.price) + if (listing.status == "sold") " · " + FeedUtil.localize("Terjual") else "", 14f, PRICE, true))
        addView(tv(listing.location + " · " + FeedUtil.localize(listing.category), 12f, MUTED))
    })
    setOnClickListener(HolderClickListener(this@listingRow, listing, 0))
}

/** The listing's page: images, price, title, seller with rating, description, its actions and the seller's reviews. */
fun MainActivity.renderListing(section: LinearLayout, listing: Listing) {
    currentListing = listing
    for (part in listOf(0, 16, 23, 27)) ExceptionResultMapper(this, part).invoke(section)
}

/** The listing's images, title, price and sold mark (ExceptionResultMapper 0). */
fun MainActivity.listingHeader(section: LinearLayout) {
    val listing = currentListing ?: return
    val images = LinearLayout(this)
    listing.images.forEach { url -> images.addView(ImageView(this).apply { loadImage(url, this); setOnClickListener(KeyClickListener(this@listingHeader, url, 6)) }, LinearLayout.LayoutParams(dp(220), dp(180))) }
    section.addView(HorizontalScrollView(this).apply { addView(images) })
    val own = listing.seller == meUsername
    for (line in listOf(tv(listing.title, 20f, TEXT, true), tv(formatPrice(listing.price), 18f, 0xFF2E7D32.toInt(), true))) {
        if (own) line.setOnClickListener(ActionClickListener({ showTitlePriceForm(listing) }, 4))
        section.addView(line)
    }
    if (listing.status == "sold") section.addView(tv(FeedUtil.localize("Terjual"), 14f, 0xFFE41E3F.toInt(), true))
}

/** Place and category, the seller with the rating line (filled by loadRatings) and the description (ExceptionResultMapper 16). */
fun MainActivity.listingDetails(section: LinearLayout) {
    val listing = currentListing ?: return
    section.addView(tv(listing.location + " · " + FeedUtil.localize(listing.category), 13f, MUTED))
    section.addView(tv(ResultHandler(1).invoke(FeedUtil.localize("Penjual") to listing.notes + " (@" + listing.seller + ")") as String, 14f, TEXT).apply { tag = listing.seller; setOnClickListener(IndexedClickListener2(this@listingDetails, 22)) })
    section.addView(tv("", 14f, MUTED).apply { tag = "seller_rating" })
    section.addView(tv(listing.desc, 15f, TEXT).apply { setPadding(0, dp(8), 0, dp(8)) })
}

/** The owner's edit, sold and delete, or another's message and rating (ExceptionResultMapper 23). */
fun MainActivity.listingActions(section: LinearLayout) {
    val listing = currentListing ?: return
    val actions = if (listing.seller == meUsername) listOf("Edit" to 3, "Tandai terjual" to 4, "Hapus" to 5) else listOf("Kirim pesan" to 1, "Nilai penjual" to 2)
    actions.forEach { (label, mode) ->
        section.addView(tv(FeedUtil.localize(label), 15f, MainActivity.BLUE, true).apply { setPadding(0, dp(8), 0, dp(8)); setOnClickListener(HolderClickListener(this@listingActions, listing, mode)) })
    }
}

/** The seller's reviews, loaded under a spinner; a failure shows in the list and a tap on it loads again (ExceptionResultMapper 27, ResultDispatcher). */
fun MainActivity.listingReviews(section: LinearLayout) {
    val listing = currentListing ?: return
    val reviews = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; tag = "seller_reviews" }
    section.addView(tv(FeedUtil.localize("Ulasan penjual"), 15f, TEXT, true).apply { setOnClickListener(HolderClickListener(this@listingReviews, listing, 6)) })
    section.addView(reviews)
    val retry = Ref.ObjectRef<() -> Unit>()
    retry.element = {
        val progress = ProgressBar(this); val status = tv("", 13f, MUTED)
        reviews.removeAllViews(); reviews.addView(progress); reviews.addView(status)
        keep("ratings_error", ResultDispatcher(progress, status, reviews, this, retry))
        uiHandler.post(ActivityScrollTask(this, 17))
    }
    retry.element()
}

/** A failed reviews load: the spinner goes, the error stays in the list, and a tap on it runs the load again (the holder's retry). */
fun MainActivity.reviewsFailed(progress: ProgressBar, status: TextView, holder: Ref.ObjectRef<*>, e: Exception?) {
    progress.visibility = android.view.View.GONE
    status.text = (e?.let { MainActivity.errorText(it) } ?: "") + " · " + FeedUtil.localize("ketuk untuk coba lagi")
    @Suppress("UNCHECKED_CAST") status.setOnClickListener(ActionClickListener(holder.element as () -> Any?, 4))
    if (e is SessionExpiredException) ErrorHandler(this, 9).invoke(e)
}

/** Getter 5: the open listing's seller ratings, summary first. */
fun MainActivity.fetchRatings(): Any? {
    val seller = currentListing?.seller ?: return null
    val j = ApiUtil.callApi(this, "get_seller_ratings", mapOf("seller" to seller))
    val s = j.getJSONObject("summary")
    val summary = SellerRatingSummary(s.optDouble("average"), s.optInt("count"), s.optInt("my_stars"), ApiUtil.optStringOrNull(s, "my_review"))
    val entries = j.getJSONArray("ratings").mapObjects { r ->
        RatingEntry(r.getString("id"), r.getString("rater"), r.optString("rater_name"), ApiUtil.optStringOrNull(r, "rater_photo"), r.getInt("stars"),
            r.optString("review"), ApiUtil.parseJakartaDate(r.optString("created_at")))
    }
    return keep("ratings", summary to entries)
}

fun MainActivity.showFetchedRatings() = kept<Pair<SellerRatingSummary, List<RatingEntry>>>("ratings")?.let { (summary, entries) ->
    val section = currentSection ?: return@let
    sellerSummary = summary
    section.findViewWithTag<TextView>("seller_rating")?.text = "★ " + String.format(java.util.Locale.US, "%.1f", summary.avg) + " (" + summary.count + " " + FeedUtil.localize("ulasan") + ")"
    val reviews = section.findViewWithTag<LinearLayout>("seller_reviews") ?: return@let
    reviews.removeAllViews()
    entries.forEach { e -> reviews.addView(tv("★".repeat(e.stars) + " " + e.raterName + ": " + e.review, 13f, TEXT)) }
}

/** Stars (one tap each) and a review; sent again it replaces the earlier rating. */
fun MainActivity.showRatingDialog(listing: Listing) {
    val stars = Ref.ObjectRef<Any?>()
    val row = LinearLayout(this)
    val review = EditText(this).apply { hint = FeedUtil.localize("Tulis ulasan"); setText(sellerSummary?.myReview ?: "") }
    val labels = (1..5).map { it.toString() }
    val views = labels.map { tv("", 28f, 0xFFF9A825.toInt()).also { row.addView(it) } }
    views.forEachIndexed { i, v -> v.setOnClickListener(ChoiceClickListener(stars, labels[i], labels, views, this, 0)) }
    views[(sellerSummary?.myStars?.takeIf { it > 0 } ?: 5) - 1].performClick()
    val box = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL; setPadding(dp(16), dp(8), dp(16), dp(8)); addView(row); addView(review) }
    AlertDialog.Builder(this).setTitle(FeedUtil.localize("Nilai penjual")).setView(box)
        .setPositiveButton(FeedUtil.localize("Kirim"), DialogClickDispatcher(this, "", {
            apiBg({
                ApiUtil.callApi(this, "rate_seller", mapOf("seller" to listing.seller, "stars" to stars.element, "review" to review.text.toString().trim()))
                uiHandler.post(ActivityScrollTask(this, 16))
            }, null, ExceptionResultMapper(this, 8))
        })).setNegativeButton(FeedUtil.localize("Batal"), null).show()
}

/** A choice among values shown by views: a rating fills the stars up to label (the ref counts them), else label alone is marked. */
fun MainActivity.markChoice(ref: Ref.ObjectRef<*>, label: String, values: List<*>, views: List<*>, rating: Boolean) {
    val chosen = values.indexOf(label)
    @Suppress("UNCHECKED_CAST") (ref as Ref.ObjectRef<Any?>).element = if (rating) chosen + 1 else label
    views.forEachIndexed { i, v -> (v as TextView).run { if (rating) text = if (i <= chosen) "★" else "☆" else setTextColor(if (i == chosen) MainActivity.BLUE else TEXT) } }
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
        setOnClickListener(ActionClickListener(ActivityGetter(this@showListingForm, 27), 5))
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
            save.isEnabled = false; cancel.isEnabled = false
            apiBg({
                @Suppress("UNCHECKED_CAST") val urls = (listing?.images ?: emptyList()) + ActivityGetter(this, 16).invoke() as List<String>
                val params = mapOf("listing_id" to listing?.id, "title" to title.text.toString().trim(), "price" to amount, "location" to location.text.toString().trim(),
                    "category" to category.text.toString().trim(), "description" to description.text.toString().trim(), "image_urls" to urls)
                keep("saved_listing", listingFrom(ApiUtil.callApi(this, if (listing == null) "create_listing" else "edit_listing", params).getJSONObject("listing")))
            }, { dialog.dismiss(); ActivityValueGetter(this, 16).invoke() }, DialogCallback(this, dialog, cancel, save))
        }
    }, 5))
}

/** Getter 16: the photos picked in the sell form, uploaded; their URLs. */
fun MainActivity.uploadListingImages() = ArrayList(listingImages).map { uploadUri(it) }

/** The listing just created or edited, opened on its page. */
fun MainActivity.openSavedListing() = kept<Listing>("saved_listing")?.let { ActivitySupplier(this, it, 0).invoke() }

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
}, null, ResultHandler(8))

fun MainActivity.listingCall(action: String, listing: Listing, onError: Any = ExceptionResultMapper(this, 9), then: (JSONObject) -> Unit) = apiBg({
    val j = ApiUtil.callApi(this, action, mapOf("listing_id" to listing.id))
    uiHandler.post { then(j) }
}, null, onError)

/** Opens (or starts) the chat with the seller and sends the listing into it as a card. */
fun MainActivity.contactSeller(listing: Listing, text: String) = apiBg({
    val chat = ApiUtil.callApi(this, "create_chat", mapOf("usernames" to listOf(listing.seller))).getString("chat_id")
    ApiUtil.callApi(this, "send_message", mapOf("chat_id" to chat, "listing_id" to listing.id, "text" to text))
    uiHandler.post { ExceptionRouter(this, 22).invoke(chat) }
}, null, ExceptionResultMapper(this, 22))

/** Getter 28: the listing a chat card points at, as the server has it now. */
fun MainActivity.fetchOpenListing(): Any? = currentListing?.let { l ->
    keep("open_listing", listingFrom(ApiUtil.callApi(this, "get_listing", mapOf("listing_id" to l.id)).getJSONObject("listing")))
}

fun MainActivity.showOpenListing() = kept<Listing>("open_listing")?.let { ActivitySupplier(this, it, 0).invoke() }

fun MainActivity.pickListingImages() = startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true), PICK_LISTING_IMAGES)

/** The game market: listings of category Game matching gameMarketQuery. */
fun MainActivity.showGameMarket(section: LinearLayout) {
    val search = EditText(this).apply { hint = FeedUtil.localize("Cari item game") }
    search.addTextChangedListener(SearchWatcher(this, 3))
    section.addView(search)
    gameList = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
    section.addView(gameList)
    renderGameResults()
}

fun MainActivity.loadGameResults() = loadJob(4, ExceptionResultMapper(this, 10))

/** Getter 4: the game items matching gameMarketQuery, kept with the query they answer while it is still the query
 *  (an older load that ends later does not take a newer one's place). */
fun MainActivity.fetchGameResults(): Any {
    val query = gameMarketQuery
    val found = query to searchFor<Listing>(query.trim(), 4)
    return if (query == gameMarketQuery) keep("game", found) else found
}

/** Shows the game items unless the query changed meanwhile (its own load shows it then); a tap on "Item tidak ditemukan" opens the Marketplace. */
fun MainActivity.showFetchedGameResults() = kept<Pair<String, List<Listing>>>("game")?.takeIf { it.first == gameMarketQuery }?.let { (_, found) ->
    gameList?.let { list ->
        list.removeAllViews(); MultiArgResultMapper(this, FeedUtil.localize("Item tidak ditemukan"), found).invoke(list)
        if (found.isEmpty()) list.getChildAt(0)?.setOnClickListener(ActionClickListener(ScreenSupplier(this@showFetchedGameResults, 10), 0))
        if (found.isEmpty()) list.getChildAt(0)?.setOnLongClickListener { ScreenSupplier(this@showFetchedGameResults, 28).invoke(); true }
    }
}
