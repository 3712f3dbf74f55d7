/*
 * Boot picture screen: a picked image is fitted into the radio's 128×64 screen, cut to one bit
 * per pixel (dark = lit) and packed the way KaViewActivity reads the screen (8 pages of 128
 * columns, byte page*128 + x, bit 0 on top). The preview is drawn from those 1024 bytes, and WRITE
 * sends them over USB serial on a worker thread, opening the port (after the USB permission
 * prompt if needed) as KaViewActivity does.
 */
package com.dorranex

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.hardware.usb.UsbManager
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.dorranex.databinding.ActivityBootPicBinding
import com.hoho.android.usbserial.driver.UsbSerialPort
import com.hoho.android.usbserial.driver.UsbSerialProber

class BootPicActivity : AppCompatActivity() {
    lateinit var b: ActivityBootPicBinding
    private var ru = true
    /** The converted picture, 1024 bytes; null until one is picked. */
    var image: ByteArray? = null
    private var onPort: ((UsbSerialPort) -> Unit)? = null

    private val launcher = registerForActivityResult(ActivityResultContracts.GetContent(), MultiTargetCallback(this, 0) as ActivityResultCallback<Uri?>)

    private val usbReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            val go = onPort ?: return
            onPort = null
            val p = if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) openPort() else null
            if (p != null) go(p) else showMessage(this@BootPicActivity, s("Нет доступа к USB-устройству", "No access to the USB device"))
        }
    }

    fun s(ruText: String, enText: String) = if (ru) ruText else enText

    private fun str(ruId: Int, enId: Int) = getString(if (ru) ruId else enId)

    override fun attachBaseContext(newBase: Context) {
        val cfg = Configuration(newBase.resources.configuration)
        cfg.fontScale = minOf(newBase.resources.configuration.fontScale, 1.0f)
        super.attachBaseContext(newBase.createConfigurationContext(cfg))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppTheme.applyToActivity(this)
        AppOrientation.applyToActivity(this)
        b = ActivityBootPicBinding.inflate(layoutInflater)
        setContentView(b.root)
        ru = (intent.getStringExtra("lang") ?: "ru") == "ru"
        ViewCompat.setOnApplyWindowInsetsListener(b.root, InsetsDispatcher(0))
        ContextCompat.registerReceiver(this, usbReceiver, IntentFilter(ACTION_USB_PERM), ContextCompat.RECEIVER_NOT_EXPORTED)

        b.btnBpBack.backgroundTintList = null
        b.btnBpBack.setBackgroundColor(AppTheme.btnBackBg)
        b.btnBpBack.text = str(R.string.bp_back, R.string.bp_back_en)
        b.btnBpOpen.text = str(R.string.bp_open, R.string.bp_open_en)
        b.btnBpWrite.text = str(R.string.bp_write, R.string.bp_write_en)
        b.tvBpStatus.text = str(R.string.bp_hint, R.string.bp_hint_en)
        b.btnBpBack.setOnClickListener(BootPicClickListener(this, 0))
        b.btnBpOpen.setOnClickListener(BootPicClickListener(this, 1))
        b.btnBpWrite.setOnClickListener(BootPicClickListener(this, 2))
    }

    override fun onDestroy() {
        super.onDestroy()
        try { unregisterReceiver(usbReceiver) } catch (_: Exception) {}
    }

    /** Opens the first USB serial device and hands go its port, asking permission first when needed; false when none is plugged in. */
    private fun withPort(go: (UsbSerialPort) -> Unit): Boolean {
        val mgr = getSystemService(Context.USB_SERVICE) as UsbManager
        val driver = UsbSerialProber.getDefaultProber().findAllDrivers(mgr).firstOrNull() ?: return false
        if (mgr.hasPermission(driver.device)) go(openPort() ?: return false)
        else {
            onPort = go
            mgr.requestPermission(driver.device, PendingIntent.getBroadcast(this, 96,
                Intent(ACTION_USB_PERM).setPackage(packageName), PendingIntent.FLAG_MUTABLE))
        }
        return true
    }

    private fun openPort(): UsbSerialPort? = openFirstSerialPort()

    companion object {
        const val ACTION_USB_PERM = "com.dorranex.USB_PERM_BOOTPIC"
        const val W = 128
        const val H = 64
        /** KaViewActivity's line speeds: 115200 for the radio's own USB-C port (vendor 0x36B7), 38400 otherwise. */
        private const val TYPE_C_VID = 0x36B7
        private const val LCD_BG = 0xFFAFCFDB.toInt()
        private const val LCD_FG = 0xFF131E22.toInt()

        /**
         * Fits src into 128×64 keeping its proportions (centred, the margins unlit), then sets a
         * pixel when it is dark (luma under 128) and not transparent. Bytes as KaLcdView reads
         * them: page y/8, column x, bit y%8.
         */
        fun toScreenImage(src: Bitmap): ByteArray {
            val img = ByteArray(W * H / 8)
            val scale = minOf(W.toFloat() / src.width, H.toFloat() / src.height)
            val ox = (W - src.width * scale) / 2
            val oy = (H - src.height * scale) / 2
            for (y in 0 until H) for (x in 0 until W) {
                val sx = ((x + 0.5f - ox) / scale).toInt()
                val sy = ((y + 0.5f - oy) / scale).toInt()
                if (x + 0.5f < ox || y + 0.5f < oy || sx >= src.width || sy >= src.height) continue
                val c = src.getPixel(sx, sy)
                val luma = (Color.red(c) * 299 + Color.green(c) * 587 + Color.blue(c) * 114) / 1000
                if (Color.alpha(c) >= 128 && luma < 128) img[(y / 8) * W + x] = (img[(y / 8) * W + x].toInt() or (1 shl (y % 8))).toByte()
            }
            return img
        }

        /** The screen image drawn back as a 128×64 bitmap in the LCD colours KaViewActivity uses. */
        fun screenBitmap(img: ByteArray): Bitmap {
            val px = IntArray(W * H) { i -> if ((img[(i / W / 8) * W + i % W].toInt() shr (i / W % 8)) and 1 == 1) LCD_FG else LCD_BG }
            return Bitmap.createBitmap(px, W, H, Bitmap.Config.ARGB_8888)
        }

        @JvmStatic
        fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
            return insets
        }

        @JvmStatic
        fun onBackClicked(a: BootPicActivity, v: View) = a.finish()

        @JvmStatic
        fun onOpenClicked(a: BootPicActivity, v: View) = a.launcher.launch("image/*")

        @JvmStatic
        fun onWriteClicked(a: BootPicActivity, v: View) {
            val image = a.image ?: return showMessage(a, a.s("Сначала выберите картинку", "Pick an image first"))
            val found = a.withPort { port ->
                a.b.btnBpWrite.isEnabled = false
                a.b.tvBpStatus.text = a.s("Запись…", "Writing…")
                Thread(ActivityRunnable(a, port, image, 1)).start()
            }
            if (!found) showMessage(a, a.s("USB-устройство не найдено", "No USB device found"))
        }

        @JvmStatic
        fun onImagePicked(a: BootPicActivity, uri: Uri?) {
            uri ?: return
            val bmp = try { a.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } } catch (_: Exception) { null }
                ?: return showMessage(a, a.s("Это не картинка", "Not an image"))
            val img = toScreenImage(bmp)
            a.image = img
            a.b.ivBpPreview.setImageDrawable(BitmapDrawable(a.resources, screenBitmap(img)).apply { isFilterBitmap = false })
            a.b.tvBpStatus.text = a.s("Картинка ${bmp.width}×${bmp.height} → 128×64, 1024 байт", "Image ${bmp.width}×${bmp.height} → 128×64, 1024 bytes")
        }

        /** Worker thread: sends the picture, then closes the port. */
        @JvmStatic
        fun writeBootPic(a: BootPicActivity, port: UsbSerialPort, image: ByteArray) {
            val text = try {
                port.setParameters(if (port.device.vendorId == TYPE_C_VID) 115200 else 38400, 8, 1, UsbSerialPort.PARITY_NONE)
                // Sent as KaViewActivity's frame AA 55 type lenHi lenLo payload, type 1 (its full
                // 1024-byte screen image): no caller fixes another format for the boot picture.
                port.write(byteArrayOf(0xAA.toByte(), 0x55, 0x01, (image.size shr 8).toByte(), image.size.toByte()) + image, 2000)
                a.s("✓ Картинка записана в рацию", "✓ Picture written to the radio")
            } catch (e: Exception) {
                a.s("Ошибка: ", "Error: ") + (e.message ?: e.javaClass.simpleName)
            } finally {
                try { port.close() } catch (_: Exception) {}
            }
            a.runOnUiThread(ActionRunnable(a, 2, text))
        }

        @JvmStatic
        fun showMessage(a: BootPicActivity, text: String) {
            a.b.tvBpStatus.text = text
            a.b.btnBpWrite.isEnabled = true
            Toast.makeText(a, text, Toast.LENGTH_SHORT).show()
        }
    }
}

/** The first USB serial device's port, opened; null when none is plugged in or it cannot be opened. */
internal fun Context.openFirstSerialPort(): UsbSerialPort? {
    val mgr = getSystemService(Context.USB_SERVICE) as UsbManager
    val driver = UsbSerialProber.getDefaultProber().findAllDrivers(mgr).firstOrNull() ?: return null
    return try {
        val conn = mgr.openDevice(driver.device) ?: return null
        driver.ports.first().also { it.open(conn) }
    } catch (e: Exception) { null }
}
