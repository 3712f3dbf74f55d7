/*
 * RT-950 / BJ-9000 firmware and memory-dump screen. The model toggle picks which .BTF images fit;
 * a picked file (or the one fitting member of a ZIP, or the member chosen from several) is flashed
 * by RT950Flasher on a worker thread, with or without the handshake (manual boot), its log and
 * page progress posted back here. SAVE DUMP reads the radio's whole 16-bit address space through
 * RT950Cps into a chosen file; RESTORE DUMP writes a dump file back after a confirm. The USB serial
 * port is opened for each job (asking permission first, as KaViewActivity does) and closed after.
 */
package com.dorranex

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.hardware.usb.UsbManager
import android.net.Uri
import android.os.Bundle
import android.provider.OpenableColumns
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.dorranex.databinding.ActivityRt950FlashBinding
import com.hoho.android.usbserial.driver.UsbSerialPort
import com.hoho.android.usbserial.driver.UsbSerialProber
import kotlin.jvm.internal.Ref

/**
 * The screen's handlers are statics in the companion that take the activity as a, so the listener
 * and runnable classes can call them and still reach its private members.
 */
class RT950FlashActivity : AppCompatActivity() {
    /**
     * View binding inflated in onCreate; views are touched only on the UI thread, which is why
     * workers post every change through runOnUiThread.
     */
    lateinit var b: ActivityRt950FlashBinding
    /**
     * Chooses the text in s and str, set once in onCreate from the "lang" extra.
     */
    private var ru = true
    /** The model the .BTF must name: MODEL_RT or MODEL_BJ. */
    var model = MODEL_RT
    /**
     * The image to flash; null until a file is picked, and cleared again when the model changes to
     * one it does not fit.
     */
    private var btf: ByteArray? = null
    /**
     * Name of the picked file or ZIP member, kept for btfFits when the model changes and for the
     * flash log line.
     */
    private var btfName = ""
    /**
     * Volatile because worker threads clear it in closePort while the UI thread opens it and
     * readDumpToFile reads it.
     */
    @Volatile private var port: UsbSerialPort? = null
    /** The job waiting for the user's answer to the USB permission prompt. */
    private var onPort: ((UsbSerialPort) -> Unit)? = null

    /**
     * The three launchers are fields, so they are registered while the activity is being built,
     * before it starts, as the result API requires; each callback gets a kind, 0 for pick, 1 for
     * save and 2 for load, and is cast to the Uri callback all three contracts return.
     */
    @Suppress("UNCHECKED_CAST")
    private val pickBtf = registerForActivityResult(ActivityResultContracts.OpenDocument(), RT950ActivityResultCallback(this, 0) as ActivityResultCallback<Uri?>)
    @Suppress("UNCHECKED_CAST")
    private val saveDump = registerForActivityResult(ActivityResultContracts.CreateDocument("application/octet-stream"), RT950ActivityResultCallback(this, 1) as ActivityResultCallback<Uri?>)
    @Suppress("UNCHECKED_CAST")
    private val loadDump = registerForActivityResult(ActivityResultContracts.OpenDocument(), RT950ActivityResultCallback(this, 2) as ActivityResultCallback<Uri?>)

