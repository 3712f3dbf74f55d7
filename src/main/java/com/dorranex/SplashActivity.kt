/*
 * The launcher: pick the radio and the task, open the tool screens, switch the language, the theme
 * and the orientation, see whether a USB device is attached. The language lives here (in memory,
 * kept across recreation) and reaches every screen as the "lang" extra ("ru"/"en") through open.
 * Its handlers are statics the listener classes call (SplashClickListener and its siblings).
 */
package com.dorranex

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.hardware.usb.UsbManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.dorranex.databinding.ActivitySplashBinding
import com.google.android.material.button.MaterialButton

class SplashActivity : AppCompatActivity() {

    internal lateinit var binding: ActivitySplashBinding
    /** Interface language: true = Russian. */
    internal var ru = true
    internal var radio = RADIO_NONE
    internal var task = TASK_NONE

    // Attach and detach of any USB device: the UI half is onUsbChanged.
    private val usbReceiver = object : BroadcastReceiver() {
        override fun onReceive(ctx: Context, intent: Intent) {
            runOnUiThread(SplashRunnable(this@SplashActivity, 1))
        }
    }

    override fun attachBaseContext(newBase: Context) {
        // The saved theme is restored before the base context is made, so the first frame is in it.
        AppTheme.init(newBase)
        val cfg = Configuration(newBase.resources.configuration)
        cfg.fontScale = minOf(newBase.resources.configuration.fontScale, 1.0f)
        super.attachBaseContext(newBase.createConfigurationContext(cfg))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding.root)
        AppTheme.applyToActivity(this)
        AppOrientation.applyToActivity(this)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, InsetsDispatcher(8))

        ru = savedInstanceState?.getBoolean("ru", true) ?: true
        val b = binding
        // Kinds 0-9 in binding order; both task buttons share the last handler, onTaskClick.
        listOf(b.btnBootPic, b.btnClose, b.btnFreqMap, b.btnInfo, b.btnKaView, b.btnLang, b.btnMorse,
            b.btnSql, b.btnSupportAuthor, b.btnTaskChannels, b.btnTaskFlash)
            .forEachIndexed { kind, btn -> btn.setOnClickListener(SplashClickListener(this, minOf(kind, 9))) }
        b.btnRadioK5.setOnClickListener(SplashButtonsClickListener(this, b.btnRadioK5, b.btnRadioRt950, b.btnTaskChannels, b.btnTaskFlash, b.btnBootPic, 0))
        b.btnRadioRt950.setOnClickListener(SplashButtonsClickListener(this, b.btnRadioK5, b.btnRadioRt950, b.btnTaskChannels, b.btnTaskFlash, b.btnBootPic, 1))
        b.btnTheme.setOnClickListener(SplashMaterialButtonClickListener(this, b.btnTheme, 0))
        b.btnRotate.setOnClickListener(SplashMaterialButtonClickListener(this, b.btnRotate, 1))
        b.btnTheme.setIconResource(if (AppTheme.isDark) R.drawable.ic_theme_moon else R.drawable.ic_theme_sun)
        b.btnRotate.setIconResource(if (AppOrientation.isLandscape(this)) R.drawable.ic_orientation_landscape else R.drawable.ic_orientation_portrait)
        b.tvVersion.text = "v" + BuildConfig.VERSION_NAME
        showTexts()

        val filter = IntentFilter(UsbManager.ACTION_USB_DEVICE_ATTACHED).apply { addAction(UsbManager.ACTION_USB_DEVICE_DETACHED) }
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(usbReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        else @Suppress("UnspecifiedRegisterReceiverFlag") registerReceiver(usbReceiver, filter)
        // The first device look and the radio/task choice (kept across a theme or rotation change)
        b.root.post(SplashRunnable(this, 0))
        b.root.post(SplashIntRunnable(this, savedInstanceState?.getInt("radio") ?: RADIO_NONE, 0))
        b.root.post(SplashIntRunnable(this, savedInstanceState?.getInt("task") ?: TASK_NONE, 1))
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("ru", ru)
        outState.putInt("radio", radio)
        outState.putInt("task", task)
    }

    override fun onDestroy() {
        super.onDestroy()
        try { unregisterReceiver(usbReceiver) } catch (_: Exception) {}
    }

    internal fun s(ru: String, en: String) = if (this.ru) ru else en

    internal fun showTexts() {
        val b = binding
        b.tvDisclaimer.setText(if (ru) R.string.splash_disclaimer else R.string.splash_disclaimer_en)
        b.tvMadeIn.setText(if (ru) R.string.splash_made_in else R.string.splash_made_in_en)
        b.tvSupport.setText(if (ru) R.string.splash_support else R.string.splash_support_en)
        b.tvWarning.setText(if (ru) R.string.splash_warning else R.string.splash_warning_en)
        b.btnLang.text = s("RU", "EN")
        b.btnTheme.text = s("ТЕМА", "THEME")
        b.btnRotate.text = s("ПОВОРОТ", "ROTATE")
        b.btnClose.text = s("ВЫХОД", "EXIT")
        b.btnTaskChannels.text = s("КАНАЛЫ", "CHANNELS")
        b.btnTaskFlash.text = s("ПРОШИВКА", "FIRMWARE")
        b.btnKaView.text = s("ЭКРАН РАЦИИ", "RADIO SCREEN")
        b.btnSql.text = s("ШУМОДАВ", "SQUELCH")
        b.btnBootPic.text = s("ЗАСТАВКА", "BOOT PICTURE")
        b.btnFreqMap.text = s("КАРТА ЧАСТОТ", "FREQUENCY MAP")
        b.btnMorse.text = s("МОРЗЕ", "MORSE")
        b.btnInfo.text = s("ИНФО", "INFO")
        b.btnSupportAuthor.text = s("ПОДДЕРЖАТЬ АВТОРА", "SUPPORT THE AUTHOR")
    }

    internal fun showDeviceStatus() {
        val device = (getSystemService(Context.USB_SERVICE) as UsbManager).deviceList.values.firstOrNull()
        binding.tvDeviceStatus.text = if (device == null) s(getString(R.string.no_connection), "No connection")
            else s("USB: подключено ", "USB: connected ") + (device.productName ?: "%04X:%04X".format(device.vendorId, device.productId))
        binding.tvDeviceStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(
            if (device == null) R.drawable.indicator_off else R.drawable.indicator_on, 0, 0, 0)
    }

    /** Paints the radio pair and the task pair: the chosen ones as BtnModeActive, the rest as BtnModeInactive. */
    internal fun showChoice(k5: Button = binding.btnRadioK5, rt950: Button = binding.btnRadioRt950,
                            channels: Button = binding.btnTaskChannels, flash: Button = binding.btnTaskFlash) {
        mark(k5, radio == RADIO_K5)
        mark(rt950, radio == RADIO_RT950)
        mark(channels, task == TASK_CHANNELS)
        mark(flash, task == TASK_FLASH)
    }

    private fun mark(b: Button, chosen: Boolean) {
        b.isSelected = chosen
        b.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this, if (chosen) R.color.c_blue else R.color.c_off_bg))
        b.setTextColor(ContextCompat.getColor(this, if (chosen) R.color.c_white else R.color.c_off_tx))
    }

    companion object {
        const val RADIO_NONE = 0
        const val RADIO_K5 = 1
        const val RADIO_RT950 = 2
        const val TASK_NONE = 0
        const val TASK_CHANNELS = 1
        const val TASK_FLASH = 2

        /** Starts a screen with the language chosen here. */
        @JvmStatic fun open(a: SplashActivity, cls: Class<*>) {
            a.startActivity(Intent(a, cls).putExtra("lang", if (a.ru) "ru" else "en"))
        }

        @JvmStatic fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
            return insets
        }

        /** btnBootPic */
        @JvmStatic fun onBootPicClick(a: SplashActivity, v: View) {
            open(a, BootPicActivity::class.java)
        }

        /** btnClose */
        @JvmStatic fun onCloseClick(a: SplashActivity, v: View) {
            ExitConfirm.ask(a, a.ru)
        }

        /** btnFreqMap */
        @JvmStatic fun onFreqMapClick(a: SplashActivity, v: View) {
            open(a, FreqMapActivity::class.java)
        }

        /** btnInfo */
        @JvmStatic fun onInfoClick(a: SplashActivity, v: View) {
            open(a, InfoActivity::class.java)
        }

        /** btnKaView */
        @JvmStatic fun onKaViewClick(a: SplashActivity, v: View) {
            open(a, KaViewActivity::class.java)
        }

        /** btnLang: Russian <-> English */
        @JvmStatic fun onLangClick(a: SplashActivity, v: View) {
            a.ru = !a.ru
            a.showTexts()
            a.showDeviceStatus()
        }

        /** btnMorse */
        @JvmStatic fun onMorseClick(a: SplashActivity, v: View) {
            open(a, MorseTableActivity::class.java)
        }

        /** btnSql */
        @JvmStatic fun onSqlClick(a: SplashActivity, v: View) {
            open(a, SqlCalibActivity::class.java)
        }

        /** btnSupportAuthor */
        @JvmStatic fun onSupportAuthorClick(a: SplashActivity, v: View) {
            a.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(a.getString(R.string.url_support))))
        }

        /** btnTaskChannels and btnTaskFlash: the screen for the chosen radio and this task */
        @JvmStatic fun onTaskClick(a: SplashActivity, v: View) {
            if (a.radio == RADIO_NONE) {
                Toast.makeText(a, a.s(a.getString(R.string.splash_start), "Choose the radio first"), Toast.LENGTH_SHORT).show()
                return
            }
            a.task = if (v.id == R.id.btnTaskChannels) TASK_CHANNELS else TASK_FLASH
            a.showChoice()
            when (a.radio to a.task) {
                RADIO_K5 to TASK_CHANNELS -> open(a, ChannelEditorActivity::class.java)
                RADIO_K5 to TASK_FLASH -> open(a, MainActivity::class.java)
                RADIO_RT950 to TASK_CHANNELS -> open(a, RT950ChannelActivity::class.java)
                RADIO_RT950 to TASK_FLASH -> open(a, RT950FlashActivity::class.java)
            }
        }

        /** btnRadioK5. The buttons come in the order the activity hands them in; the fifth has no part in the choice. */
        @JvmStatic fun onRadioK5Click(a: SplashActivity, k5: Button, rt950: Button, channels: Button, flash: Button, fifth: Button, v: View) {
            a.radio = RADIO_K5
            a.task = TASK_NONE
            a.showChoice(k5, rt950, channels, flash)
        }

        /** btnRadioRt950 */
        @JvmStatic fun onRadioRt950Click(a: SplashActivity, k5: Button, rt950: Button, channels: Button, flash: Button, fifth: Button, v: View) {
            a.radio = RADIO_RT950
            a.task = TASK_NONE
            a.showChoice(k5, rt950, channels, flash)
        }

        /** btnTheme: light <-> dark, saved; AppCompat recreates the screen in the new theme. */
        @JvmStatic fun onThemeClick(a: SplashActivity, b: MaterialButton, v: View) {
            AppTheme.toggle(a)
            b.setIconResource(if (AppTheme.isDark) R.drawable.ic_theme_moon else R.drawable.ic_theme_sun)
            AppTheme.applyToActivity(a)
        }

        /** btnRotate: portrait <-> landscape, saved and locked */
        @JvmStatic fun onRotateClick(a: SplashActivity, b: MaterialButton, v: View) {
            AppOrientation.toggle(a)
            AppOrientation.applyToActivity(a)
            b.setIconResource(if (AppOrientation.isLandscape(a)) R.drawable.ic_orientation_landscape else R.drawable.ic_orientation_portrait)
        }

        /** The deferred start-up step: the first look at the USB devices. */
        @JvmStatic fun onStartUp(a: SplashActivity) {
            a.showDeviceStatus()
        }

        /** The UI half of usbReceiver: a device came or went. */
        @JvmStatic fun onUsbChanged(a: SplashActivity) {
            a.showDeviceStatus()
        }

        /** The radio choice restored after recreation. */
        @JvmStatic fun restoreRadio(a: SplashActivity, value: Int) {
            a.radio = value
            a.showChoice()
        }

        /** The task choice restored after recreation. */
        @JvmStatic fun restoreTask(a: SplashActivity, value: Int) {
            a.task = value
            a.showChoice()
        }
    }
}
