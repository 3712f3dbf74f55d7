/*
 * Runs ChannelEditorActivity under Robolectric in English and checks each job through its buttons
 * and dialogs: connecting and detecting firmware, reading, writing and the reboot wait, opening
 * and saving files, channel and band edits, mode switching, leaving with changes, history, app
 * slots, the welcome text, and the variant and FM dialogs. Radio work runs on real background
 * threads, so tests attach a K5Radio through StandInUsb and poll with waitFor, which advances the
 * main looper between checks.
 */
package com.dorranex

import android.app.Activity
import android.app.Dialog
import android.content.ContentUris
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.K5Radio
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.time.Duration

/** The channel editor's jobs, each from the screen against the stand-in K5 radio. */
@RunWith(RobolectricTestRunner::class)
class ChannelEditorActivityTest {
    private lateinit var a: ChannelEditorActivity
    private var screen: ActivityController<ChannelEditorActivity>? = null

    /**
     * Runs before and after each test so that no screen, port or reconnect flag in the shared
     * UsbPortHolder carries over.
     */
    @Before @After
    fun reset() {
        screen?.pause()?.stop()?.destroy()   // a live screen would follow later tests' theme changes
        screen = null
        UsbPortHolder.INSTANCE.setWaitingReconnect(false)
        UsbPortHolder.INSTANCE.port = null
    }

    /**
     * English texts let the status and button assertions match.
     */
    private fun launch() = Robolectric.buildActivity(ChannelEditorActivity::class.java, Intent().putExtra("lang", "en")).setup()
        .also { screen = it }.get()

    /**
     * Advances the main looper by 20 ms of virtual time, running the posted UI work that has come
     * due.
     */
    private fun tick() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

