package com.dorranex

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.hardware.usb.UsbDevice
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import standin.K5Radio
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.time.Duration
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** Drives a screen the way a user does: waits, dialogs, document pickers. */
internal object Ui {
    /**
     * Polls cond until it holds, letting 10 ms of real time pass and advancing the main looper by
     * 10 ms each round, so background threads and main-thread tasks both get to run; after ms
     * milliseconds it throws an AssertionError naming what.
     */
    fun until(ms: Long = 15_000, what: String = "condition", cond: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!cond()) {
            if (System.currentTimeMillis() > end) throw AssertionError("timed out waiting for $what")
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        }
    }

    /**
     * Every controller opened by start, paired with the device attached for it, so close can tear
     * both down together; a null device means none was attached.
     */
    private val open = mutableListOf<Pair<ActivityController<*>, UsbDevice?>>()

    /** Starts a screen in English, first closing the one before and unplugging its device. */
    fun <T : AppCompatActivity> start(cls: Class<T>, usb: UsbDevice? = null): T {
        close()
        // FileProvider keeps the storage roots of the first test that used it; each test has its own
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
        // setup() takes the activity through create, start and resume, and the controller is
        // recorded with its device before get() returns the activity.
        return Robolectric.buildActivity(cls, Intent().putExtra("lang", "en")).setup().also { open += it to usb }.get()
    }

    fun close() {
        // Dialogs are dismissed first so none is left showing over the activities destroyed next.
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        // Each controller goes through pause, stop and destroy in that order, and then its device,
        // if any, is detached.
        for ((c, usb) in open) { c.pause().stop().destroy(); usb?.let { StandInUsb.detach(it) } }
        open.clear()
    }

    /** Taps item i of the latest list dialog (AppCompat or platform). */
    fun pickItem(i: Int) {
        val d = ShadowDialog.getLatestDialog()
        // AppCompat's AlertDialog does not extend the platform one, so each kind is cast and read
        // separately; any other dialog type fails the cast.
        val list: ListView = if (d is androidx.appcompat.app.AlertDialog) d.listView else (d as android.app.AlertDialog).listView
        // The click goes through the list's item-click listener as a tap would, and the looper is
        // idled so the dialog's handler has run before the caller asserts.
        list.performItemClick(null, i, i.toLong())
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps the button with this text in the latest dialog. */
    fun tap(text: String) {
        // Depth-first search of the view tree for a Button whose text matches exactly; the first
        // match in child order wins.
        fun find(v: View): Button? = if (v is Button && v.text.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // The `!!` throws if the latest dialog has no button with this text.
        find(ShadowDialog.getLatestDialog().window!!.decorView)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Clicks the positive button of the latest dialog, which must be an AppCompat AlertDialog,
     * then idles the looper so its handler has run.
     */
    fun positive() {
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Answers the document picker the screen just opened with a file of these bytes. */
    fun answerPicker(a: Activity, bytes: ByteArray, name: String) {
        // Registering a stream for this uri on the shadow resolver lets the activity read these
        // bytes when it opens the uri.
        val uri = Uri.parse("content://test.docs/$name")
        shadowOf(a.contentResolver).registerInputStream(uri, ByteArrayInputStream(bytes))
        // Takes the pending startActivityForResult request, so this must follow the tap that
        // opened the picker; replying with the request's own intent routes the result back to it.
        val req = shadowOf(a).nextStartedActivityForResult
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    /**
     * Entries are written in argument order; use closes the ZipOutputStream, which completes the
     * archive, inside also and before toByteArray copies the bytes.
     */
    fun zip(vararg entries: Pair<String, ByteArray>): ByteArray = ByteArrayOutputStream().also { out ->
        ZipOutputStream(out).use { z -> for ((n, b) in entries) { z.putNextEntry(ZipEntry(n)); z.write(b); z.closeEntry() } }
    }.toByteArray()

    /** A plain K5 V1 firmware image (RAM stack pointer first). */
    fun firmware(size: Int = 2048) = ByteArray(size).also { byteArrayOf(0, 0x30, 0, 0x20).copyInto(it) }

    /** The file the app-storage save wrote, found by the name the log gives. */
    fun savedFile(log: CharSequence): File = File(Regex("(?:OK|Saved): (/\\S+)").findAll(log).last().groupValues[1])
}

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private lateinit var a: MainActivity
    private val calibAt = K1Protocol.CALIB_ADDR

    /**
     * vid, pid and cls describe the USB device the radio is attached as, and the defaults are
     * reported as "CABLE 1A86". The wait ends once the action line has text that no longer
     * contains DETECTING, whether detection found a mode or not.
     */
    private fun screen(radio: standin.SerialDevice, vid: Int = 0x1A86, pid: Int = 0x7523, cls: Int = 0): MainActivity {
        Ui.close()
        a = Ui.start(MainActivity::class.java, StandInUsb.attach(radio, vid, pid, cls))
        Ui.until(what = "detection") { a.binding.tvLine3Action.text.let { it.isNotEmpty() && !it.contains("DETECTING") } }
        return a
    }

    private fun line1() = a.binding.tvLine1Mode.text.toString()
    private fun line3() = a.binding.tvLine3Action.text.toString()
    private fun log() = a.binding.tvLine4Log.text.toString()
    /**
     * Waits up to 20 s for the text or for a line starting with ERROR, then asserts with the line
     * as the message, so a failure shows the screen's own error instead of a timeout.
     */
    private fun waitLine3(text: String) = Ui.until(20_000, text) { line3().contains(text) || line3().startsWith("ERROR") }.also { assertTrue(line3(), line3().contains(text)) }

    /**
     * Runs after failing tests too, so no screen or attached device carries over into the next
     * test.
     */
    @After
    fun tearDown() = Ui.close()

    @Test
    fun detectsModeVersionAndConnectionAndEnablesFittingButtons() {
        // In normal mode, reading calibration and erase are enabled and flashing and restore are
        // not; boot mode below reverses this.
        screen(K5Radio())
        assertEquals("NORMAL MODE", line1())
        assertEquals(K5Radio.STANDARD, a.binding.tvLine2Fw.text.toString())
        assertEquals("CABLE 1A86", a.binding.tvConnType.text.toString())
        assertTrue(a.binding.btnReadCalib.isEnabled && a.binding.btnErase.isEnabled)
        assertFalse(a.binding.btnFlash.isEnabled || a.binding.btnRestore.isEnabled)

        screen(K5Radio(inBoot = true))
        assertEquals("BOOT MODE", line1())
        assertEquals("BOOT 2.00.06 | UV-K5 V1", a.binding.tvLine2Fw.text.toString())
        assertEquals(1304, a.detectedBeaconType)
        assertTrue(a.binding.btnFlash.isEnabled && a.binding.btnRestore.isEnabled)
        assertFalse(a.binding.btnReadCalib.isEnabled)
    }

    @Test
    fun detectionBranchesOnTheRadiosOwnUsbC() {
        // TYPE-C, product 1, boot 7.xx beaconing 0x057A
        screen(K5Radio(inBoot = true, bootVersion = "7.00.07", beaconId = 0x057A), vid = 0x36B7, pid = 1, cls = 2)
        assertEquals("BOOT MODE", line1())
        assertEquals(1402, a.detectedBeaconType)
        assertEquals("7.00.07", a.detectedBootVer)
        assertEquals("TYPE-C", a.binding.tvConnType.text.toString())
        // TYPE-C, another product: hello only
        screen(K5Radio(K5Radio.SU75), vid = 0x36B7, pid = 2, cls = 2)
        assertEquals("NORMAL MODE", line1())
        assertTrue(log().contains("model: SU-75"))
        // a radio that says nothing on the cable
        Ui.close()
        // A device whose onReceive ignores all data never answers detection.
        a = Ui.start(MainActivity::class.java, StandInUsb.attach(object : standin.SerialDevice() { override fun onReceive(data: ByteArray) {} }))
        // Here detection ends with an empty action line, which screen's wait would not accept. A
        // non-null usbPort shows the port was opened before the silence.
        Ui.until(20_000, "silence") { a.usbPort != null && line3().isEmpty() }
        assertEquals("CONNECT RADIO", line1())
        assertFalse(a.binding.btnReadCalib.isEnabled || a.binding.btnFlash.isEnabled)
    }

    @Test
    fun choosesFirmwareFromAFileAZipOrTheBundledLists() {
        screen(K5Radio(inBoot = true))
        a.binding.btnSelectFw.performClick()
        // The archive brings up an entry dialog, a platform AlertDialog. Item 1 is fw_new.bin, the
        // 4096-byte image, whose entry name becomes the button text.
        Ui.answerPicker(a, Ui.zip("a/fw_old.bin" to Ui.firmware(), "fw_new.bin" to Ui.firmware(4096), "cal.dat" to ByteArray(512)), "pack.zip")
        Ui.until(what = "entry dialog") { ShadowDialog.getLatestDialog() is android.app.AlertDialog }
        Ui.pickItem(1)
        Ui.until(what = "firmware") { a.fwData?.size == 4096 }
        assertEquals("fw_new.bin", a.binding.btnSelectFw.text.toString())
        assertTrue(log().contains("Firmware for UV-K5 V1"))

        a.binding.btnSelectFw.performClick()
        // A 512-byte file is refused with a toast, and the firmware chosen before stays loaded.
        Ui.answerPicker(a, ByteArray(512), "calib.dat")
        Ui.until(what = "refusal") { ShadowToast.getTextOfLatestToast()?.contains("не подходит") == true }
        assertEquals(4096, a.fwData!!.size)

        // The bundled lists take a model button and then a file button; this image is 1024 bytes.
        a.binding.btnFwUnified.performClick()
        Ui.tap("SU-75")
        Ui.tap("su75_1.05.bin")
        assertEquals(1024, a.fwData!!.size)
        assertEquals("su75_1.05.bin", a.binding.btnSelectFw.text.toString())

        a.binding.btnFwUnified.performClick()
        Ui.tap("SU-75")
        Ui.tap("📖 MANUAL (PDF)")
        // Item 1 of the manual menu opens or shares it; the loop drains started activities until
        // it meets the chooser, whose title is the bundled file's name.
        Ui.pickItem(1) // open / share
        var shared: Intent? = null
        Ui.until(what = "manual") { generateSequence { shadowOf(a).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_CHOOSER }?.also { shared = it } != null }
        assertEquals("su75_en.pdf", shared!!.getCharSequenceExtra(Intent.EXTRA_TITLE))

        a.binding.btnFwUnified.performClick()
        Ui.tap("KA-52M")
        // For this model the manual button starts InstructionActivity.
        Ui.tap("📖 MANUAL")
        assertEquals(InstructionActivity::class.java.name, shadowOf(a).nextStartedActivity.component!!.className)
    }

    @Test
    fun flashesInBootModeWithProgress() {
        val radio = K5Radio(inBoot = true)
        screen(radio)
        a.binding.btnFlash.performClick()
        // With no firmware chosen, the flash button only sets the action line.
        assertEquals("Choose a firmware first", line3())
        a.fwData = Ui.firmware(4096)
        a.binding.btnFlash.performClick()
        waitLine3("FLASH COMPLETE!")
        // 4096 bytes went over as 16 pages, 256 bytes each, and the radio has left boot mode.
        assertEquals(16, radio.pagesFlashed)
        assertFalse(radio.inBoot)
        // The bar can reach 100 after the completion text, so it is waited for.
        Ui.until(what = "full progress") { a.binding.progressBar.progress == 100 }
    }

    @Test
    fun flashIsRetriedAfterAUsbDrop() {
        val radio = K5Radio(inBoot = true)
        screen(radio)
        // The device is kept so it can be detached after the drop.
        val usb = a.usbDevice!!
        a.fwData = Ui.firmware(4096)
        radio.disconnect() // the line goes dead under the open port
        a.binding.btnFlash.performClick()
        // Detaching and attaching again stands for a replug; the screen restarts the flash by
        // itself and logs the second attempt.
        waitLine3("USB DROP")
        StandInUsb.detach(usb)
        StandInUsb.attach(radio)
        waitLine3("FLASH COMPLETE!")
        assertTrue(log().contains("Restarting flash (attempt 2)"))
        assertFalse(radio.inBoot)
    }

    @Test
    fun readsCalibrationAndSavesIt() {
        val radio = K5Radio()
        // Bytes 0 to 255 twice, so a shifted or truncated read would not compare equal.
        ByteArray(512) { it.toByte() }.copyInto(radio.memory, calibAt)
        screen(radio)
        a.binding.btnReadCalib.performClick()
        waitLine3("CALIBRATION READ — 512 bytes")
        // Item 1 of the save dialog saves into app storage; the log line then gives the path that
        // savedFile reads.
        Ui.pickItem(1)
        Ui.until(what = "saved") { log().contains("OK: /") }
        assertArrayEquals(radio.memory.copyOfRange(calibAt, calibAt + 512), Ui.savedFile(log()).readBytes())
    }

    @Test
    fun writesACalibrationFileThenRebootsTheRadio() {
        val radio = K5Radio()
        screen(radio)
        a.binding.btnWriteCalib.performClick()
        // A 100-byte file is refused and calibData stays null. A 512-byte file loads with a toast,
        // and only the third tap writes it.
        Ui.answerPicker(a, ByteArray(100), "short.dat")
        Ui.until(what = "refusal") { ShadowToast.getTextOfLatestToast()?.contains("не подходит") == true }
        assertNull(a.calibData)
        val calib = ByteArray(512) { (it * 3).toByte() }
        a.binding.btnWriteCalib.performClick()
        Ui.answerPicker(a, calib, "calib.dat")
        Ui.until(what = "loaded") { ShadowToast.getTextOfLatestToast() == "Loaded → WRITE" }
        a.binding.btnWriteCalib.performClick()
        waitLine3("CALIBRATION WRITTEN. REBOOTING...")
        assertArrayEquals(calib, radio.memory.copyOfRange(calibAt, calibAt + 512))
        assertTrue(log().contains("K1: перезагрузка рации"))
        // The radio reboots after the write, so the connection type drops back to "—".
        assertEquals("—", a.binding.tvConnType.text.toString())
    }

    @Test
    fun readsConfigurationAndSavesIt() {
        val radio = K5Radio()
        // Byte i holds i / 7, so each value repeats seven times across the CONFIG_SIZE bytes,
        // reported as 7680.
        ByteArray(K1Protocol.CONFIG_SIZE) { (it / 7).toByte() }.copyInto(radio.memory)
        screen(radio)
        a.binding.btnReadConfig.performClick()
        waitLine3("CONFIG READ — 7680 bytes")
        Ui.pickItem(1)
        Ui.until(what = "saved") { log().contains("OK: /") }
        assertArrayEquals(radio.memory.copyOf(K1Protocol.CONFIG_SIZE), Ui.savedFile(log()).readBytes())
    }

    @Test
    fun writesAConfigurationFile() {
        val radio = K5Radio()
        screen(radio)
        val config = ByteArray(K1Protocol.CONFIG_SIZE) { (it % 251).toByte() }
        a.binding.btnWriteConfig.performClick()
        Ui.answerPicker(a, config, "config.bin")
        // The first tap opens the picker and the loaded file completes it; only the second tap
        // writes.
        Ui.until(what = "loaded") { a.configData != null }
        a.binding.btnWriteConfig.performClick()
        waitLine3("CONFIG WRITTEN. REBOOTING...")
        assertArrayEquals(config, radio.memory.copyOf(config.size))
    }

    @Test
    fun erasesMemoryAfterConfirming() {
        val radio = K5Radio()
        // Seeded with 1 so the erase shows as every byte turning to 0xFF.
        radio.memory.fill(1, 0, K1Protocol.CONFIG_SIZE)
        screen(radio)
        a.binding.btnErase.performClick()
        // The erase runs only after the confirmation dialog's positive button.
        Ui.positive()
        waitLine3("MEMORY CLEANED!")
        assertTrue(radio.memory.copyOf(K1Protocol.CONFIG_SIZE).all { it == (-1).toByte() })
    }

    @Test
    fun restoresABrickedRadioFromTheBundledImages() {
        val radio = K5Radio(inBoot = true)
        // The calibration block is filled with 7 so the restore's rewrite of it shows.
        radio.memory.fill(7, calibAt, calibAt + 512)
        screen(radio)
        a.binding.btnRestore.performClick()
        Ui.positive()
        // The restore pauses at step 4 with a dialog, waiting for the radio to come back in boot
        // mode.
        Ui.until(30_000, "BOOT prompt") { (ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.isShowing == true && a.unbrickStep == 4 }
        assertTrue(line3().startsWith("ШАГ 4"))
        radio.inBoot = true // the user powers it on with PTT held
        radio.connect()
        Ui.positive()
        waitLine3("RESTORE COMPLETE!")
        // The restore flashed 8 pages, left the calibration block all zero and logged that
        // config2.bin was skipped.
        assertEquals(8, radio.pagesFlashed)
        assertTrue(radio.memory.copyOfRange(calibAt, calibAt + 512).all { it == 0.toByte() })
        assertTrue(log().contains("config2.bin не найден, пропускаем"))
    }

    @Test
    fun unbrickVariantsFindTheirBundledImages() {
        // No device is attached; the version lookup and asset loading need none.
        a = Ui.start(MainActivity::class.java)
        // Boot version to variant: "7.01" and "7.10" both give 5 while "7.03" gives 6, and each
        // variant has a 1024-byte fw and a 512-byte calib asset.
        for ((ver, v) in listOf("1.02" to 1, "4.00" to 2, "5.00.01" to 3, "7.01" to 5, "7.03" to 6, "7.10" to 5)) {
            assertEquals(ver, v, UnbrickLogic.getVariant(ver))
            assertEquals(1024, a.loadUnbrickAsset("fw$v.bin")!!.size)
            assertEquals(512, a.loadUnbrickAsset("calib$v.dat")!!.size)
        }
        // An unknown version gives null; fw7.bin exists though no version above maps to 7, and a
        // missing asset loads as null instead of throwing.
        assertNull(UnbrickLogic.getVariant("9.00"))
        assertTrue(a.loadUnbrickAsset("fw7.bin") != null && a.loadUnbrickAsset("config1.bin") == null)
    }

    @Test
    fun copiesTheLogAndGoesBack() {
        screen(K5Radio())
        // Tapping the log line copies its whole text to the clipboard.
        a.binding.tvLine4Log.performClick()
        val clip = (a.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(log(), clip.getItemAt(0).text.toString())
        assertTrue(log().contains("VID=") || log().contains("model: UV-K5"))
        // The back button finishes the activity.
        a.binding.btnMainBack.performClick()
        assertTrue(a.isFinishing)
    }
}
