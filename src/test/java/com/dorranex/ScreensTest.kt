/*
 * Exercises InfoActivity, InstructionActivity, KaViewActivity and KaLcdView under Robolectric,
 * with serial devices attached through StandInUsb. idleUntil polls a condition while idling the
 * main looper, so work done on other threads can post its result before each assertion. The KaView
 * tests run a real connect and disconnect, and their finally blocks destroy the activity and
 * detach the device so that no link outlives its test. The last test pins the framebuffer layout
 * that KaLcdView reads.
 */
package com.dorranex

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.shadows.ShadowToast
import standin.ScreenRadio
import standin.SerialDevice
import java.io.File
import java.time.Duration
import java.util.concurrent.atomic.AtomicInteger

@RunWith(RobolectricTestRunner::class)
class ScreensTest {
    /**
     * Polls every 10 ms for up to 5 seconds; the failure text names the awaited step and adds the
     * latest toast, which may show what the screen reported instead.
     */
    private fun idleUntil(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!cond()) {
            assertTrue("timed out: $what " + ShadowToast.getTextOfLatestToast(), System.currentTimeMillis() < end)
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** English texts, a manual saved to Downloads and one opened in a viewer, the links, back. */
    @Test
    fun infoSpeaksTheChosenLanguageOffersTheManualsAndOpensTheLinks() {
        val app = RuntimeEnvironment.getApplication()
        // The "lang" extra selects English for the texts asserted next.
        val a = Robolectric.buildActivity(InfoActivity::class.java,
            Intent(app, InfoActivity::class.java).putExtra("lang", "en")).setup().get()
        assertEquals(" INFO", a.findViewById<TextView>(R.id.tvInfoTitle).text.toString())
        assertEquals(a.getString(R.string.info_text_en), a.findViewById<TextView>(R.id.tvInfoText).text.toString())
        assertEquals("TELEGRAM", a.findViewById<TextView>(R.id.btnTg).text.toString())

        // Opens the list dialog behind a button and clicks the item at that index.
        fun pick(button: Int, item: Int): AlertDialog {
            a.findViewById<View>(button).performClick()
            val dialog = ShadowDialog.getLatestDialog() as AlertDialog
            dialog.listView.performItemClick(null, item, item.toLong())
            return dialog
        }
        // Item 0 saves the manual: exactly one MediaStore insert into Downloads with the PDF mime
        // type, confirmed by the toast naming ka52m_en.pdf.
        pick(R.id.btnFirmwareKa50, 0)
        idleUntil("saved toast") { ShadowToast.getTextOfLatestToast() == "Saved: ka52m_en.pdf" }
        val insert = shadowOf(a.contentResolver).insertStatements.single()
        assertEquals(MediaStore.Downloads.EXTERNAL_CONTENT_URI, insert.uri)
        assertEquals("application/pdf", insert.contentValues.getAsString(MediaStore.Downloads.MIME_TYPE))

        // Item 1 opens it instead: a chooser wraps a VIEW intent with the PDF type and a read
        // grant, and the content behind its Uri must equal the bundled su75_en.pdf asset.
        pick(R.id.btnFirmwareSu75, 1)
        idleUntil("viewer chooser") { shadowOf(a).peekNextStartedActivity() != null }
        val chooser = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val view = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("application/pdf", view.type)
        assertTrue(view.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        val shared = a.contentResolver.openInputStream(view.data!!)!!.use { it.readBytes() }
        assertTrue(shared.contentEquals(a.assets.open("su75_en.pdf").use { it.readBytes() }))

        // Each link button must fire ACTION_VIEW at its string resource's URL, which must be https
        // with a non-empty host.
        for ((button, url) in listOf(R.id.btnTg to R.string.url_tg, R.id.btnMax to R.string.url_max,
                R.id.btnYoutube to R.string.url_youtube, R.id.btnRutube to R.string.url_rutube)) {
            a.findViewById<View>(button).performClick()
            val open = shadowOf(a).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, open.action)
            assertEquals(Uri.parse(a.getString(url)), open.data)
            assertTrue(open.data!!.scheme == "https" && !open.data!!.host.isNullOrEmpty())
        }
        a.findViewById<View>(R.id.btnInfoBack).performClick()
        assertTrue(a.isFinishing)
    }

    /** The bundled page, and the light-theme script sets variables the page is styled from. */
    @Test
    fun instructionShowsTheBundledPageRestyledForTheLightTheme() {
        // Set before the activity is built, so that it starts in the light theme.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        val a = Robolectric.buildActivity(InstructionActivity::class.java).setup().get()
        val web = a.findViewById<WebView>(R.id.webViewInstruction)
        val url = shadowOf(web).lastLoadedUrl
        assertEquals("file:///android_asset/readmeKA52.html", url)
        val page = a.assets.open(url.substringAfterLast('/')).bufferedReader().readText()

        // The shadow WebView renders nothing, so onPageFinished is called by hand to make the
        // activity's client run its script.
        shadowOf(web).webViewClient.onPageFinished(web, url)
        val script = shadowOf(web).lastEvaluatedJavascript
        // Collects each '--name' passed to setProperty; all 11 must appear in the page as
        // var(--name), so renaming a variable on one side only fails here.
        val vars = Regex("setProperty\\('(--[a-z-]+)'").findAll(script).map { it.groupValues[1] }.toList()
        assertEquals(11, vars.size)
        for (v in vars) assertTrue(v, page.contains("var($v)"))
        assertTrue(page.contains("class=\"nav\"") && page.contains("class=\"bottom-dock\""))

        a.findViewById<View>(R.id.btnInstrBack).performClick()
        assertTrue(a.isFinishing)
    }

    /** Permission, live screen, keys short and long, grid, screenshot, disconnect. */
    @Test
    fun kaViewShowsTheRadioScreenSendsKeysAndSavesAScreenshot() {
        val radio = ScreenRadio()
        // permission = false makes connect go through the USB permission request, which is
        // broadcast under the action named below.
        val usb = StandInUsb.attach(radio, permission = false)
        val screen = Robolectric.buildActivity(KaViewActivity::class.java).setup()
        val a = screen.get()
        val connect = a.findViewById<Button>(R.id.btnKaConnect)
        val status = a.findViewById<TextView>(R.id.tvKaViewStatus)
        val lcd = a.findViewById<KaLcdView>(R.id.kaLcdView)
        val action = "com.dorranex.USB_PERM_KAVIEW"
        try {
            connect.performClick()
            assertEquals("Запрос разрешения USB...", status.text.toString())
            // The system can only add its answer to a mutable PendingIntent.
            val asked = PendingIntent.getBroadcast(a, 99, Intent(action).setPackage(a.packageName),
                PendingIntent.FLAG_NO_CREATE or PendingIntent.FLAG_MUTABLE)
            assertFalse(shadowOf(asked).isImmutable)
            StandInUsb.answerPermission(action, usb, true)

            // Opposite corners lit means a whole 128 × 64 frame has arrived.
            idleUntil("first frame") { lcd.isLit(0, 0) && lcd.isLit(127, 63) }
            assertEquals("DISCONNECT", connect.text.toString())
            // Row 32 between the border columns is snapshotted and must change, which shows that
            // frames keep coming after the first.
            val row = (1..126).map { lcd.isLit(it, 32) }
            idleUntil("screen update") { (1..126).map { lcd.isLit(it, 32) } != row }
            assertTrue(radio.keepalives() > 0)

            fun touch(id: Int, vararg actions: Int) {
                val v = a.findViewById<View>(id)
                for (act in actions) v.dispatchTouchEvent(MotionEvent.obtain(0, 0, act, 1f, 1f, 0))
            }
            // Holding MENU with the clock moved on by 900 ms sends a long press before ACTION_UP;
            // a quick down and up on K5 sends a short one, giving codes 0x01 long, then 0x0A
            // short.
            touch(R.id.btnKMenu, MotionEvent.ACTION_DOWN)
            ShadowSystemClock.advanceBy(Duration.ofMillis(900))
            idleUntil("long press") { radio.keys().isNotEmpty() }
            touch(R.id.btnKMenu, MotionEvent.ACTION_UP)
            touch(R.id.btnK5, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)
            idleUntil("short press") { radio.keys().size == 2 }
            assertEquals(listOf(0x01 to true, 0x0A to false), radio.keys().map { it.code to it.longPress })
            idleUntil("key status") { status.text.toString() == "SHORT kc=0A" }

            // Each click flips gridOn and swaps the button background between the accent and off
            // drawables.
            val grid = a.findViewById<Button>(R.id.btnGrid)
            grid.performClick()
            assertTrue(lcd.gridOn)
            assertEquals(R.drawable.bg_rounded_accent, shadowOf(grid.background).createdFromResId)
            grid.performClick()
            assertFalse(lcd.gridOn)
            assertEquals(R.drawable.bg_rounded_off, shadowOf(grid.background).createdFromResId)

            // The screenshot asks for a place with ACTION_CREATE_DOCUMENT; the suggested title
            // names a cache file, and the PNG must be written there non-empty.
            a.findViewById<View>(R.id.btnScreenshot).performClick()
            idleUntil("save dialog") { shadowOf(a).peekNextStartedActivityForResult() != null }
            val ask = shadowOf(a).nextStartedActivityForResult.intent
            assertEquals(Intent.ACTION_CREATE_DOCUMENT, ask.action)
            val png = File(a.cacheDir, ask.getStringExtra(Intent.EXTRA_TITLE)!!)
            shadowOf(a).receiveResult(ask, Activity.RESULT_OK, Intent().setData(Uri.fromFile(png)))
            idleUntil("saved") { ShadowToast.getTextOfLatestToast() == "Сохранено ✓" }
            assertTrue(png.length() > 0)

            connect.performClick()
            assertEquals("CONNECT", connect.text.toString())
            assertEquals("Отключено", status.text.toString())
            // Traffic is first left to settle for 300 ms; the keepalive count must then stay the
            // same over the next 300 ms, so keepalives stop with the link.
            Thread.sleep(300)
            val heard = radio.keepalives()
            Thread.sleep(300)
            assertEquals(heard, radio.keepalives())
        } finally {
            // Destroying the activity and detaching the device keep its threads and USB state out
            // of later tests.
            screen.destroy()
            StandInUsb.detach(usb)
        }
    }

    /** A radio that sends nothing until spoken to still gets its keepalives. */
    @Test
    fun kaViewKeepsTheLinkAliveWhileTheRadioIsSilent() {
        // This device counts the writes it gets and never sends anything; three writes must still
        // arrive, so keepalives do not wait for incoming data.
        val heard = AtomicInteger()
        val usb = StandInUsb.attach(object : SerialDevice() { override fun onReceive(data: ByteArray) { heard.incrementAndGet() } })
        val screen = Robolectric.buildActivity(KaViewActivity::class.java).setup()
        try {
            screen.get().findViewById<Button>(R.id.btnKaConnect).performClick()
            idleUntil("keepalives") { heard.get() >= 3 }
        } finally {
            screen.destroy()
            StandInUsb.detach(usb)
        }
    }

    /** The 1024-byte image is 8 pages of 128 columns, bit 0 of a byte on top. */
    @Test
    fun lcdReadsPagesOfColumnsWithBit0OnTop() {
        val lcd = KaLcdView(RuntimeEnvironment.getApplication())
        val fb = ByteArray(1024)
        // Byte page * 128 + x holds column x of that page, with bit b lighting y = page * 8 + b:
        // 0x04 at page 1, x 5 is bit 2, so y = 10; 0x80 at page 7, x 127 is bit 7, so y = 63.
        fb[1 * 128 + 5] = 0x04
        fb[7 * 128 + 127] = 0x80.toByte()
        lcd.updateFramebuffer(fb)
        val lit = (0 until 64).flatMap { y -> (0 until 128).filter { x -> lcd.isLit(x, y) }.map { it to y } }
        assertEquals(listOf(5 to 10, 127 to 63), lit)
    }
}
