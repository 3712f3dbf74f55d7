/*
 * Squelch and S-meter calibration screen for K5-family radios. It reads the 512-byte calibration
 * image from the radio over USB serial (or opens a file), shows the thresholds of the chosen band
 * and kind as a table of sliders that write straight into the image, and writes the image back to
 * the radio (which then reboots) or saves it to a file. Radio and file work runs on the IO
 * dispatcher; every view change runs on the main thread.
 */
package com.dorranex

import android.app.PendingIntent
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.ColorStateList
import android.hardware.usb.UsbManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.dorranex.databinding.ActivitySqlCalibBinding
import com.google.android.material.button.MaterialButton
import com.hoho.android.usbserial.driver.UsbSerialPort
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Holds the loaded image and the screen's choices (band, kind, busy) as plain fields, which the
 * main thread uses, except calibData, which doReadCalib sets from the IO thread. The sliders built
 * by buildTable write into the same array that Write and Save hand on, so there is no separate
 * edit buffer to commit.
 */
class SqlCalibActivity : AppCompatActivity() {

    lateinit var binding: ActivitySqlCalibBinding
    val mainHandler = Handler(Looper.getMainLooper())
    val progressBar: ProgressBar get() = binding.sqlProgressBar

    /** The calibration image being edited (512 bytes), null until read or opened. */
    var calibData: ByteArray? = null

    /**
     * Chooses the Russian side of every s() pair.
     */
    private var ru = true
    private var uhf = false
    /**
     * One of KIND_SM, KIND_PWR or KIND_DBM; together with uhf it picks which tableRows the table
     * shows.
     */
    private var kind = KIND_SM
    /**
     * True while a radioJob runs; it blocks a second job and disables the bottom buttons.
     */
    private var busy = false
    private var statusLine = ""
    private var statusErr = false
    /**
     * The newest log lines, at most five, shown under statusLine by render.
     */
    private val logLines = ArrayDeque<String>()

    /**
     * Registered while the activity is being constructed, since AndroidX result launchers must be
     * registered before the activity is started; onOpenClicked launches it.
     */
    private val pickLauncher = registerForActivityResult(ActivityResultContracts.GetContent(), MultiTargetCallback(this, 1) as ActivityResultCallback<Uri?>)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySqlCalibBinding.inflate(layoutInflater)
        setContentView(binding.root)
        AppTheme.applyToActivity(this)
        AppOrientation.applyToActivity(this)
        // Any lang value other than ru switches to English, and an absent extra counts as ru.
        ru = (intent.getStringExtra("lang") ?: "ru") == "ru"

