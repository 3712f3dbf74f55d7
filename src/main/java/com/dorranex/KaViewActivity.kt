/*
 * Mirrors a device's 1024-byte screen image over a USB serial link and sends key presses back to
 * it. toggleConnect, or usbReceiver once permission is granted, calls openPort on the IO
 * dispatcher, which stores the opened port in UsbPortHolder; startReader then sets running and
 * launches readLoop. readLoop sends keepalives, appends incoming bytes to a rolling buffer and
 * lets parse copy frame payloads into framebuffer under fbLock. A snapshot of the framebuffer is
 * posted to the main thread for KaLcdView. Key buttons write press packets to UsbPortHolder.port
 * on writeThread, so touch handling never waits on USB writes.
 */
package com.dorranex

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.hoho.android.usbserial.driver.UsbSerialPort
import com.hoho.android.usbserial.driver.UsbSerialProber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicLong
import kotlin.jvm.internal.Ref

// Просмотр экрана устройства по USB-serial: приём кадров framebuffer и отправка нажатий клавиш.
class KaViewActivity : AppCompatActivity() {

    /**
     * Main-thread scope for UI work; blocking USB calls inside it are moved off with
     * withContext(Dispatchers.IO).
     */
    private val scope      = CoroutineScope(Dispatchers.Main)
    /**
     * Single background thread that runs key-press writes and long-press timers in order; quit in
     * onDestroy.
     */
    private val writeThread  = HandlerThread("KaViewWrite").apply { start() }
    private val writeHandler = Handler(writeThread.looper)
    private val mainHandler  = Handler(Looper.getMainLooper())

    // ── Константы ─────────────────────────────────────────────────────────────
    private val TYPE_C_VID = 0x36B7
    /**
     * openPort picks BAUD_C when the adapter's vendor ID equals TYPE_C_VID and BAUD_A for any
     * other adapter.
     */
    private val BAUD_C     = 115200
    private val BAUD_A     = 38400
    /**
     * Written by readLoop at most once every 200 ms while running; a failed keepalive write ends
     * the loop.
     */
    private val KEEPALIVE  = byteArrayOf(0x55, 0xAA.toByte(), 0x00, 0x00)

    // ── Ключи ─────────────────────────────────────────────────────────────────
    private val KEY_SHORT = byteArrayOf(0xAA.toByte(), 0x55, 0x03)  // короткое нажатие
    /**
     * Packets are built as prefix plus one key-code byte taken from the button tag, so a tag of
     * 0x1A sends KEY_SHORT followed by 0x1A.
     */
    private val KEY_LONG  = byteArrayOf(0xAA.toByte(), 0x55, 0x04)  // длинное нажатие

    // ── Framebuffer ───────────────────────────────────────────────────────────
    private val framebuffer = ByteArray(1024)   // 128 × 8 байт, образ экрана
    /**
     * Guards framebuffer between parse, which writes it on the IO thread, and the snapshot
     * readLoop hands to the UI.
     */
    private val fbLock = Object()

    // ── Состояние ─────────────────────────────────────────────────────────────
    private var running    = false
    /**
     * Job of the readLoop coroutine; stopViewer cancels and clears it.
     */
    private var viewerJob  : Job? = null

    // ── UI ────────────────────────────────────────────────────────────────────
    private lateinit var lcdView    : KaLcdView
    private lateinit var tvStatus   : TextView
    private lateinit var btnConnect : Button

    // ── Диагностика ───────────────────────────────────────────────────────────
    private val dbgKa     = AtomicInteger(0)
    private val dbgRx     = AtomicLong(0)
    private val dbgFr     = AtomicInteger(0)
    /**
     * Holds up to six leading bytes of the last read as hex, or ERR plus the exception class name
     * after a failed read; volatile because readLoop writes it while statusRunnable reads it on
     * the main thread.
     */
    @Volatile private var dbgHex = ""

    /**
     * Refreshes the status line every 500 ms by rescheduling itself; it stops once running is
     * false or stopViewer removes it.
     */
    private val statusRunnable = object : Runnable {
        override fun run() {
            if (!running) return
            val hex = dbgHex
            tvStatus.text = "ka:${dbgKa.get()} rx:${dbgRx.get()}b fr:${dbgFr.get()}" +
                            if (hex.isNotEmpty()) " [$hex]" else ""
            mainHandler.postDelayed(this, 500)
        }
    }