    /**
     * Polls in real time for up to 15 s; each round sleeps so background threads can progress,
     * then ticks the looper, and the timeout message carries the status text.
     */
    private fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out: $what; status: ${status()}" }
            Thread.sleep(5)
            tick()
        }
    }

    private fun start(radio: K5Radio? = null): ChannelEditorActivity {
        // The radio is attached before launch so that the screen finds it while starting.
        radio?.let { StandInUsb.attach(it) }
        a = launch()
        tick()
        // Waits for the firmware probe only when a radio was attached.
        if (radio != null) waitFor("firmware probed") { a.liveFwString != null }
        return a
    }

    private fun status() = a.binding.tvChStatus.text.toString()
    /**
     * Always the most recently shown dialog, so each call must follow the action that opens it.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as AlertDialog
    /**
     * Matches the button text exactly, and fails the test through !! when no such button exists.
     */
    private fun click(d: Dialog, text: String) = find(d.window!!.decorView) { it is Button && it.text.toString() == text }!!.performClick()
    /**
     * Depth-first search that returns the first view, the root included, that passes test.
     */
    private fun find(v: View, test: (View) -> Boolean): View? =
        if (test(v)) v else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), test) } }

    /**
     * Scrolls, then forces a measure and layout at 1000 × 3000 so that the holder for pos is
     * bound; without a layout pass, findViewHolderForAdapterPosition finds nothing.
     */
    private fun row(rv: RecyclerView, pos: Int): View {
        rv.scrollToPosition(pos)
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1000, 3000)
        return rv.findViewHolderForAdapterPosition(pos)!!.itemView
    }

    /**
     * Selects the entry equal to item; a missing entry makes first throw.
     */
    private fun pick(d: Dialog, id: Int, item: String) = d.findViewById<Spinner>(id)!!.let { sp ->
        sp.setSelection((0 until sp.count).first { sp.getItemAtPosition(it) == item })
    }

    /** Dialog buttons answer through a message, so the looper runs once after the click. */
    private fun answer(button: Int) { dialog().getButton(button).performClick(); tick() }
    /**
     * Clicks row i of an item dialog's list, passing a null view and id 0.
     */
    private fun item(d: AlertDialog, i: Int) = d.listView.performItemClick(null, i, 0)

    /** Answers the next file picker the screen starts with uri. */
    private fun answerPicker(uri: Uri) {
        // Takes the next intent started for a result, which is the picker the screen just opened.
        val started = shadowOf(a).nextStartedActivityForResult
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    @Test
    fun connectsDetectsTheFirmwareAndReadsTheImage() {
        val radio = K5Radio(K5Radio.OURO)
        val img = ByteArray(0x8800)
        // Channel 3 is packed into an image that the radio holds from address 0x2000.
        ChannelParser.packChannel(img, chan(3, 446.00625, "PMR1"), EditorMode.OURO_KA52M)
        img.copyInto(radio.memory, 0x2000)
        // Attached without permission, so the screen has to ask first.
        val usb = StandInUsb.attach(radio, permission = false)
        a = launch()
        waitFor("permission asked") { status().contains("permission") }
        StandInUsb.answerPermission(a.ACTION_USB_PERMISSION_CE, usb, true)
        // The OURO firmware string leads to KA-52M mode, which shows the bands tab.
        waitFor("KA-52M detected") { a.editorMode == EditorMode.OURO_KA52M }
        assertEquals(View.VISIBLE, a.binding.tabBands.visibility)

        a.binding.btnChLoad.performClick()
        waitFor("image read") { a.channels.getOrNull(3)?.name == "PMR1" }
        assertEquals("PMR1", row(a.binding.rvChannels, 3).findViewById<TextView>(R.id.tvChName).text)
        // The image read back equals what the radio held.
        assertArrayEquals(img, a.originalData)

        StandInUsb.detach(usb)
        waitFor("detach shown") { status().contains("USB disconnected") }
        // After a detach, loading is disabled.
        assertFalse(a.binding.btnChLoad.isEnabled)
        StandInUsb.attach(radio)
        // Refresh reconnects to the re-attached radio, and the channels read earlier survive.
        a.binding.btnChRefresh.performClick()
        waitFor("reconnected") { a.usbPort != null && a.binding.btnChLoad.isEnabled }
        assertEquals("PMR1", a.channels[3]?.name)
    }

    @Test
    fun writesAfterConfirmWaitsForTheRebootAndSaysSo() {
        val radio = K5Radio(K5Radio.STANDARD)
        val usb = StandInUsb.attach(radio)
        start()
        waitFor("connected") { a.liveFwString == K5Radio.STANDARD }
        // Edits configData directly and marks it dirty instead of going through the dialog.
        ChannelParser.packChannel(a.configData!!, chan(0, 145.5, "CALL"), EditorMode.STANDARD)
        a.markDirty()
        a.binding.btnChWrite.performClick()
        answer(DialogInterface.BUTTON_POSITIVE)
        // After writing, the screen waits for the radio to reconnect, with loading enabled again.
        waitFor("written") { UsbPortHolder.INSTANCE.waitingReconnect && a.binding.btnChLoad.isEnabled }
        assertEquals("CALL", ChannelParser.parseChannel(radio.memory, 0, EditorMode.STANDARD)?.name)

        // Detaching and reattaching plays the reboot; the screen reports the wait, then shows a
        // Written toast and clears the unsaved flag.
        StandInUsb.detach(usb)
        waitFor("reboot wait shown") { status().contains("Waiting for radio reboot") }
        StandInUsb.attach(radio)
        waitFor("back online") { ShadowToast.getTextOfLatestToast()?.contains("Written") == true }
        assertFalse(a.unsaved)
    }

    @Test
    fun opensAFileAndSavesItToDownloadsAndToAFile() {
        start()
        assertTrue(a.isDefaultAssetLoaded)
        // Without a radio, the default image, here 0x1E00 zero bytes, is loaded.
        assertArrayEquals(ByteArray(0x1E00), a.configData)
        val img = ByteArray(0x1E00)
        ChannelParser.packChannel(img, chan(5, 433.5, "FILE"), EditorMode.STANDARD)
        val uri = Uri.parse("content://test/in.bin")
        // The picked uri serves this image through the shadow content resolver.
        shadowOf(a.contentResolver).registerInputStream(uri, ByteArrayInputStream(img))
        a.binding.btnChLoadFile.performClick()
        answerPicker(uri)
        waitFor("file loaded") { a.channels[5]?.name == "FILE" }

        val cr = shadowOf(a.contentResolver)
        val toDownloads = ByteArrayOutputStream()
        // Catches what the screen writes to Downloads, registered at that collection's uri with id
        // 1.
        cr.registerOutputStream(ContentUris.withAppendedId(MediaStore.Downloads.EXTERNAL_CONTENT_URI, 1), toDownloads)
        a.binding.btnChSave.performClick()
        // Item 1 of the save dialog saves to Downloads; item 0, used below, asks for a file
        // through the picker.
        item(dialog(), 1)
        waitFor("saved to Downloads") { status().contains("Downloads: channels_k5.bin") }
        assertArrayEquals(img, toDownloads.toByteArray())

        val file = Uri.parse("content://test/out.bin")
        val toFile = ByteArrayOutputStream().also { cr.registerOutputStream(file, it) }
        a.binding.btnChSave.performClick()
        item(dialog(), 0)
        answerPicker(file)
        waitFor("saved to a file") { status() == "OK: Saved" }
        assertArrayEquals(img, toFile.toByteArray())
    }

    @Test
    fun editsOneChannelThenSeveral() {
        start()
        row(a.binding.rvChannels, 0).performClick()
        val d = dialog()
        d.findViewById<EditText>(R.id.etChName)!!.setText("CALL")
        // 2000 MHz is rejected with an out-of-range status, and the dialog stays open.
        d.findViewById<EditText>(R.id.etChFreq)!!.setText("2000")
        d.findViewById<Button>(R.id.btnDlgSave)!!.performClick()
        assertTrue(status().contains("out of range"))
        assertTrue(d.isShowing)
        d.findViewById<EditText>(R.id.etChFreq)!!.setText("145.5")
        pick(d, R.id.spChMode, "AM")
        // The looper runs after the mode change, before the bandwidth is picked.
        tick()
        pick(d, R.id.spChBw, "N")
        pick(d, R.id.spTxCtcss, "88.5")
        d.findViewById<Button>(R.id.btnDlgSave)!!.performClick()
        val c = ChannelParser.parseChannel(a.configData!!, 0, EditorMode.STANDARD)!!
        // AM with narrow bandwidth is stored as the mode NAM.
        assertEquals(listOf("CALL", "NAM", "88.5"), listOf(c.name, c.mode, c.txCtcss))
        assertEquals(145.5, c.freqMhz, 1e-9)

        ChannelParser.packChannel(a.configData!!, chan(2, 446.1, "B"), EditorMode.STANDARD)
        // Channel 2 is packed straight into configData, then the list is reloaded from it.
        ChannelEditorActivity.populateFromConfig(a)
        // The long press on row 0 starts a selection, the tap adds row 2, and the long press on
        // row 2 opens the action dialog.
        row(a.binding.rvChannels, 0).performLongClick()
        row(a.binding.rvChannels, 2).performClick()
        row(a.binding.rvChannels, 2).performLongClick()
        click(dialog(), "EDIT")
        pick(dialog(), R.id.spChPower, "L")
        dialog().findViewById<Button>(R.id.btnDlgSave)!!.performClick()
        // The power edit reached both selected channels, while channel 0 kept its mode.
        assertEquals(listOf("L", "L"), listOf(0, 2).map { a.channels[it]!!.power })
        assertEquals("NAM", a.channels[0]!!.mode)

        // Two long presses on row 1 select it and open the actions; only that row is deleted.
        row(a.binding.rvChannels, 1).performLongClick()
        row(a.binding.rvChannels, 1).performLongClick()
        click(dialog(), "DELETE")
        assertEquals(listOf("CALL", "B", null), (0..2).map { a.channels[it]?.name })
        assertTrue(a.unsaved)
    }

    @Test
    fun editsCopiesAndPastesBands() {
        start()
        a.switchMode(EditorMode.OURO_KA52M, arrayOf(a.binding.btnModeKa52m, a.binding.btnModeSu75))
        a.binding.tabBands.performClick()
        row(a.binding.rvBands, 0).performClick()
        val d = dialog()
        d.findViewById<EditText>(R.id.etBandName)!!.setText("AIR")
        d.findViewById<EditText>(R.id.etBandLo)!!.setText("137")
        // An upper edge below the lower edge is refused.
        d.findViewById<EditText>(R.id.etBandHi)!!.setText("118")
        pick(d, R.id.spBandMode, "AM")
        d.findViewById<Button>(R.id.btnDlgSave)!!.performClick()
        assertTrue(status().contains("upper edge"))
        d.findViewById<EditText>(R.id.etBandLo)!!.setText("108")
        d.findViewById<EditText>(R.id.etBandHi)!!.setText("137")
        d.findViewById<Button>(R.id.btnDlgSave)!!.performClick()
        // The band is checked as parsed back from configData, not from the list.
        assertEquals(Band(0, "AIR", 108.0, 137.0, "AM", 12.5), ChannelParser.parseBand(a.configData!!, 0, EditorMode.OURO_KA52M))

        row(a.binding.rvBands, 0).performLongClick()
        row(a.binding.rvBands, 0).performLongClick()
        // Band 0 is copied, the selection is cleared, bands 3 and 4 are selected, and the copy is
        // pasted over both.
        click(dialog(), "COPY")
        click(dialog(), "SELECT NONE")
        row(a.binding.rvBands, 3).performLongClick()
        row(a.binding.rvBands, 4).performClick()
        row(a.binding.rvBands, 4).performLongClick()
        click(dialog(), "PASTE")
        assertEquals(listOf("AIR", "AIR"), listOf(3, 4).map { ChannelParser.parseBand(a.configData!!, it, EditorMode.OURO_KA52M)!!.name })
        assertEquals(108.0, a.bands[4].loMhz, 1e-9)
    }

    @Test
    fun switchesTheModeByHandAfterAConfirm() {
        start()
        // Each mode change asks for confirmation.
        a.binding.btnModeSu75.performClick()
        answer(DialogInterface.BUTTON_POSITIVE)
        assertEquals(EditorMode.SU75, a.editorMode)
        assertTrue(status().contains("IMAGE: default_su75.bin"))
        a.binding.btnModeKa52m.performClick()
        // Cancelling keeps SU75.
        answer(DialogInterface.BUTTON_NEGATIVE)
        assertEquals(EditorMode.SU75, a.editorMode)
        // Pressing the active mode's button again and confirming returns to STANDARD.
        a.binding.btnModeSu75.performClick()
        answer(DialogInterface.BUTTON_POSITIVE)
        assertEquals(EditorMode.STANDARD, a.editorMode)
    }

    @Test
    fun leavingWithChangesOffersDiscardAndExit() {
        start()
        a.configData!![0] = 1
        a.markDirty()
        a.onBackPressedDispatcher.onBackPressed()
        // Discarding restores the loaded image and clears the unsaved flag.
        click(dialog(), "DISCARD CHANGES")
        assertEquals(0.toByte(), a.configData!![0])
        assertFalse(a.unsaved)
        // Even without changes, back asks REALLY EXIT? before leaving.
        a.onBackPressedDispatcher.onBackPressed()
        assertTrue(find(dialog().window!!.decorView) { it is TextView && it.text == "REALLY EXIT?" } != null)
        dialog().dismiss()
        a.markDirty()
        // The back button offers the same unsaved-changes choice as system back.
        a.binding.btnChBack.performClick()
        click(dialog(), "EXIT WITHOUT SAVING")
        assertTrue(a.isFinishing)
    }

    @Test
    fun readsTheSpectrumHistory() {
        val radio = K5Radio(K5Radio.STANDARD)
        // Writes record i as 16 bytes from 0xA800: a little-endian 32-bit frequency in 10 Hz units
        // at +0, 32-bit seconds at +4 and a 16-bit RSSI at +8.
        fun rec(i: Int, f10Hz: Int, secs: Int, rssi: Int) {
            for (k in 0..3) { radio.memory[0xA800 + i * 16 + k] = (f10Hz shr 8 * k).toByte(); radio.memory[0xA804 + i * 16 + k] = (secs shr 8 * k).toByte() }
            radio.memory[0xA808 + i * 16] = rssi.toByte(); radio.memory[0xA809 + i * 16] = (rssi shr 8).toByte()
        }
        // 14550000 × 10 Hz is 145.5 MHz, and 3725 s is 1 h 2 min 5 s, shown as 01:02:05.
        rec(0, 14550000, 3725, 87)
        rec(1, 43350000, 59, 120)
        start(radio)
        a.binding.tabHistory.performClick()
        waitFor("history read") { status().contains("History: 2 records") }
        assertEquals(View.VISIBLE, a.binding.rvHistory.visibility)
        val first = (row(a.binding.rvHistory, 0) as TextView).text.toString()
        assertTrue(first, first.contains("145.50000 MHz") && first.contains("RSSI   87") && first.endsWith("01:02:05"))
        // Filling both records with 0xFF makes the history empty.
        radio.memory.fill(-1, 0xA800, 0xA820)
        a.binding.tabHistory.performClick()
        waitFor("empty history") { status() == "HISTORY EMPTY" }
    }

    @Test
    fun writesErasesAndLoadsAppSlots() {
        val radio = K5Radio(K5Radio.STANDARD)
        // Slot i starts at 0x10000 + i × 0x2000, and the screen labels index i as i + 1.
        val slot = { i: Int -> 0x10000 + i * 0x2000 }
        // Seeds slot index 12 so that it reads as used, named KEEP.
        radio.memory[slot(12)] = 16; radio.memory.fill(0, slot(12) + 1, slot(12) + 4)
        "KEEP".toByteArray().copyInto(radio.memory, slot(12) + 16)
        start(radio)
        a.binding.btnApps.performClick()
        waitFor("slots read") { status().contains("1 of 36 used") }
        val apps = dialog()
        fun slotBtn(label: String) = find(apps.window!!.decorView) { it is Button && it.text == label } as Button
        // Calling slotBtn alone asserts that the label exists, because the cast fails on a missing
        // button.
        slotBtn("13: KEEP")

        val uri = Uri.parse("content://test/app.bin")
        shadowOf(a.contentResolver).registerInputStream(uri, ByteArrayInputStream("MY APP".toByteArray() + ByteArray(100)))
        slotBtn("7: empty").performClick()
        // Item 0 writes an app from the picked file.
        item(dialog(), 0)
        answerPicker(uri)
        waitFor("app written") { status().contains("Slot 7 written") }
        slotBtn("7: MY APP")

        // Bank 2 is slots 7..12 (indexes 6..11); its progress runs over six slots.
        val erase2 = ArrayList<View>().also { l -> apps.window!!.decorView.findViewsWithText(l, "ERASE BANK", View.FIND_VIEWS_WITH_TEXT) }[1]
        erase2.performClick()
        // Progress is posted apart from the coroutine that sets the status, so wait for both.
        waitFor("bank 2 erased") { status().contains("Block 2 cleared") && a.progressBar.progress == 6 * 0x2000 }
        assertEquals(6 * 0x2000, a.progressBar.max)
        assertEquals(a.progressBar.max, a.progressBar.progress)
        // Slot index 6 is erased to 0xFF, while index 12, outside bank 2, keeps its data.
        assertEquals(-1, radio.memory[slot(6)].toInt())
        assertEquals(16, radio.memory[slot(12)].toInt())
        slotBtn("7: empty")

        slotBtn("13: KEEP").performClick()
        // Item 1 erases the chosen slot.
        item(dialog(), 1)
        waitFor("slot erased") { status().contains("Slot 13 cleared") }

        click(apps, "RECOMMENDED")
        waitFor("recommended written") { status().contains("Recommended apps written") }
        // The recommended set fills slots 1 to 3 and leaves slot 4 empty.
        assertEquals(listOf("1: REC APP 1", "2: REC APP 2", "3: REC APP 3", "4: empty"), (0..3).map { a.appSlotButtons[it]!!.text.toString() })
    }

    @Test
    fun appliesTheWelcomeTextToTheImage() {
        start()
        a.binding.btnWelcomeToggle.performClick()
        assertEquals(View.VISIBLE, a.binding.layoutWelcome.visibility)
        a.binding.etWelcome1.setText("HELLO K5")
        a.binding.btnApplyWelcome.performClick()
        // The first welcome line goes to 0x0EB0, with a zero byte after its eight characters.
        assertEquals("HELLO K5", String(a.configData!!, 0x0EB0, 8))
        assertEquals(0.toByte(), a.configData!![0x0EB8])
        assertTrue(a.unsaved)
    }

    /** KEYS chooses the image variant, RADIO the FM bank the presets come from. */
    @Test
    fun variantAndFmBankDialogsApplyTheChoice() {
        start()
        a.switchMode(EditorMode.SU75, arrayOf(a.binding.btnModeKa52m, a.binding.btnModeSu75))
        // Plain SU75 hides the bands tab; item 1, the neo variant, shows it and loads that
        // variant's default image.
        assertEquals(View.GONE, a.binding.tabBands.visibility)
        a.binding.btnKeys.performClick()
        item(dialog(), 1)
        assertTrue(a.su75IsNeo)
        assertEquals(View.VISIBLE, a.binding.tabBands.visibility)
        assertTrue(status().contains("IMAGE: default_su75_neo.bin"))

        ChannelParser.packChannel(a.configData!!, chan(0, 101.5, "FM1", scan = "2"), EditorMode.SU75)
        ChannelParser.packChannel(a.configData!!, chan(1, 88.0, "FM2"), EditorMode.SU75)
        ChannelParser.packChannel(a.configData!!, chan(2, 145.5, "VHF", scan = "2"), EditorMode.SU75)
        ChannelEditorActivity.populateFromConfig(a)
        a.binding.btnRadio.performClick()
        // Two channels are in scan list 2, but the dialog counts one: only the 101.5 MHz channel
        // is taken.
        assertEquals("Scan list 2 (1)", dialog().listView.adapter.getItem(1))
        item(dialog(), 1)
        val fm = a.configData!!
        // 101.5 MHz is stored as 1015, a little-endian word in 100 kHz units, and the low byte of
        // the next preset stays 0xFF.
        assertEquals(1015, (fm[0x0E40].toInt() and 0xFF) or ((fm[0x0E41].toInt() and 0xFF) shl 8))
        assertEquals(-1, fm[0x0E42].toInt())
    }
}