        ViewCompat.setOnApplyWindowInsetsListener(binding.root, InsetsDispatcher(9))
        // Only the English case swaps texts; in Russian mode the layout's own texts are kept.
        if (!ru) {
            findViewById<TextView>(R.id.tvSqlTitle)?.setText(R.string.sql_title_en)
            binding.btnSqlBack.setText(R.string.sql_back_en)
            binding.btnSqlRead.setText(R.string.sql_read_en)
            binding.btnSqlOpen.setText(R.string.sql_open_en)
            binding.btnSqlWrite.setText(R.string.sql_write_en)
            binding.btnSqlSaveFile.setText(R.string.sql_save_en)
            binding.btnSqlSm.setText(R.string.sql_sm_en)
            binding.btnSqlPwr.setText(R.string.sql_pwr_en)
        }
        // Handler kinds 0..9 in SqlCalibClickListener's order
        listOf(binding.btnSqlOpen, binding.btnSqlRead, binding.btnSqlWrite, binding.btnSqlSaveFile,
            binding.btnSqlRefresh, binding.btnSqlVhf, binding.btnSqlUhf, binding.btnSqlSm,
            binding.btnSqlPwr, binding.btnSqlDbm).forEachIndexed { i, b -> b.setOnClickListener(SqlCalibClickListener(this, i)) }
        binding.btnSqlBack.setOnClickListener { finish() }
        // Runs once at start, while calibData is still null.
        PickCalibCallback.refreshAfterCalibLoad(this)
    }

    /**
     * Picks one of the two texts by the screen's language; the parameter ru shadows the field,
     * hence this.ru.
     */
    fun s(ru: String, en: String): String = if (this.ru) ru else en

    /** Adds a line under the status; safe from any thread. */
    fun log(msg: String) {
        // The deque is only touched inside this posted block, so every change to it runs on the
        // main thread.
        mainHandler.post {
            logLines.addLast(msg)
            // Trims from the front so that only the five newest lines remain.
            while (logLines.size > 5) logLines.removeFirst()
            render()
        }
        mainHandler.post(ObjectDispatchRunnable(2, msg))
    }

    /**
     * Replaces the top line and its colour; unlike log, it calls render directly, so it must be
     * called on the main thread.
     */
    fun status(msg: String, err: Boolean = false) {
        statusLine = msg
        statusErr = err
        render()
    }

    private fun render() {
        // Status first, then the log lines, one per line; a status plus three log lines gives four
        // lines of text.
        binding.tvSqlStatus.text = (listOf(statusLine) + logLines).joinToString("\n")
        binding.tvSqlStatus.setTextColor(if (statusErr) AppTheme.red else AppTheme.textMain)
    }

    fun showToast(msg: String) {
        runOnUiThread(ActionRunnable(this, 8, msg))
    }

    /**
     * Can be called from the IO thread, as radioJob and the do methods do; the update itself runs
     * on the UI thread.
     */
    private fun message(text: String, err: Boolean) {
        runOnUiThread(ActivityBoolTaskRunnable(this, text, err, 2))
    }

    /**
     * Tells the next step: a prompt to load while nothing is loaded, otherwise the band and kind,
     * such as "UHF · S-meter", followed by the slider prompt.
     */
    fun getHintText(): String {
        val where = (if (uhf) "UHF" else "VHF") + " · " + when (kind) {
            KIND_SM -> s("S-метр", "S-meter")
            KIND_PWR -> s("мощность", "power")
            else -> s("пороги SQL, dBm", "SQL thresholds, dBm")
        }
        return if (calibData == null) s("Считай калибровку из рации или открой файл", "Read the calibration from the radio or open a file")
        else "$where — " + s("двигай ползунки, затем ЗАПИСАТЬ", "move the sliders, then WRITE")
    }

    fun updateBottomButtons() {
        val loaded = calibData != null
        // While busy, all five are disabled, Refresh included; the loaded state only changes the
        // alpha below.
        for (b in listOf(binding.btnSqlRead, binding.btnSqlOpen, binding.btnSqlWrite, binding.btnSqlSaveFile, binding.btnSqlRefresh)) b.isEnabled = !busy
        // Still clickable without data, so a tap explains what is missing
        binding.btnSqlWrite.alpha = if (loaded) 1f else 0.4f
        binding.btnSqlSaveFile.alpha = if (loaded) 1f else 0.4f
        // Band and kind buttons act as two groups in which exactly one button is highlighted.
        mark(binding.btnSqlVhf, !uhf); mark(binding.btnSqlUhf, uhf)
        mark(binding.btnSqlSm, kind == KIND_SM); mark(binding.btnSqlPwr, kind == KIND_PWR); mark(binding.btnSqlDbm, kind == KIND_DBM)
    }

    private fun mark(b: MaterialButton, on: Boolean) {
        b.backgroundTintList = ColorStateList.valueOf(if (on) AppTheme.blue else AppTheme.btnInactiveBg)
        b.setTextColor(if (on) 0xFFFFFFFF.toInt() else AppTheme.textMuted)
    }

    /** One row per threshold of the chosen band and kind: label, slider, value. */
    fun buildTable() {
        val box = binding.sqlTableContainer
        box.removeAllViews()
        // With nothing loaded, the table is left empty after the views are cleared.
        val img = calibData ?: return
        for (row in tableRows(uhf, kind)) {
            // Skips rows that would run past the end of the image, such as from a short file, so
            // readValue and writeValue never index out of range.
            if (row.offset + row.width > img.size) continue
            val line = LinearLayout(this).apply { orientation = LinearLayout.HORIZONTAL; setPadding(0, 6, 0, 6) }
            val tvLabel = TextView(this).apply { text = row.label; setTextColor(AppTheme.textMain); minWidth = 180 }
            val tvValue = TextView(this).apply { setTextColor(AppTheme.textMain); minWidth = 140 }
            // The slider runs 0..max: 511 for the two-byte S-meter words, 255 for single bytes.
            val bar = SeekBar(this).apply { max = row.max }
            val value = readValue(img, row)
            // Progress is set before the listener is attached, so filling the table writes nothing
            // back into the image.
            bar.progress = value
            tvValue.text = row.show(value)
            // Each move writes the value straight into img, the same array as calibData, and
            // updates the value label.
            bar.setOnSeekBarChangeListener(SeekRowListener({ p, tv -> writeValue(img, row, p); tv.text = row.show(p) }, tvValue))
            line.addView(tvLabel)
            line.addView(bar, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            line.addView(tvValue)
            box.addView(line)
        }
    }

    private fun setBusy(b: Boolean) {
        busy = b
        // The progress bar is reset only when a job starts, not when it ends.
        if (b) progressBar.progress = 0
        updateBottomButtons()
    }

    private fun pickCalib(uri: Uri) {
        // Reading the file happens on the IO dispatcher; the result reaches PickCalibCallback.
        lifecycleScope.launch(Dispatchers.IO) { loadCalibFile(this@SqlCalibActivity, uri, PickCalibCallback(this@SqlCalibActivity)) }
    }

    /** Opens the first radio found on USB. */
    private fun openPort(): UsbSerialPort {
        val mgr = getSystemService(Context.USB_SERVICE) as UsbManager
        // Takes the first driver the prober finds; any further devices are ignored.
        val driver = MainActivity.buildProber().findAllDrivers(mgr).firstOrNull()
            ?: throw RuntimeException(s("Рация не подключена", "Radio not connected"))
        // Without permission, it asks for it and fails this attempt; nothing here retries, so the
        // user taps again after granting.
        if (!mgr.hasPermission(driver.device)) {
            // The explicit package keeps the broadcast inside this app, and the mutable flag lets
            // the system add the permission result extras.
            mgr.requestPermission(driver.device, PendingIntent.getBroadcast(this, 0, Intent(ACTION_USB_PERM).setPackage(packageName), PendingIntent.FLAG_MUTABLE))
            throw RuntimeException(s("Разреши доступ к USB и повтори", "Allow USB access and try again"))
        }
        return MainActivity.openPort(mgr, driver)
    }

    /** Runs a radio job on IO with a freshly opened port; a failure shows as an error status. */
    private fun radioJob(job: (UsbSerialPort) -> Unit) {
        // Taps are ignored while a job is running.
        if (busy) return
        setBusy(true)
        status(s("Связь с рацией...", "Talking to the radio..."))
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // openPort throws when there is no radio or no permission, and its message becomes
                // the error text in the catch below.
                val port = openPort()
                // The inner finally closes the port even when job throws, before the outer catch
                // shows the error; close failures are dropped so they cannot replace the real
                // error.
                try { job(port) } finally { try { port.close() } catch (_: Exception) {} }
            } catch (e: Exception) {
                message(s("Ошибка: ", "Error: ") + e.message, true)
            } finally {
                // Busy is cleared on Main whether the job succeeded or failed, which re-enables
                // the buttons.
                withContext(Dispatchers.Main) { setBusy(false) }
            }
        }
    }

    /**
     * A null read is turned into an exception so that radioJob reports it as No answer.
     */
    private fun doReadCalib() = radioJob { port ->
        val data = readCalibData(port, this) ?: throw RuntimeException(s("Нет ответа", "No answer"))
        // Assigned on the IO thread, before the UI thread is asked to continue.
        calibData = data
        log(s("Калибровка считана: ${data.size} байт", "Calibration read: ${data.size} bytes"))
        runOnUiThread(ObjectDispatchRunnable(0, this))
    }

    private fun doWriteRadio() {
        // Refuses before any USB work when nothing is loaded; the early return type-checks because
        // message returns Unit.
        val data = calibData ?: return message(s("Сначала считай калибровку или открой файл", "Read the calibration or open a file first"), true)
        radioJob { port ->
            writeRadio(port, this, data)
            // Shown only if writeRadio returned without throwing.
            message(s("Калибровка записана, рация перезагружается", "Calibration written, the radio reboots"), false)
        }
    }

    private fun saveFile() {
        val data = calibData ?: return message(s("Нечего сохранять: считай калибровку или открой файл", "Nothing to save: read the calibration or open a file"), true)
        // Locale.US keeps the timestamp digits in the file name ASCII whatever the device locale.
        val name = "calib_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Date()) + ".dat"
        // The item order matters: onSaveChoice treats index 0 as Downloads and any other index as
        // app storage.
        AlertDialog.Builder(this)
            .setTitle(name)
            .setItems(arrayOf(s("📁 В Загрузки", "📁 To Downloads"), s("💾 В память приложения", "💾 To app storage")), DialogActionListener(this, name, data, 3))
            .setNegativeButton(s("Отмена", "Cancel"), null)
            .show()
    }

    /**
     * The defaults keep the other setting, so onVhfClicked changes only the band and onSmClicked
     * only the kind.
     */
    private fun choose(uhf: Boolean = this.uhf, kind: Int = this.kind) {
        this.uhf = uhf
        this.kind = kind
        PickCalibCallback.refreshAfterCalibLoad(this)
    }

    /** A row of the table: where its value sits in the image and how it shows. */
    class SqlRow(val label: String, val offset: Int, val width: Int, val max: Int, val dbm: Boolean) {
        /**
         * For squelch rows, the raw byte shows as raw / 2 - 160 with integer division: 100 and 101
         * both show -110 dBm, and 255 shows -33 dBm.
         */
        fun show(v: Int) = if (dbm) "${v / 2 - 160} dBm" else v.toString()
    }

    companion object {
        const val KIND_SM = 0
        const val KIND_PWR = 1
        const val KIND_DBM = 2
        private const val ACTION_USB_PERM = "com.dorranex.USB_PERM_SQL"

        /*
         * Calibration image, 512 bytes (the radio's EEPROM 0x1E00..0x1FFF); the parts edited here:
         *   0x000 UHF / 0x060 VHF squelch: 16-byte tables indexed by squelch level 0..9, +0x00 RSSI
         *         to open, +0x10 RSSI to close (raw RSSI: dBm = raw / 2 - 160); +0x20..0x5F noise
         *         and glitch tables, not shown;
         *   0x0C0 UHF / 0x0C8 VHF S-meter: four RSSI levels, 16-bit little-endian, 0..511;
         *   0x0D0 + band * 0x10 TX power: low, mid, high power x three frequency points, one byte
         *         each; VHF is band 2 (136-174 MHz, 0x0F0), UHF band 5 (400-470 MHz, 0x120).
         */
        fun tableRows(uhf: Boolean, kind: Int): List<SqlRow> = when (kind) {
            // Four 16-bit words two bytes apart: UHF S1..S4 at 0x0C0, 0x0C2, 0x0C4, 0x0C6, and VHF
            // the same from 0x0C8.
            KIND_SM -> (0..3).map { SqlRow("S ${it + 1}", (if (uhf) 0x0C0 else 0x0C8) + it * 2, 2, 511, false) }
            // Nine rows, three bytes per level; UHF MID F2 is 0x0D0 + 5 * 0x10 + 1 * 3 + 1 =
            // 0x124, and UHF HIGH F3 ends at 0x128.
            KIND_PWR -> listOf("LOW", "MID", "HIGH").flatMapIndexed { l, name ->
                (0..2).map { p -> SqlRow("$name F${p + 1}", 0x0D0 + (if (uhf) 5 else 2) * 0x10 + l * 3 + p, 1, 255, false) }
            }
            else -> (1..9).flatMap { n ->
                val base = if (uhf) 0x000 else 0x060
                // Only levels 1..9 are offered; open sits at base + n and close 16 bytes later, so
                // VHF SQL 3 ↓ is at 0x060 + 0x10 + 3 = 0x073.
                listOf(SqlRow("SQL $n ↑", base + n, 1, 255, true), SqlRow("SQL $n ↓", base + 0x10 + n, 1, 255, true))
            }
        }

        fun readValue(img: ByteArray, row: SqlRow): Int {
            val lo = img[row.offset].toInt() and 0xFF
            // Two-byte rows are read little-endian: the bytes 0x2C, 0x01 give 300.
            val v = if (row.width == 2) lo or ((img[row.offset + 1].toInt() and 0xFF) shl 8) else lo
            // Clamps to the slider range, so a word above 511 shows as 511.
            return minOf(v, row.max)
        }

        /**
         * The inverse of readValue: 300 in a two-byte row stores 0x2C then 0x01, while a one-byte
         * row keeps only the low eight bits.
         */
        fun writeValue(img: ByteArray, row: SqlRow, v: Int) {
            img[row.offset] = v.toByte()
            if (row.width == 2) img[row.offset + 1] = (v shr 8).toByte()
        }

        /**
         * Offers files of any MIME type.
         */
        @JvmStatic fun onOpenClicked(a: SqlCalibActivity, v: View) { a.pickLauncher.launch("*/*") }
        @JvmStatic fun onReadClicked(a: SqlCalibActivity, v: View) { a.doReadCalib() }
        @JvmStatic fun onWriteClicked(a: SqlCalibActivity, v: View) { a.doWriteRadio() }
        @JvmStatic fun onSaveFileClicked(a: SqlCalibActivity, v: View) { a.saveFile() }
        @JvmStatic fun onRefreshClicked(a: SqlCalibActivity, v: View) { PickCalibCallback.refreshAfterCalibLoad(a) }
        @JvmStatic fun onVhfClicked(a: SqlCalibActivity, v: View) { a.choose(uhf = false) }
        @JvmStatic fun onUhfClicked(a: SqlCalibActivity, v: View) { a.choose(uhf = true) }
        @JvmStatic fun onSmClicked(a: SqlCalibActivity, v: View) { a.choose(kind = KIND_SM) }
        @JvmStatic fun onPwrClicked(a: SqlCalibActivity, v: View) { a.choose(kind = KIND_PWR) }
        @JvmStatic fun onDbmClicked(a: SqlCalibActivity, v: View) { a.choose(kind = KIND_DBM) }

        /**
         * Pads the view by the system bar insets and passes the insets on unconsumed.
         */
        @JvmStatic fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
            return insets
        }

        /** File picker result; null means cancelled. */
        @JvmStatic fun onCalibPicked(a: SqlCalibActivity, uri: Uri?) {
            if (uri != null) a.pickCalib(uri)
        }

        /** Save dialog: 0 = Downloads, otherwise app storage. */
        @JvmStatic fun onSaveChoice(a: SqlCalibActivity, name: String, data: ByteArray, dialog: DialogInterface, which: Int) {
            // Saving runs on IO; which == 0 matches the first dialog item, Downloads.
            a.lifecycleScope.launch(Dispatchers.IO) {
                if (which == 0) saveToDownloads(a, name, data) else a.saveToExternal(name, data)
            }
        }

        @JvmStatic fun showMessage(a: SqlCalibActivity, text: String, isError: Boolean) {
            a.status(text, isError)
        }

        @JvmStatic fun showToastText(a: SqlCalibActivity, text: String) {
            Toast.makeText(a, text, Toast.LENGTH_SHORT).show()
        }

        /** Mirrors log lines to logcat. */
        @JvmStatic fun logToLogcat(text: String) {
            Log.d("SqlCalib", text)
        }
    }
}