    /**
     * Runs the job stored in onPort once the user answers the permission prompt.
     */
    private val usbReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            // onPort is taken and cleared before the port opens, so a repeated broadcast finds
            // nothing to run.
            val go = onPort ?: return
            onPort = null
            val p = if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) openPort() else null
            if (p != null) go(p) else say(s("Нет доступа к USB-устройству", "No access to the USB device"))
        }
    }

    fun s(ruText: String, enText: String) = if (ru) ruText else enText

    private fun str(ruId: Int, enId: Int) = getString(if (ru) ruId else enId)

    /**
     * Caps the font scale at 1.0: a larger system font no longer enlarges this screen, while a
     * smaller one still applies.
     */
    override fun attachBaseContext(newBase: Context) {
        val cfg = Configuration(newBase.resources.configuration)
        cfg.fontScale = minOf(newBase.resources.configuration.fontScale, 1.0f)
        super.attachBaseContext(newBase.createConfigurationContext(cfg))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppTheme.applyToActivity(this)
        AppOrientation.applyToActivity(this)
        b = ActivityRt950FlashBinding.inflate(layoutInflater)
        setContentView(b.root)
        // A missing extra counts as "ru"; any other value gives English.
        ru = (intent.getStringExtra("lang") ?: "ru") == "ru"
        ViewCompat.setOnApplyWindowInsetsListener(b.root, InsetsDispatcher(7))
        ContextCompat.registerReceiver(this, usbReceiver, IntentFilter(ACTION_USB_PERM), ContextCompat.RECEIVER_NOT_EXPORTED)

        b.btnRtFlashBack.backgroundTintList = null
        b.btnRtFlashBack.setBackgroundColor(AppTheme.btnBackBg)
        b.btnRtFlashBack.text = str(R.string.rtf_back, R.string.rtf_back_en)
        b.tvRtTitle.text = str(R.string.rtf_title, R.string.rtf_title_en)
        b.btnRtSelectBtf.text = str(R.string.rtf_select, R.string.rtf_select_en)
        b.cbRtManualBoot.text = str(R.string.rtf_manual_boot, R.string.rtf_manual_boot_en)
        b.btnRtFlash.text = str(R.string.rtf_flash, R.string.rtf_flash_en)
        b.btnDumpSave.text = str(R.string.rtf_dump_save, R.string.rtf_dump_save_en)
        b.btnDumpLoad.text = str(R.string.rtf_dump_load, R.string.rtf_dump_load_en)
        b.tvRtMon1.text = s("Файл не выбран", "No file chosen")

        // Each listener gets the button's index in this list as its kind: 0 back, 1 select, 2
        // flash, 3 save dump, 4 load dump.
        listOf(b.btnRtFlashBack, b.btnRtSelectBtf, b.btnRtFlash, b.btnDumpSave, b.btnDumpLoad)
            .forEachIndexed { kind, btn -> btn.setOnClickListener(RT950ButtonClickListener(this, kind)) }
        val on = ColorStateList.valueOf(AppTheme.blue)
        val off = ColorStateList.valueOf(AppTheme.btnInactiveBg)
        b.btnFwBj9000.setOnClickListener(RT950ColorClickListener(b.btnFwBj9000, b.btnFwRt950, this, on, off, 0))
        b.btnFwRt950.setOnClickListener(RT950ColorClickListener(b.btnFwBj9000, b.btnFwRt950, this, on, off, 1))
        // model starts as MODEL_RT, so the RT-950 button is painted as chosen at start.
        paintModel(b.btnFwRt950, b.btnFwBj9000, on, off)
        enableFlashButton(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Guarded because unregisterReceiver throws when the receiver is not registered.
        try { unregisterReceiver(usbReceiver) } catch (_: Exception) {}
    }

    private fun paintModel(chosen: Button, other: Button, on: ColorStateList, off: ColorStateList) {
        chosen.backgroundTintList = on
        chosen.setTextColor(0xFFFFFFFF.toInt())
        other.backgroundTintList = off
        other.setTextColor(AppTheme.textMuted)
    }

    private fun chooseModel(m: String) {
        model = m
        // A file picked for the other model no longer fits.
        if (btf != null && !btfFits(btf!!, btfName, m)) {
            btf = null
            b.tvRtMon1.text = s("Файл не выбран", "No file chosen")
            enableFlashButton(this)
        }
        log(s("Модель: ", "Model: ") + m)
    }

    private fun log(line: String) {
        b.tvRtLog.append(line + "\n")
        b.rtLogScroll.post(RT950FlashRunnable(this, 2))
    }

    private fun say(text: String) {
        log(text)
        Toast.makeText(this, text, Toast.LENGTH_LONG).show()
    }

    /**
     * Disables every action button except Back and resets the progress bar; enableFlashButton
     * undoes this when a job ends.
     */
    private fun busy() {
        for (v in listOf(b.btnRtFlash, b.btnRtSelectBtf, b.btnDumpSave, b.btnDumpLoad)) v.isEnabled = false
        b.btnRtFlash.setBackgroundResource(R.drawable.bg_rounded_flash_off)
        b.rtProgress.progress = 0
    }

    /** Opens the first USB serial device and hands go its port, asking permission first when needed; false when none is plugged in. */
    private fun withPort(go: (UsbSerialPort) -> Unit): Boolean {
        val mgr = getSystemService(Context.USB_SERVICE) as UsbManager
        val driver = UsbSerialProber.getDefaultProber().findAllDrivers(mgr).firstOrNull() ?: return false
        if (mgr.hasPermission(driver.device)) go(openPort() ?: return false)
        else {
            onPort = go
            // FLAG_MUTABLE lets the system add EXTRA_PERMISSION_GRANTED to the broadcast, and
            // setPackage keeps it inside this app for the not-exported receiver.
            mgr.requestPermission(driver.device, PendingIntent.getBroadcast(this, 97,
                Intent(ACTION_USB_PERM).setPackage(packageName), PendingIntent.FLAG_MUTABLE))
        }
        return true
    }

    private fun openPort(): UsbSerialPort? {
        // Any port still open from an earlier job is closed before the new one is opened and
        // stored.
        closePort()
        return openFirstSerialPort()?.also { port = it }
    }

    /**
     * port is cleared before close, and close errors are swallowed, so calling this twice, or
     * after a failed job, does no harm.
     */
    private fun closePort() {
        val p = port ?: return
        port = null
        try { p.close() } catch (_: Exception) {}
    }

    /**
     * Takes the provider's display name; if the query fails or gives no row, it uses the URI's
     * last path segment after its last '/', then "?".
     */
    private fun nameOf(uri: Uri): String = try {
        contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
            ?.use { if (it.moveToFirst()) it.getString(0) else null }
    } catch (_: Exception) { null } ?: uri.lastPathSegment?.substringAfterLast('/') ?: "?"

    /**
     * A null stream from the resolver becomes an IOException carrying the URI text, so callers see
     * it in their catch.
     */
    private fun readAll(uri: Uri): ByteArray =
        contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: throw java.io.IOException(uri.toString())

    /**
     * Falls back to the class name when there is no message: an IOException without one shows as
     * "✗ IOException".
     */
    private fun error(e: Exception) = "✗ " + (e.message ?: e.javaClass.simpleName)

    private fun startFlash(port: UsbSerialPort, image: ByteArray) {
        busy()
        // The checkbox is read here on the UI thread, before the worker starts, and passed in as a
        // value.
        val manual = b.cbRtManualBoot.isChecked
        log(s("Прошивка $btfName…", "Flashing $btfName…"))
        Thread {
            try {
                // The flasher's log lines and page progress come back on the worker thread and are
                // posted to the UI one by one.
                RT950Flasher(port) { runOnUiThread(RT950StringRunnable(this, it, 2)) }
                    .runFlash(image, manual) { done, total -> runOnUiThread(RT950IntPairRunnable(this, done, total, 1)) }
                runOnUiThread(RT950FlashRunnable(this, 5))
            } catch (e: Exception) {
                runOnUiThread(RT950StringRunnable(this, error(e), 2))
            } finally {
                // The port is closed and the buttons are handed back whether the flash ended well
                // or threw.
                closePort()
                runOnUiThread(RT950FlashRunnable(this, 1))
            }
        }.start()
    }

    private fun dumpWrite(port: UsbSerialPort, image: ByteArray) {
        busy()
        // Byte-based max set before the worker starts; the writeRegion callback then sets max to
        // its own total.
        b.rtProgress.max = image.size
        Thread {
            try {
                val cps = RT950Cps(port) { runOnUiThread(RT950StringRunnable(this, it, 1)) }
                // The handshake must come before writeRegion; the image is always written from
                // address 0, so a short dump covers only the start of memory.
                cps.handshake()
                cps.writeRegion(0, image) { done, total -> runOnUiThread(RT950IntPairRunnable(this, done, total, 0)) }
                cps.close()
                runOnUiThread(RT950StringRunnable(this, s("✓ Дамп записан в рацию: ${image.size} байт", "✓ Dump written to the radio: ${image.size} bytes"), 1))
            } catch (e: Exception) {
                runOnUiThread(RT950StringRunnable(this, error(e), 1))
            } finally {
                closePort()
                runOnUiThread(RT950FlashRunnable(this, 4))
            }
        }.start()
    }

    companion object {
        /**
         * The action of the permission broadcast; the same string filters usbReceiver and the
         * pending intent.
         */
        const val ACTION_USB_PERM = "com.dorranex.USB_PERM_RT950_FLASH"
        const val MODEL_RT = "RT-950"
        const val MODEL_BJ = "BJ-9000"
        /** A dump covers the whole 16-bit block address space of the CPS protocol. */
        const val DUMP_SIZE = 0x10000

        /**
         * A .BTF fits the chosen model when its name ends in .BTF and its model field (bytes
         * 992..1023, the field RT950Flasher hands the bootloader) holds the model name, padded
         * with 00, FF or spaces.
         */
        fun btfFits(bytes: ByteArray, name: String, model: String): Boolean =
            name.endsWith(".btf", ignoreCase = true) && bytes.size >= RT950Flasher.BLOCK &&
                String(bytes, RT950Flasher.MODEL_OFF, RT950Flasher.MODEL_SZ, Charsets.ISO_8859_1)
                    .trimEnd('\u0000', '\u00FF', ' ') == model

        @JvmStatic
        fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // Pads the root by the system bar insets and returns them unconsumed.
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
            return insets
        }

        @JvmStatic
        fun onBackClick(a: RT950FlashActivity, v: View) = a.finish()

        @JvmStatic
        fun onSelectBtfClick(a: RT950FlashActivity, v: View) = a.pickBtf.launch(arrayOf("*/*"))

        @JvmStatic
        fun onFlashClick(a: RT950FlashActivity, v: View) {
            // say returns Unit, so with no image this returns after the message.
            val image = a.btf ?: return a.say(a.s("Сначала выберите файл .BTF", "Choose a .BTF file first"))
            // false means no device was found or it would not open.
            if (!a.withPort { a.startFlash(it, image) }) a.runOnUiThread(RT950FlashRunnable(a, 3))
        }

        @JvmStatic
        fun onDumpSaveClick(a: RT950FlashActivity, v: View) = a.saveDump.launch("rt950_dump.bin")

        @JvmStatic
        fun onDumpLoadClick(a: RT950FlashActivity, v: View) = a.loadDump.launch(arrayOf("*/*"))

        @JvmStatic
        fun onBj9000Click(bjBtn: Button, rtBtn: Button, a: RT950FlashActivity, on: ColorStateList, off: ColorStateList, v: View) {
            a.paintModel(bjBtn, rtBtn, on, off)
            a.chooseModel(MODEL_BJ)
        }

        @JvmStatic
        fun onRt950Click(bjBtn: Button, rtBtn: Button, a: RT950FlashActivity, on: ColorStateList, off: ColorStateList, v: View) {
            a.paintModel(rtBtn, bjBtn, on, off)
            a.chooseModel(MODEL_RT)
        }

        @JvmStatic
        fun onBtfPicked(a: RT950FlashActivity, uri: Uri?) {
            uri ?: return
            Thread(RT950UriRunnable(a, uri, 0)).start()
        }

        @JvmStatic
        fun onDumpSavePicked(a: RT950FlashActivity, uri: Uri?) {
            uri ?: return
            // The port handed to the lambda is not used: readDumpToFile reads the port field that
            // openPort set.
            if (!a.withPort { Thread(RT950UriRunnable(a, uri, 1)).start() }) a.runOnUiThread(RT950FlashRunnable(a, 0))
        }

        @JvmStatic
        fun onDumpLoadPicked(a: RT950FlashActivity, uri: Uri?) {
            uri ?: return
            Thread(RT950UriRunnable(a, uri, 2)).start()
        }

        /** Worker: reads the picked file and lets ArchiveLoader judge it (or its ZIP members) for the model. */
        @JvmStatic
        fun loadBtf(a: RT950FlashActivity, uri: Uri) {
            // Captured once, so the file is judged against the model chosen when loading began.
            val model = a.model
            val r = try {
                ArchiveLoader.pick(a.readAll(uri), a.nameOf(uri)) { bytes, name -> btfFits(bytes, name, model) }
            } catch (e: Exception) { ArchiveLoader.PickResult.Err(a.error(e)) }
            when (r) {
                is ArchiveLoader.PickResult.Ok -> a.runOnUiThread(ActivityRunnable(a, r.entry.name, r.entry.bytes, 4))
                is ArchiveLoader.PickResult.Multi -> a.runOnUiThread(ActionRunnable(r, 7, a))
                is ArchiveLoader.PickResult.Err -> a.runOnUiThread(ActionRunnable(a, 5, r))
            }
        }

        /** Worker: reads the radio's memory block by block into the chosen file. */
        @JvmStatic
        fun readDumpToFile(a: RT950FlashActivity, uri: Uri) {
            // Without an open port the worker stops before touching the radio.
            val port = a.port ?: return a.runOnUiThread(RT950FlashRunnable(a, 0))
            // Progress counts bytes, out of 65536.
            a.runOnUiThread { a.busy(); a.b.rtProgress.max = DUMP_SIZE }
            try {
                val cps = RT950Cps(port) { a.runOnUiThread(RT950StringRunnable(a, it, 0)) }
                cps.handshake()
                val dump = ByteArray(DUMP_SIZE)
                // Passed by reference, so the progress handler reads whatever done holds when it
                // runs.
                val done = Ref.IntRef()
                // Reads from addresses 0, BLOCK, 2×BLOCK and so on, copying each block to the same
                // offset in dump, until done reaches 65536.
                while (done.element < DUMP_SIZE) {
                    cps.readBlockPublic(done.element).copyInto(dump, done.element)
                    done.element += RT950Cps.BLOCK
                    a.runOnUiThread(ActionRunnable(a, 6, done))
                }
                cps.writeEnd()
                // The file is written only after every block has been read, so a failed read
                // leaves it untouched. A null stream throws here and ends in the catch.
                a.contentResolver.openOutputStream(uri)!!.use { it.write(dump) }
                a.runOnUiThread(RT950StringRunnable(a, a.s("✓ Дамп сохранён: ", "✓ Dump saved: ") + a.nameOf(uri), 0))
                a.runOnUiThread(RT950ByteRunnable(a, dump, 1))
            } catch (e: Exception) {
                a.runOnUiThread(RT950StringRunnable(a, a.error(e), 0))
            } finally {
                a.closePort()
                a.runOnUiThread(RT950FlashRunnable(a, 1))
            }
        }

        /** Worker: reads a dump file and asks before it goes to the radio. */
        @JvmStatic
        fun loadDumpFile(a: RT950FlashActivity, uri: Uri) {
            try {
                val bytes = a.readAll(uri)
                // Accepts 1 to 65536 bytes: an empty file or one of 65537 bytes is refused, with
                // its size in the message.
                if (bytes.isEmpty() || bytes.size > DUMP_SIZE)
                    return a.runOnUiThread(RT950StringRunnable(a, a.s("✗ Не дамп RT-950: ${bytes.size} байт", "✗ Not an RT-950 dump: ${bytes.size} bytes"), 2))
                a.runOnUiThread(RT950ByteRunnable(a, bytes, 0))
            } catch (e: Exception) {
                a.runOnUiThread(RT950StringRunnable(a, a.error(e), 2))
            }
        }

        @JvmStatic
        fun confirmDumpWrite(a: RT950FlashActivity, bytes: ByteArray) {
            // Nothing goes to the radio until WRITE is pressed; CANCEL only closes the dialog.
            AlertDialog.Builder(a)
                .setMessage(a.s("Записать дамп (${bytes.size} байт) в рацию?", "Write the dump (${bytes.size} bytes) to the radio?"))
                .setPositiveButton(a.s("ЗАПИСАТЬ", "WRITE"), DialogValueListener(a, 5, bytes))
                .setNegativeButton(a.s("ОТМЕНА", "CANCEL"), null)
                .show()
        }

        @JvmStatic
        fun showDumpSize(a: RT950FlashActivity, bytes: ByteArray) {
            a.b.tvRtMon2.text = a.s("Дамп: ${bytes.size} байт", "Dump: ${bytes.size} bytes")
        }

        @JvmStatic
        fun onDumpWriteConfirm(a: RT950FlashActivity, bytes: ByteArray, d: DialogInterface, which: Int) {
            if (!a.withPort { a.dumpWrite(it, bytes) }) a.runOnUiThread(RT950FlashRunnable(a, 0))
        }

        @JvmStatic
        fun onArchiveEntryChosen(r: ArchiveLoader.PickResult, a: RT950FlashActivity, d: DialogInterface, which: Int) {
            // which indexes entries in the same order showArchiveChoice listed their names.
            val e = (r as ArchiveLoader.PickResult.Multi).entries[which]
            showPickedBtfName(a, e.name, e.bytes)
        }

        @JvmStatic
        fun showArchiveChoice(r: ArchiveLoader.PickResult.Multi, a: RT950FlashActivity) {
            AlertDialog.Builder(a)
                .setTitle(a.s("Какую прошивку взять?", "Which firmware?"))
                .setItems(r.entries.map { it.name }.toTypedArray(), DialogValueListener(r, 6, a))
                .show()
        }

        @JvmStatic
        fun showPickError(a: RT950FlashActivity, err: ArchiveLoader.PickResult.Err) = a.say(err.msg)

        @JvmStatic
        fun showPickedBtfName(a: RT950FlashActivity, name: String, bytes: ByteArray) {
            a.btf = bytes
            a.btfName = name
            // Shows, for example, "fw.BTF · 1048576 bytes · RT-950".
            a.b.tvRtMon1.text = "$name · ${bytes.size} " + a.s("байт", "bytes") + " · " + a.model
            a.log(a.s("Выбран файл: ", "File chosen: ") + name)
            enableFlashButton(a)
        }

        @JvmStatic
        fun updateDumpProgress(a: RT950FlashActivity, done: Ref.IntRef) {
            a.b.rtProgress.progress = done.element
        }

        @JvmStatic
        fun logText(a: RT950FlashActivity, text: String) = a.log(text)

        @JvmStatic
        fun onDumpSaveText(a: RT950FlashActivity, text: String) = a.log(text)

        @JvmStatic
        fun onDumpWriteText(a: RT950FlashActivity, text: String) = a.log(text)

        @JvmStatic
        fun onDumpWriteProgress(a: RT950FlashActivity, done: Int, total: Int) {
            // max comes from the caller's total, so the bar fits whatever unit the writer counts
            // in.
            a.b.rtProgress.max = total
            a.b.rtProgress.progress = done
        }

        @JvmStatic
        fun onFlashProgress(a: RT950FlashActivity, done: Int, total: Int) {
            a.b.rtProgress.max = total
            a.b.rtProgress.progress = done
            // The English text says Page and the Russian Блок for the same two numbers.
            a.b.tvRtMon2.text = a.s("Блок $done из $total", "Page $done of $total")
        }

        @JvmStatic
        fun showUsbMissingOnDump(a: RT950FlashActivity) =
            a.say(a.s("Дамп: USB-устройство не найдено", "Dump: no USB device found"))

        /** Puts every button back and shows FLASH as ready once a file is chosen. */
        @JvmStatic
        fun enableFlashButton(a: RT950FlashActivity) {
            for (v in listOf(a.b.btnRtFlash, a.b.btnRtSelectBtf, a.b.btnDumpSave, a.b.btnDumpLoad)) v.isEnabled = true
            // FLASH looks ready only while an image is held; the button is enabled either way, and
            // onFlashClick asks for a file when none is held.
            val ready = a.btf != null
            a.b.btnRtFlash.setBackgroundResource(if (ready) R.drawable.bg_rounded_flash else R.drawable.bg_rounded_flash_off)
            a.b.btnRtFlash.setTextColor(if (ready) 0xFFFFFFFF.toInt() else ContextCompat.getColor(a, R.color.c_off_tx))
        }

        @JvmStatic
        fun scrollLogToEnd(a: RT950FlashActivity) {
            a.b.rtLogScroll.fullScroll(View.FOCUS_DOWN)
        }

        @JvmStatic
        fun showUsbNotConnected(a: RT950FlashActivity) =
            a.say(a.s("USB не подключён: подключите рацию кабелем", "USB not connected: plug the radio in"))

        @JvmStatic
        fun finishDumpWriteProgress(a: RT950FlashActivity) = enableFlashButton(a)

        @JvmStatic
        fun setProgressFull(a: RT950FlashActivity) {
            // Fills the bar however many steps the job reported.
            a.b.rtProgress.progress = a.b.rtProgress.max
        }
    }
}
