/*
 * Tests the marketplace and game-items screens: browsing and filtering listings, selling one with
 * a picked image, then editing, marking it sold and deleting it. It also covers messaging a
 * seller, rating sellers and searching game items. Listings are seeded as budi through sell(), and
 * the activity is started on the market or game route. It is then driven by tapping texts and
 * dialog buttons, with waitFor covering the background calls. Form dialogs are read through
 * fields(), so each index stands for one input by its position in the view tree.
 */
package com.alberex.fesnuk

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.net.Uri
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class MarketTest : AppTest() {

    @Before fun users() { ani = api.register("ani"); budi = api.register("budi"); api.prefs.edit().putString("api_token", ani).commit() }

    /**
     * Creates a listing as the token's user with a fixed location, description and one image URL.
     * The returned JSON holds the new listing under "listing".
     */
    private fun sell(token: String, title: String, price: Long, category: String) =
        api.callAs(token, "create_listing", mapOf("title" to title, "price" to price, "location" to "Bandung", "category" to category, "description" to "Mulus", "image_urls" to listOf("http://127.0.0.1/x.png")))
    /**
     * The EditTexts of the latest dialog in view order. In the sell dialog they are title, price,
     * location, category and description.
     */
    private fun fields() = (shadowOf(dialog()).view as ViewGroup).allViews().filterIsInstance<EditText>()

    @Test fun browseByCategoryAndSearchThenOpenAListing() {
        sell(budi, "Sepeda gunung", 1500000, "Hobi"); sell(budi, "Laptop", 7000000, "Elektronik")
        start("market"); waitFor { a.listings.size == 2 }
        // Tapping a category chip filters to that category, and Semua brings all listings back.
        click("Hobi"); waitFor { a.listings.map { it.title } == listOf("Sepeda gunung") }
        click("Semua"); waitFor { a.listings.size == 2 }
        (a.root.textView("Cari di Marketplace") as EditText).setText("lap"); click("Cari")
        // The query "lap" finds "Laptop", so the search ignores case.
        waitFor { a.listings.map { it.title } == listOf("Laptop") }
        (a.marketList!!.getChildAt(0)).performClick()
        // Opening a row routes to listing:<id>.
        assertEquals("listing:" + a.listings[0].id, a.currentRoute)
        // Prices show as Rp with dots grouping thousands: 7000000 becomes Rp 7.000.000.
        assertTrue(texts().containsAll(listOf("Laptop", "Rp 7.000.000", "Penjual: Budi (@budi)")))
    }

    @Test fun sellRefuseEmptyThenEditMarkSoldAndDelete() {
        start("market"); click("+ Jual barang")
        fields()[0].setText("Kamera"); dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // With only a title filled in, saving is refused with a toast naming both required fields.
        waitFor { ShadowToast.getTextOfLatestToast() == "Judul dan harga wajib diisi" }
        click("+ Jual barang")
        val f = fields(); f[0].setText("Kamera"); f[1].setText("2500000"); f[2].setText("Depok"); f[3].setText("Elektronik"); f[4].setText("Lengkap")
        (shadowOf(dialog()).view as ViewGroup).allViews().filterIsInstance<TextView>().first { it.text == "Tambah foto" }.performClick()
        val png = File.createTempFile("kamera", ".png").apply { writeBytes(byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47)) }
        // The image picker is answered directly with a temp file under PICK_LISTING_IMAGES while
        // the sell dialog stays open.
        shadowOf(a).callOnActivityResult(PICK_LISTING_IMAGES, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { a.currentRoute.startsWith("listing:") && texts().contains("Rp 2.500.000") }
        // The one picked file becomes the listing's one image.
        assertEquals(1, a.currentListing!!.images.size)
        // Only the price field changes: 2000000 shows as Rp 2.000.000.
        click("Edit"); fields()[1].setText("2000000"); dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { texts().contains("Rp 2.000.000") }
        click("Tandai terjual"); waitFor { texts().contains("Terjual") }
        // Hapus asks for confirmation. After confirming, the app returns to market with an empty
        // list.
        click("Hapus"); dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { a.currentRoute == "market" && a.listings.isEmpty() }
    }

    @Test fun contactSellerSendsTheListingAsACard() {
        val id = sell(budi, "Gitar", 900000, "Hobi").getJSONObject("listing").getString("id")
        start("market"); waitFor { a.listings.size == 1 }
        a.marketList!!.getChildAt(0).performClick()
        click("Kirim pesan")
        // Kirim pesan opens a chat whose messages include a card showing the listing's price.
        waitFor { a.currentRoute.startsWith("chatid:") && a.currentChatMessages?.let { m -> m.allViews().any { (it as? TextView)?.text == "Rp 900.000" } } == true }
        // budi's latest chat message carries the listing object with its id, so the card was sent
        // as a listing.
        assertEquals(id, api.callAs(budi, "get_chats", emptyMap()).getJSONArray("chats").getJSONObject(0).getJSONObject("last_message").getJSONObject("listing").getString("id"))
    }

    @Test fun ratingASellerIsOnePerRaterAndEditable() {
        // Another user has already given 2 stars, so the summary starts at ★ 2.0 (1 ulasan).
        sell(budi, "Meja", 300000, "Rumah"); api.callAs(api.register("citra"), "rate_seller", mapOf("seller" to "budi", "stars" to 2, "review" to "Lambat"))
        start("market"); waitFor { a.listings.size == 1 }
        a.marketList!!.getChildAt(0).performClick(); waitFor { texts().contains("★ 2.0 (1 ulasan)") }
        click("Nilai penjual")
        // The rating dialog's star TextViews show ★ or ☆. Index 3 is the fourth star, which gives
        // 4 stars.
        val stars = (shadowOf(dialog()).view as ViewGroup).allViews().filterIsInstance<TextView>().filter { it.text == "★" || it.text == "☆" }
        stars[3].performClick(); fields()[0].setText("Ramah")
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The average of 2 and 4 is 3.0 over two reviews, and ani's review shows four stars.
        waitFor { texts().contains("★ 3.0 (2 ulasan)") && texts().contains("★★★★ Ani: Ramah") }
        // Reopening the dialog prefills ani's earlier review, so saving edits it instead of adding
        // a third review.
        click("Nilai penjual"); assertEquals("Ramah", fields()[0].text.toString())
        ((shadowOf(dialog()).view as ViewGroup).allViews().filterIsInstance<TextView>().filter { it.text == "★" || it.text == "☆" })[1].performClick()
        // Index 1 gives 2 stars: (2 + 2) / 2 = 2.0, still over 2 reviews.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { texts().contains("★ 2.0 (2 ulasan)") }
    }

    @Test fun gameMarketSearch() {
        // Two items contain "skin", but only the one in Game may appear. The Game item without
        // "skin" must not appear either.
        sell(budi, "Akun ML sultan", 500000, "Game"); sell(budi, "Skin langka", 100000, "Game"); sell(budi, "Skin lemari", 50000, "Rumah")
        start("game")
        (a.root.textView("Cari item game") as EditText).setText("skin")
        waitFor { a.gameList!!.allViews().any { (it as? TextView)?.text == "Skin langka" } }
        assertTrue(a.gameList!!.allViews().none { (it as? TextView)?.text == "Skin lemari" || (it as? TextView)?.text == "Akun ML sultan" })
    }
}
