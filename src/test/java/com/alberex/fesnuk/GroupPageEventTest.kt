/*
 * Drives the groups, pages and events screens of MainActivity end to end against the local server
 * from AppTest's rule, with ani signed in and budi as the other user. Each test seeds data with
 * api.callAs as budi and starts the activity on a route. It then taps views by their text and uses
 * waitFor so that background calls can post back before it checks the activity's lists, route and
 * visible texts. Dialog contents are read from the latest AlertDialog's view. Picked images are
 * fed in through callOnActivityResult with the request code the activity expects.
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
class GroupPageEventTest : AppTest() {

    /**
     * Runs before each test: registers both users and stores ani's token, so start() signs the app
     * in as ani. commit() writes synchronously, so the token is in place before the activity reads
     * it.
     */
    @Before fun users() { ani = api.register("ani"); budi = api.register("budi"); api.prefs.edit().putString("api_token", ani).commit() }

    /**
     * Taps the first TextView in the latest dialog whose text equals the given text exactly, and
     * throws when none matches.
     */
    private fun clickInDialog(text: String) = dialogViews().filterIsInstance<TextView>().first { it.text.toString() == text }.performClick()

    @Test fun groupsSearchCreateJoinLeavePostAndAdminEdit() {
        api.callAs(budi, "create_group", mapOf("name" to "Pecinta Kucing", "category" to "Hewan", "description" to "Meong"))
        // budi's group is the only one on the server, so a list size of 1 shows that the groups
        // load has finished.
        start("groups"); waitFor { a.groups.size == 1 }
        (a.root.textView("Cari grup") as EditText).setText("anjing"); waitFor { a.groups.isEmpty() }
        (a.root.textView("Cari grup") as EditText).setText(""); waitFor { a.groups.size == 1 }
        // Joining swaps the button label from Gabung to Keluar, which signals that the join call
        // has returned.
        click("Gabung"); waitFor { texts().contains("Keluar") }
        // Opening the first row shows the group screen, and the test waits for its Posting button
        // before typing.
        a.groupList!!.getChildAt(0).performClick(); waitFor { texts().contains("Posting") }
        (a.root.textView("Tulis sesuatu di grup...") as EditText).setText("Halo anggota"); click("Posting")
        waitFor { texts().contains("Halo anggota") }
        // Leaving flips the label back to Gabung.
        click("Keluar"); waitFor { texts().contains("Gabung") }

        // Saving with the name field still empty must be refused with a toast.
        a.openRoute("groups"); click("+ Buat grup"); clickInDialog("Simpan")
        waitFor { ShadowToast.getTextOfLatestToast() == "Nama grup wajib diisi" }
        // The first EditText of the create dialog is the name. Tapping the privacy toggle switches
        // it away from public, and the next wait checks this through the Grup privat text.
        dialogViews().filterIsInstance<EditText>()[0].setText("Klub Buku"); clickInDialog("Privasi: Publik"); clickInDialog("Simpan")
        // After creation the app navigates to the new group's group:<id> route and shows its name.
        waitFor { a.currentRoute.startsWith("group:") && texts().contains("Klub Buku") && texts().any { it.startsWith("Grup privat") } }
        // The third EditText of the edit dialog holds the text that then shows as Baca bersama on
        // the screen.
        click("Edit info"); dialogViews().filterIsInstance<EditText>()[2].setText("Baca bersama"); clickInDialog("Simpan")
        waitFor { texts().contains("Baca bersama") }
        // Ganti sampul opens a picker. The test answers it directly below with a result carrying
        // the temp file's Uri under PICK_GROUP_COVER.
        click("Ganti sampul")
        val png = File.createTempFile("sampul", ".png").apply { writeBytes(byteArrayOf(0x89.toByte(), 0x50, 0x4E, 0x47)) }
        shadowOf(a).callOnActivityResult(PICK_GROUP_COVER, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
        // The cover upload has finished once the current group reports a cover Uri.
        waitFor { a.currentGroup?.coverUri != null }
    }

    @Test fun pagesCreateFollowAndPostAsThePage() {
        api.callAs(budi, "create_page", mapOf("name" to "Kopi Enak", "category" to "Kuliner", "description" to ""))
        start("pages"); waitFor { a.pages.size == 1 }
        // The follower count goes 0 → 1 → 0 and is read from the single page in the list.
        // singleOrNull yields null while the list is not exactly one page, so the check just fails
        // and retries instead of throwing.
        click("Ikuti"); waitFor { a.pages.singleOrNull()?.followers == 1 }
        click("Berhenti ikuti"); waitFor { a.pages.singleOrNull()?.followers == 0 }
        // Creates the chat that ani will share the page into, and keeps its id to read the sent
        // message afterwards.
        val chat = api.callAs(budi, "create_chat", mapOf("usernames" to listOf("ani"))).getString("chat_id")
        (a.root.textView("Kopi Enak").parent as android.view.View).performLongClick(); shadowOf(dialog()).clickOnItem(1)
        // Long-pressing the page row opened an item dialog whose second item (index 1) opens the
        // picker. Choosing Budi sends the page to that chat.
        waitFor { a.pickerDialog?.isShowing == true }; clickInDialog("Budi")
        waitFor { ShadowToast.getTextOfLatestToast() == "Terkirim" }
        // The shared page arrives as a message whose text is the page name and category joined by
        // " · ".
        assertEquals("Kopi Enak · Kuliner", api.callAs(ani, "get_messages", mapOf("chat_id" to chat)).getJSONArray("messages").getJSONObject(0).getString("text"))
        // In the create-page dialog the first EditText is the name, and the positive button saves.
        click("+ Buat halaman")
        (shadowOf(dialog()).view as ViewGroup).allViews().filterIsInstance<EditText>()[0].setText("Toko Ani")
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Creating a page navigates to page:<id> for the new page.
        waitFor { a.currentRoute.startsWith("page:") && texts().contains("Toko Ani") }
        (a.root.textView("Posting sebagai Toko Ani") as EditText).setText("Diskon hari ini"); click("Posting")
        waitFor { texts().contains("Diskon hari ini") }
        // The post is shown as written by the page, so Toko Ani appears at least twice: in the
        // page header and on the post.
        assertTrue(texts().count { it == "Toko Ani" } >= 2)
    }

    @Test fun eventsCreateAndRespond() {
        start("events")
        click("+ Buat acara")
        // The create dialog's four EditTexts are, in order, title, time, place and description.
        val f = (shadowOf(dialog()).view as ViewGroup).allViews().filterIsInstance<EditText>()
        f[0].setText("Konser"); f[1].setText("2027-01-10 19:00"); f[2].setText("Senayan"); f[3].setText("Musik malam")
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // A new event starts with zero people going and zero interested.
        waitFor { a.events.size == 1 && texts().contains("0 akan hadir · 0 tertarik") }
        assertTrue(texts().contains("Musik malam"))
        // Tapping the title opens a details dialog that repeats the description.
        click("Konser"); assertTrue(dialogViews().any { (it as? TextView)?.text == "Musik malam" })
        click("Hadir"); waitFor { texts().contains("1 akan hadir · 0 tertarik") }
        // Hadir and Tertarik exclude each other: choosing Tertarik moves ani's response from going
        // to interested.
        click("Tertarik"); waitFor { texts().contains("0 akan hadir · 1 tertarik") }
        // Tapping Tertarik a second time clears the response, so both counts return to zero.
        click("Tertarik"); waitFor { texts().contains("0 akan hadir · 0 tertarik") }
        // The summary line joins the time and place with " · ", exactly as they were typed.
        assertEquals("2027-01-10 19:00 · Senayan", texts().first { it.contains("Senayan") })
    }
}
