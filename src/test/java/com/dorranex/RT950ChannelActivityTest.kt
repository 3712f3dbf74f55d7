package com.dorranex

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import standin.RT950Radio
import java.io.File
import java.time.Duration

/** The RT-950 channel editor's jobs, through the screen, against the stand-in radio. */
@RunWith(RobolectricTestRunner::class)
class RT950ChannelActivityTest {
    /**
     * Transmit equals receive, both tones are OFF, mode FM and power H; the other arguments are
     * the same for every channel built here.
     */
    private fun chan(name: String, rx: Long) = RT950Codec.Chan(rx, rx, "OFF", "OFF", "FM", false, "H", true, name)

    private fun radioWith(vararg ch: Pair<Int, RT950Codec.Chan>) =
        RT950Radio().also { r -> ch.forEach { (i, c) -> RT950Codec.encode(c).copyInto(r.memory, i * 32) } }

    private fun start(): RT950ChannelActivity = Robolectric.buildActivity(
        RT950ChannelActivity::class.java, Intent().putExtra("lang", "en")).setup().get()

    /**
     * Polls in real time for up to 20 s, running main-looper tasks every 10 ms so background
     * results reach the views; then fails with "timed out".
     */
    private fun waitFor(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!what()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
            shadowOf(getMainLooper()).idle()
        }
    }

    /**
     * A fresh row built with no view to reuse, so it shows the adapter's current data for the
     * shown zone or list.
     */
    private fun row(a: RT950ChannelActivity, pos: Int): View = a.b.rtChList.adapter.getView(pos, null, a.b.rtChList)
    private fun name(a: RT950ChannelActivity, pos: Int) = row(a, pos).findViewById<TextView>(R.id.tvName)!!.text.toString()
    private fun status(a: RT950ChannelActivity) = a.b.tvRtChStatus.text.toString()
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    /**
     * Tab views sit in rtChTabsRow in zone order.
     */
    private fun tab(a: RT950ChannelActivity, zone: Int) = a.b.rtChTabsRow.getChildAt(zone).performClick()

    private fun read(a: RT950ChannelActivity) {
        a.b.btnRtChRead.performClick()
        // The read button is disabled while a read runs, so its coming back marks the end.
        waitFor { a.b.btnRtChRead.isEnabled }
    }

    /** Taps a row, which selects it and opens its dialog, and cancels the dialog. */
    private fun select(a: RT950ChannelActivity, pos: Int) {
        // The tap selects the row and opens its dialog; cancelling closes the dialog and keeps the
        // selection.
        row(a, pos).performClick()
        dialog().findViewById<Button>(R.id.btnDlgCancel)!!.performClick()
    }

    private fun action(a: RT950ChannelActivity, label: String) {
        // The action buttons are the LinearLayout placed right after rtChTabs in rtChRoot, matched
        // by exact label.
        val bar = a.b.rtChRoot.getChildAt(a.b.rtChRoot.indexOfChild(a.b.rtChTabs) + 1) as LinearLayout
        (0 until bar.childCount).map { bar.getChildAt(it) as Button }.first { it.text == label }.performClick()
    }

    /**
     * Throws NoSuchElementException if the spinner has no such item.
     */
    private fun pick(sp: Spinner, item: String) = sp.setSelection((0 until sp.count).first { sp.getItemAtPosition(it) == item })

    private fun find(v: View, text: String): View? = when {
        v is TextView && v.text.toString() == text -> v
        v is ViewGroup -> (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it), text) }
        else -> null
    }

    @Test
    fun readsAll990ChannelsOverUsbByZone() {
        val a = start()
        a.b.btnRtChRead.performClick()
        // With nothing attached the read stops at once, so idling the looper is enough.
        shadowOf(getMainLooper()).idle()
        assertTrue(status(a), status(a).startsWith("No radio connected"))

        StandInUsb.attach(radioWith(0 to chan("CALL", 145_500_000), 150 to chan("RPT", 433_500_000), 989 to chan("LAST", 446_006_250)))
        read(a)
        // 3 of 990 channels are in use; the progress bar's max and final value both equal CH_SIZE,
        // the region's byte length.
        assertEquals("✓ Read: 3 channels of 990", status(a))
        assertEquals(RT950Codec.CH_SIZE, a.b.rtChProgress.max)
        assertEquals(RT950Codec.CH_SIZE, a.b.rtChProgress.progress)
        // 10 tabs of 99 rows each cover 990 channels.
        assertEquals(10, a.b.rtChTabsRow.childCount)
        assertEquals(99, a.b.rtChList.adapter.count)
        assertEquals("CALL", name(a, 0))
        assertEquals("145.50000", row(a, 0).findViewById<TextView>(R.id.tvRx)!!.text.toString())
        tab(a, 1)
        // Channel 150 lies in zone 1 (channels 99 to 197) at row 150 − 99 = 51; channel 989 lies
        // in zone 9 at row 989 − 891 = 98.
        assertEquals("RPT", name(a, 150 - 99))
        tab(a, 9)
        assertEquals("LAST", name(a, 98))
    }

    @Test
    fun writesTheEditedChannelsAfterConfirm() {
        val radio = radioWith(5 to chan("OLD", 145_000_000))
        StandInUsb.attach(radio)
        val a = start()
        read(a)
        row(a, 0).performClick()
        dialog().findViewById<EditText>(R.id.etRtName)!!.setText("NEW")
        // "438.5" becomes 438_500_000 Hz.
        dialog().findViewById<EditText>(R.id.etRtRx)!!.setText("438.5")
        dialog().findViewById<Button>(R.id.btnDlgSave)!!.performClick()

        a.b.btnRtChWrite.performClick()
        // The write starts only from the confirm dialog's positive button.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor { status(a) == "✓ Channels written to the radio" }
        assertTrue(a.b.btnRtChRead.isEnabled)
        // Channel 0 holds the edit and channel 5 is untouched, while the radio's first CH_SIZE
        // bytes equal the screen's region.
        assertEquals(chan("NEW", 438_500_000), RT950Codec.decode(radio.memory, 0))
        assertEquals("OLD", RT950Codec.decode(radio.memory, 5 * 32)!!.name)
        assertArrayEquals(a.region, radio.memory.copyOf(RT950Codec.CH_SIZE))
    }

    @Test
    fun editsClearsAndCancelsOneChannel() {
        // No read first: the region is edited without any radio attached.
        val a = start()
        row(a, 3).performClick()
        var d = dialog()
        d.findViewById<EditText>(R.id.etRtName)!!.setText("ALPHA")
        d.findViewById<EditText>(R.id.etRtRx)!!.setText("145.5")
        // A comma is read as a decimal point, so "145,1" becomes 145_100_000.
        d.findViewById<EditText>(R.id.etRtTx)!!.setText("145,1")
        pick(d.findViewById(R.id.spRtRxTone)!!, "88.5")
        pick(d.findViewById(R.id.spRtTxTone)!!, "D023N")
        pick(d.findViewById(R.id.spRtPwr)!!, "L")
        pick(d.findViewById(R.id.spRtMod)!!, "AM")
        pick(d.findViewById(R.id.spRtBw)!!, "12.5k")
        d.findViewById<Button>(R.id.btnDlgSave)!!.performClick()
        assertFalse(d.isShowing)
        val saved = RT950Codec.Chan(145_500_000, 145_100_000, "88.5", "D023N", "AM", true, "L", true, "ALPHA")
        assertEquals(saved, RT950Codec.decode(a.region, 3 * 32))
        assertEquals("ALPHA", name(a, 3))

        row(a, 3).performClick()
        d = dialog()
        assertEquals("88.5", d.findViewById<Spinner>(R.id.spRtRxTone)!!.selectedItem)
        // An unparsable frequency keeps the dialog open, sets "Invalid frequency" as the status
        // and leaves the record as saved.
        d.findViewById<EditText>(R.id.etRtRx)!!.setText("14x")
        d.findViewById<Button>(R.id.btnDlgSave)!!.performClick()
        assertTrue(d.isShowing)
        assertEquals("Invalid frequency", status(a))
        d.findViewById<Button>(R.id.btnDlgCancel)!!.performClick()
        assertFalse(d.isShowing)
        assertEquals(saved, RT950Codec.decode(a.region, 3 * 32))

        row(a, 3).performClick()
        // Clear empties the record, so decode gives null and the row shows "—".
        dialog().findViewById<Button>(R.id.btnDlgClear)!!.performClick()
        assertNull(RT950Codec.decode(a.region, 3 * 32))
        assertEquals("—", name(a, 3))
    }

    @Test
    fun copiesPastesMovesDeletesAndClears() {
        StandInUsb.attach(radioWith(0 to chan("A", 145_000_000), 1 to chan("B", 146_000_000), 2 to chan("C", 147_000_000)))
        val a = start()
        read(a)
        select(a, 0); action(a, "COPY")
        // PASTE copies into the selected row and the source keeps its channel; MOVE below empties
        // the source.
        select(a, 5); action(a, "PASTE")
        assertEquals("A", name(a, 5))
        assertEquals("A", name(a, 0))

        select(a, 1); action(a, "COPY")
        select(a, 7); action(a, "MOVE")
        assertEquals("B", name(a, 7))
        assertEquals("—", name(a, 1))

        select(a, 0); action(a, "DEL")
        assertEquals("—", name(a, 0))

        // After ✕, COPY takes the whole zone: pasted into zone 2 it puts C at row 2 and A at row
        // 5, as in zone 0.
        action(a, "✕"); action(a, "COPY")
        tab(a, 2); action(a, "PASTE")
        assertEquals("C", name(a, 2))
        assertEquals("A", name(a, 5))

        // CLEAR empties every row of the shown zone only; zone 0 still has B at row 7.
        action(a, "CLEAR")
        assertTrue((0 until 99).all { name(a, it) == "—" })
        tab(a, 0)
        assertEquals("B", name(a, 7))
    }

    @Test
    fun opensAndSavesImageFilesDefaultImageAndView() {
        val a = start()
        // All 0xFF except channel 100, which is row 1 of zone 1.
        val img = ByteArray(RT950Codec.CH_SIZE) { 0xFF.toByte() }
        RT950Codec.encode(chan("FILE", 439_000_000)).copyInto(img, 100 * 32)
        val src = File(a.cacheDir, "in.bin").apply { writeBytes(img) }
        val out = File(a.cacheDir, "out.bin")
        val sa = shadowOf(a)

        a.b.btnRtChOpen.performClick()
        // Answers the file picker with a file: uri, which the screen reads as the new region.
        sa.receiveResult(sa.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(src)))
        tab(a, 1)
        assertEquals("FILE", name(a, 1))

        // The view toggle hides the tabs and lists all 990 channels, so channel 100 is row 100.
        a.b.btnRtView.performClick()
        assertEquals(View.GONE, a.b.rtChTabs.visibility)
        assertEquals(990, a.b.rtChList.adapter.count)
        assertEquals("FILE", name(a, 100))

        a.b.btnRtChSaveFile.performClick()
        sa.receiveResult(sa.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(out)))
        // Saving writes the region back byte for byte.
        assertArrayEquals(img, out.readBytes())

        // Loading the default image leaves channel 100 empty.
        a.b.btnRtDefImg.performClick()
        assertEquals("—", name(a, 100))

        // A 100-byte file is shorter than the region and is refused.
        src.writeBytes(ByteArray(100))
        a.b.btnRtChOpen.performClick()
        sa.receiveResult(sa.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(src)))
        assertTrue(status(a), status(a).startsWith("Not an RT-950 channel image"))
    }

    @Test
    fun readsOverBluetoothLeFromThePickedRadio() {
        // StandInBle.add makes this radio found by the scan; both permissions are granted so
        // scanning and connecting can run.
        StandInBle.add(radioWith(42 to chan("BLE", 145_750_000)))
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
        val a = start()
        a.b.btnRtChBt.performClick()
        // Advancing SCAN_MS lets the scan run its full time before the device list shows.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(RT950ChannelActivity.SCAN_MS))
        val list = dialog()
        assertEquals(1, list.listView.count)
        list.listView.performItemClick(null, 0, 0)
        // The BT button text starts with "BT ✓" once connected, and the next read goes over BLE.
        waitFor { a.b.btnRtChBt.text.startsWith("BT ✓") }
        read(a)
        assertEquals("BLE", name(a, 42))
    }

    @Test
    fun leavingWithUnsavedEditsAsksFirst() {
        val clean = start()
        // With no edits, back finishes at once.
        clean.onBackPressedDispatcher.onBackPressed()
        assertTrue(clean.isFinishing)

        val a = start()
        // Loading the default image counts as an unsaved change, so back asks first and YES
        // leaves.
        a.b.btnRtDefImg.performClick()
        a.onBackPressedDispatcher.onBackPressed()
        assertFalse(a.isFinishing)
        find(ShadowDialog.getLatestDialog().window!!.decorView, "YES")!!.performClick()
        assertTrue(a.isFinishing)
    }
}