    // ── Save PNG ──────────────────────────────────────────────────────────────
    private var pendingBitmap: Bitmap? = null
    /**
     * Receives the URI the user chose, or null on cancel, which leaves pendingBitmap untouched;
     * otherwise it writes pendingBitmap as PNG at quality 100 on the IO dispatcher, then clears
     * it.
     */
    private val saveLauncher = registerForActivityResult(
        ActivityResultContracts.CreateDocument("image/png"), MultiTargetCallback(this, 2) as ActivityResultCallback<Uri?>
    )

    // ── USB ───────────────────────────────────────────────────────────────────
    private val ACTION_USB_PERM = "com.dorranex.USB_PERM_KAVIEW"
    /**
     * Handles the result of the permission request made in toggleConnect; on grant it opens the
     * port and starts the reader exactly as the already-permitted path does.
     */
    private val usbReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            // Only this activity's private action is handled; onCreate registers the filter with
            // the same string.
            if (intent.action != ACTION_USB_PERM) return
            if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                scope.launch {
                    val port = openPort()
                    if (port != null) { startReader(port); setBtnState(true) }
                    else setBtnState(false)
                }
            } else {
                tvStatus.text = "Разрешение USB отклонено"
                setBtnState(false)
            }
        }
    }

    // ── Ограничение fontScale (не больше 1.0) ─────────────────────────────────

    override fun attachBaseContext(newBase: android.content.Context) {
        // Caps the system font scale at 1.0 while keeping smaller values: 1.3 becomes 1.0, 0.85
        // stays 0.85.
        val config = Configuration(newBase.resources.configuration)
        config.fontScale = minOf(newBase.resources.configuration.fontScale, 1.0f)
        super.attachBaseContext(newBase.createConfigurationContext(config))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppTheme.applyToActivity(this)
        AppOrientation.applyToActivity(this)
        setContentView(R.layout.activity_ka_view)

        lcdView    = findViewById(R.id.kaLcdView)
        tvStatus   = findViewById(R.id.tvKaViewStatus)
        btnConnect = findViewById(R.id.btnKaConnect)

        // Colours are ARGB literals above Int.MAX_VALUE, so toInt() is needed to store them.
        lcdView.lcdBg = 0xFFAFCFDB.toInt()
        lcdView.lcdFg = 0xFF131E22.toInt()

        // Pads the content view by the system bar insets so controls are not drawn under the
        // status or navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(android.R.id.content), InsetsDispatcher(4))

        val filter = IntentFilter(ACTION_USB_PERM)
        // From API 33 the receiver is registered as not exported, so broadcasts from other apps do
        // not reach it.
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(usbReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        else @Suppress("UnspecifiedRegisterReceiverFlag") registerReceiver(usbReceiver, filter)

        setBtnState(false)
        tvStatus.text = "Нажми CONNECT"

        // ── Навигация ─────────────────────────────────────────────────────────
        findViewById<Button>(R.id.btnKaViewBack).setOnClickListener(KaViewClickListener(this, 0))
        btnConnect.setOnClickListener(KaViewClickListener(this, 1))

        // ── Управление ────────────────────────────────────────────────────────
        setupControlPanel()

        // ── Кнопки ключей ─────────────────────────────────────────────────────
        setupKeyButtons()
    }

    /**
     * stopViewer runs before quitSafely; with quitSafely, key writes already due on writeThread
     * still run, while delayed long-press runnables are dropped.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopViewer()
        // Wrapped in try because unregisterReceiver throws if the receiver is not registered.
        try { unregisterReceiver(usbReceiver) } catch (_: Exception) {}
        writeThread.quitSafely()
    }

    // ── UI ────────────────────────────────────────────────────────────────────

    private fun setBtnState(connected: Boolean?) {
        // null is the in-between state shown while connecting or waiting for permission.
        when (connected) {
            true  -> { btnConnect.text = "DISCONNECT"; btnConnect.setBackgroundResource(R.drawable.bg_rounded_flash) }
            false -> { btnConnect.text = "CONNECT";    btnConnect.setBackgroundResource(R.drawable.bg_rounded_accent) }
            null  -> { btnConnect.text = "..."; btnConnect.setBackgroundResource(R.drawable.bg_rounded_off) }
        }
    }

    private fun setupControlPanel() {
        val btnGrid = findViewById<Button>(R.id.btnGrid)
        // The button background mirrors lcdView.gridOn; invalidate redraws the LCD after each
        // toggle.
        syncGrid(btnGrid)
        btnGrid.setOnClickListener(ButtonActionClickListener(this, btnGrid, 2))
        findViewById<Button>(R.id.btnScreenshot).setOnClickListener(KaViewClickListener(this, 2))
    }

    private fun syncGrid(btnGrid: Button) { btnGrid.setBackgroundResource(if (lcdView.gridOn) R.drawable.bg_rounded_accent else R.drawable.bg_rounded_off) }

    private fun setupKeyButtons() {
        // Each button's tag holds its hex key code; buttons missing from the layout, without a
        // tag, or with a tag that is not hex are skipped.
        val keyIds = listOf(
            R.id.btnKMenu,  R.id.btnKUp,    R.id.btnKDown,  R.id.btnKExit,
            R.id.btnK1,     R.id.btnK2,     R.id.btnK3,     R.id.btnKStar,
            R.id.btnK4,     R.id.btnK5,     R.id.btnK6,     R.id.btnK0,
            R.id.btnK7,     R.id.btnK8,     R.id.btnK9,     R.id.btnKHash,
            R.id.btnKPtt,   R.id.btnKFn1,   R.id.btnKFn2
        )
        keyIds.forEach { id ->
            val btn = findViewById<Button>(id) ?: return@forEach
            // Both "0x1A" and "1A" parse to 26.
            val tagCode = (btn.tag?.toString() ?: return@forEach)
                .removePrefix("0x").toIntOrNull(16) ?: return@forEach
            // Per-button press state shared by the touch listener and longPressRunnable closures
            // below.
            val inPress = Ref.BooleanRef(); val longFired = Ref.BooleanRef()
            var t0 = 0L
            // Нажатия обрабатываются только через onTouch
            btn.setClickable(false); btn.setLongClickable(false); btn.setFocusable(false)
            btn.setOnClickListener(null); btn.setOnLongClickListener(null)
            // Fires on writeThread 800 ms after ACTION_DOWN and sends KEY_LONG once per press;
            // longFired then keeps the release from also sending a short press.
            val longPressRunnable = KaViewPostRunnable(inPress, longFired, this, tagCode)
            btn.setOnTouchListener { v, e ->
                when (e.actionMasked) {
                    // A second DOWN during a press is ignored, so each press arms only one timer.
                    MotionEvent.ACTION_DOWN -> if (!inPress.element) { inPress.element = true; longFired.element = false; t0 = System.currentTimeMillis(); v.isPressed = true; writeHandler.postDelayed(longPressRunnable, 800) }
                    // Dragging outside the button bounds cancels the press, removing the timer, so
                    // the following UP sends nothing.
                    MotionEvent.ACTION_MOVE -> if (e.x < 0 || e.x > v.width || e.y < 0 || e.y > v.height) { if (inPress.element) { inPress.element = false; v.isPressed = false; writeHandler.removeCallbacks(longPressRunnable) } }
                    // UP sends KEY_SHORT only if the press is still active and no long press
                    // fired; the write is posted to writeThread and write errors are swallowed.
                    MotionEvent.ACTION_UP   -> { val was = inPress.element; inPress.element = false; v.isPressed = false; writeHandler.removeCallbacks(longPressRunnable); if (was && !longFired.element) writeHandler.post(KaViewIntRunnable(this, tagCode, 1)) }
                    MotionEvent.ACTION_CANCEL -> { inPress.element = false; v.isPressed = false; writeHandler.removeCallbacks(longPressRunnable) }
                }
                // Consuming every event keeps the button's own click handling from running.
                true
            }
        }
    }

    // ── Подключение ───────────────────────────────────────────────────────────

    private fun toggleConnect() {
        // While running this disconnects; otherwise it connects using the first driver found.
        if (running) { stopViewer(); setBtnState(false); tvStatus.text = "Отключено"; return }
        setBtnState(null); tvStatus.text = "Подключение..."
        val mgr = getSystemService(Context.USB_SERVICE) as UsbManager
        val drivers = UsbSerialProber.getDefaultProber().findAllDrivers(mgr)
        if (drivers.isEmpty()) { tvStatus.text = "USB не найден"; setBtnState(false); return }
        val driver = drivers.first()
        // If permission is already held it connects at once; otherwise the result arrives as a
        // broadcast to usbReceiver.
        if (mgr.hasPermission(driver.device)) {
            scope.launch { val port = openPort(); if (port != null) { startReader(port); setBtnState(true) } else setBtnState(false) }
        } else {
            tvStatus.text = "Запрос разрешения USB..."
            mgr.requestPermission(driver.device, PendingIntent.getBroadcast(this, 99, Intent(ACTION_USB_PERM).setPackage(packageName), PendingIntent.FLAG_MUTABLE))
        }
    }

    /**
     * Closes any port left in UsbPortHolder, waits 150 ms, then opens the first driver's first
     * port; on any failure it posts a status message and returns null.
     */
    private suspend fun openPort(): UsbSerialPort? = withContext(Dispatchers.IO) {
        UsbPortHolder.INSTANCE.port?.let { try { it.close() } catch (_: Exception) {} }
        UsbPortHolder.INSTANCE.port = null
        Thread.sleep(150)
        val mgr = getSystemService(Context.USB_SERVICE) as UsbManager
        val drivers = UsbSerialProber.getDefaultProber().findAllDrivers(mgr)
        val driver  = drivers.firstOrNull()
        if (driver == null) { mainHandler.post(KaViewPortRunnable(this@KaViewActivity, 0)); return@withContext null }
        var conn: UsbDeviceConnection? = null
        try {
            conn = mgr.openDevice(driver.device)
            if (conn == null) { mainHandler.post(KaViewPortRunnable(this@KaViewActivity, 1)); return@withContext null }
            // A driver with no ports closes the connection just opened before returning null.
            val port = driver.ports.firstOrNull() ?: run { conn.close(); return@withContext null }
            port.open(conn)
            // Serial parameters are 8 data bits, 1 stop bit and no parity, with the baud rate
            // chosen by vendor ID.
            port.setParameters(if (driver.device.vendorId == TYPE_C_VID) BAUD_C else BAUD_A, 8, 1, UsbSerialPort.PARITY_NONE)
            // DTR and RTS are each set in their own try, so a driver that rejects control lines
            // still yields an open port.
            try { port.dtr = true } catch (_: Exception) {}
            try { port.rts = false } catch (_: Exception) {}
            // Port and connection are published to UsbPortHolder, where the key buttons read the
            // port to write to.
            UsbPortHolder.INSTANCE.port = port; UsbPortHolder.INSTANCE.conn = conn; port
        } catch (e: Exception) {
            // A port left half open and its connection are closed, so the device is not left claimed.
            try { driver.ports.firstOrNull()?.close() } catch (_: Exception) {}
            conn?.close()
            mainHandler.post(KaViewErrorRunnable(this@KaViewActivity, e, 0)); null
        }
    }

    // ── Reader loop ───────────────────────────────────────────────────────────

    private suspend fun readLoop(port: UsbSerialPort) = withContext(Dispatchers.IO) {
        // chunk receives one read; buf accumulates bytes across reads until parse consumes whole
        // frames.
        val chunk  = ByteArray(4096)
        val buf    = ByteArray(65536)
        var bufLen = 0
        var lastKa = 0L

        while (running) {
            val now = System.currentTimeMillis()
            if (now - lastKa > 200) {
                // A failed keepalive ends the loop and shows the link as disconnected.
                try { port.write(KEEPALIVE, 50); dbgKa.incrementAndGet(); lastKa = now } catch (_: Exception) { mainHandler.post { stopViewer(); setBtnState(false); tvStatus.text = "Отключено" }; break }
            }

            // A read waits at most 50 ms, so keepalives keep going and a cleared running flag is
            // seen while the device is silent. A failed read records the exception name and
            // retries after 5 ms instead of ending the loop.
            val n = try { port.read(chunk, 50) } catch (e: Exception) { dbgHex = "ERR:${e.javaClass.simpleName}"; Thread.sleep(5); continue }
            if (n > 0) {
                dbgRx.addAndGet(n.toLong())
                dbgHex = chunk.copyOf(minOf(n, 6)).joinToString("") { "%02X".format(it) }
                // Переполнение: оставляем последние 32 КБ
                if (bufLen + n > buf.size) { buf.copyInto(buf, 0, bufLen - 32768, bufLen); bufLen = 32768 }
                // Before appending, a buffer that cannot take n more bytes is cut to its newest
                // 32768 bytes: with bufLen 63000 and n 4096, bytes 30232 to 62999 move to the
                // front.
                chunk.copyInto(buf, bufLen, 0, n); bufLen += n
            }

            // parse returns how many leading bytes form complete frames; those bytes are removed
            // by shifting the rest to the front.
            val consumed = parse(buf, bufLen)
            if (consumed > 0) {
                buf.copyInto(buf, 0, consumed, bufLen); bufLen -= consumed
                dbgFr.incrementAndGet()
                // The UI receives a copy so later parses cannot change what it is drawing.
                val copy = synchronized(fbLock) { framebuffer.copyOf() }
                mainHandler.post(ActionRunnable(this@KaViewActivity, 0, copy))
            }

            // Sleeps 5 ms only when nothing was read, so the loop does not spin while the device
            // is idle.
            if (n == 0) Thread.sleep(5)
        }
    }

    // ── Parser ────────────────────────────────────────────────────────────────

    // Кадр: AA 55 [тип] [длина hi] [длина lo] [данные]. Возвращает позицию
    // после последнего полностью разобранного кадра.
    private fun parse(buf: ByteArray, len: Int): Int {
        var consumed = 0
        var i = 0
        while (i < len) {
            // 0xFF bytes are skipped, and any position not starting with AA 55 is stepped over one
            // byte at a time.
            if (buf[i] == 0xFF.toByte()) { i++; continue }
            if (i + 1 >= len) break
            if (buf[i] != 0xAA.toByte() || buf[i + 1] != 0x55.toByte()) { i++; continue }
            // Stops when the five-byte header is incomplete, leaving those bytes for the next
            // call.
            if (i + 4 >= len) break

            val type    = buf[i + 2].toInt() and 0xFF
            val lenHi   = buf[i + 3].toInt() and 0xFF
            val lenLo   = buf[i + 4].toInt() and 0xFF
            // Length is big-endian: hi 0x04 and lo 0x00 give 1024.
            val dataLen = (lenHi shl 8) or lenLo
            val ps = i + 5; val pe = ps + dataLen
            // A frame whose payload has not fully arrived stops the scan; consumed still points
            // past the last complete frame.
            if (pe > len) break

            // Frames of any other type or length are still consumed but change nothing.
            when {

                // ── Тип 1: полный образ экрана, 1024 байт ────────────────────
                type == 0x01 && dataLen == 1024 -> {
                    synchronized(fbLock) {
                        System.arraycopy(buf, ps, framebuffer, 0, 1024)
                    }
                }

                // ── Тип 2: записи [индекс:1][данные:8], смещение = индекс*8 ──
                type == 0x02 && dataLen > 0 && dataLen % 9 == 0 -> {
                    // With dataLen 18 there are two records; a record with index 5 writes
                    // framebuffer bytes 40 to 47, and indexes of 128 or more are ignored because
                    // 128×8 fills all 1024 bytes.
                    synchronized(fbLock) {
                        var off = ps
                        while (off + 9 <= pe) {
                            val rowIdx = buf[off].toInt() and 0xFF
                            if (rowIdx < 128) {
                                System.arraycopy(buf, off + 1, framebuffer, rowIdx * 8, 8)
                            }
                            off += 9
                        }
                    }
                }
            }
            i = pe
            // consumed jumps to the frame end, so bytes skipped before this frame are dropped
            // along with it.
            consumed = i
        }
        return consumed
    }

    // ── Start / Stop ──────────────────────────────────────────────────────────

    private fun startReader(port: UsbSerialPort) {
        // running must be set before readLoop launches, because the loop exits as soon as it reads
        // false.
        running = true
        dbgKa.set(0); dbgRx.set(0); dbgFr.set(0); dbgHex = ""
        mainHandler.post(statusRunnable)
        // readLoop runs on the IO dispatcher through withContext; the job belongs to the main
        // scope.
        viewerJob = scope.launch { readLoop(port) }
    }

    /**
     * readLoop has no suspension points, so the cleared running flag, not cancel, is what ends it
     * at its next check.
     */
    private fun stopViewer() {
        running = false
        mainHandler.removeCallbacks(statusRunnable)
        viewerJob?.cancel(); viewerJob = null
    }

    companion object {
        @JvmStatic fun onBackClick(a: KaViewActivity, v: View) { a.finish() }
        @JvmStatic fun onConnectClick(a: KaViewActivity, v: View) { a.toggleConnect() }
        @JvmStatic fun onScreenshotClick(a: KaViewActivity, v: View) { with(a) {
            scope.launch {
                // The bitmap is at least 128×64, so a view that has not been laid out yet still
                // gives a non-empty image.
                val bmp = withContext(Dispatchers.Default) {
                    val w = maxOf(lcdView.width, 128)
                    val h = maxOf(lcdView.height, 64)
                    Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
                        .also { lcdView.draw(Canvas(it)) }
                }
                pendingBitmap = bmp
                // The suggested file name carries a local timestamp; saveLauncher later writes
                // pendingBitmap to the chosen location.
                saveLauncher.launch("kaview_${SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())}.png")
            }
        } }

        @JvmStatic fun onGridButtonClicked(a: KaViewActivity, btnGrid: Button, v: View) = with(a) { lcdView.gridOn = !lcdView.gridOn; syncGrid(btnGrid); lcdView.invalidate() }

        @JvmStatic fun onSaveLauncherResult(a: KaViewActivity, uri: Uri?) { with(a) {
            uri ?: return
            scope.launch {
                withContext(Dispatchers.IO) {
                    try {
                        contentResolver.openOutputStream(uri)?.use { os ->
                            pendingBitmap?.compress(Bitmap.CompressFormat.PNG, 100, os)
                        }
                        mainHandler.post(KaViewPortRunnable(a, 2))
                    } catch (e: Exception) {
                        mainHandler.post(KaViewErrorRunnable(a, e, 1))
                    }
                }
                pendingBitmap = null
            }
        } }

        @JvmStatic fun showSaveSuccess(a: KaViewActivity) { Toast.makeText(a, "Сохранено ✓", Toast.LENGTH_SHORT).show() }
        @JvmStatic fun showSaveError(a: KaViewActivity, e: Exception) { Toast.makeText(a, "Ошибка: ${e.message}", Toast.LENGTH_SHORT).show() }
        @JvmStatic fun showNoDeviceStatus(a: KaViewActivity) { a.tvStatus.text = "USB не найден" }
        @JvmStatic fun showOpenFailedStatus(a: KaViewActivity) { a.tvStatus.text = "Не удалось открыть устройство" }
        @JvmStatic fun showOpenError(a: KaViewActivity, e: Exception) { a.tvStatus.text = "Ошибка: ${e.message}" }

        @JvmStatic fun applyWindowInsetsPadding(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val sb = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(sb.left, sb.top, sb.right, sb.bottom)
            return insets
        }

        @JvmStatic fun onKeyLongPress(inPress: Ref.BooleanRef, longFired: Ref.BooleanRef, a: KaViewActivity, tagCode: Int) {
            if (inPress.element && !longFired.element) {
                longFired.element = true
                val port = UsbPortHolder.INSTANCE.port ?: return
                try { port.write(a.KEY_LONG + byteArrayOf(tagCode.toByte()), 200); a.mainHandler.post(KaViewIntRunnable(a, tagCode, 0)) } catch (_: Exception) {}
            }
        }

        @JvmStatic fun showLongKeySent(a: KaViewActivity, tagCode: Int) { a.tvStatus.text = "LONG kc=%02X".format(tagCode) }
        @JvmStatic fun sendShortKey(a: KaViewActivity, tagCode: Int) { val port = UsbPortHolder.INSTANCE.port ?: return; try { port.write(a.KEY_SHORT + byteArrayOf(tagCode.toByte()), 200); a.mainHandler.post(KaViewIntRunnable(a, tagCode, 2)) } catch (_: Exception) {} }
        @JvmStatic fun showShortKeySent(a: KaViewActivity, tagCode: Int) { a.tvStatus.text = "SHORT kc=%02X".format(tagCode) }

        @JvmStatic fun updateFramebufferView(a: KaViewActivity, fb: ByteArray) { a.lcdView.updateFramebuffer(fb) }
    }
}
