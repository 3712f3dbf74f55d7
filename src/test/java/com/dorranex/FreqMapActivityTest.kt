/*
 * Drives FreqMapActivity under Robolectric and checks its sector list, band rows, band-range
 * buttons and back button through the views alone. open starts the activity with an optional lang
 * extra and drains the main looper. find walks the view tree depth first for a visible TextView
 * with exactly the given text. tap clicks that view and drains the looper again, so each change
 * shows before the asserts. Without a lang extra the labels come out in Russian; with "en" they
 * come out in English.
 */
package com.dorranex

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FreqMapActivityTest {

    private fun open(lang: String?): FreqMapActivity {
        val intent = Intent(Intent.ACTION_MAIN)
        if (lang != null) intent.putExtra("lang", lang)
        val a = Robolectric.buildActivity(FreqMapActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        return a
    }

    /** The first shown view whose text is [t], or null. */
    private fun find(v: View, t: String): TextView? {
        // A hidden view hides its whole subtree, so a collapsed description counts as absent.
        if (v.visibility != View.VISIBLE) return null
        if (v is TextView && v.text.toString() == t) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), t)?.let { return it }
        return null
    }

    private fun tap(a: FreqMapActivity, t: String) {
        // The !! makes a missing label fail the test at once.
        find(a.window.decorView, t)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun eachSectorShowsNameRangeAndBandRows() {
        val a = open(null)
        val rv = a.list
        // All eight sectors are listed when no range button has been pressed.
        assertEquals(8, rv.adapter!!.itemCount)
        val first = rv.getChildAt(0)
        for (t in listOf("Любительские КВ", "1.81–29.7 МГц", "160 м", "40 м", "20 м", "10 м"))
            assertNotNull(t, find(first, t))
    }

    @Test
    fun tapOnBandShowsThenHidesItsRangeAndDescription() {
        val a = open("en")
        val desc = "7–7.2 MHz\nDay and night contacts, CW, SSB and digital"
        tap(a, "40 m")
        assertNotNull(find(a.window.decorView, desc))
        tap(a, "40 m")
        assertNull(find(a.window.decorView, desc))
    }

    @Test
    fun bandButtonJumpsToSectorAndOptionsShowOrHideRanges() {
        val a = open("en")
        val rv = a.list
        tap(a, "Aviation")
        // Tapping "Aviation" scrolls until the sector at adapter position 3 is the first one
        // visible.
        assertEquals(3, (rv.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition())
        // HF, then UHF, each shrink the list (8 to 6, then 6 to 4), and tapping HF again gives 6.
        // The range buttons therefore toggle their sectors out and back in.
        tap(a, "HF")
        assertEquals(6, rv.adapter!!.itemCount)
        assertNull(find(a.window.decorView, "CB 27 MHz"))
        tap(a, "UHF")
        assertEquals(4, rv.adapter!!.itemCount)
        assertNull(find(a.window.decorView, "Licence-free UHF"))
        tap(a, "HF")
        assertEquals(6, rv.adapter!!.itemCount)
        assertNotNull(find(a.window.decorView, "HF amateur"))
    }

    @Test
    fun backClosesTheScreen() {
        val a = open("en")
        tap(a, "BACK")
        assertTrue(a.isFinishing)
    }
}
