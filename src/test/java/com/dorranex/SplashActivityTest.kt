/*
 * Robolectric tests of SplashActivity's start screen: radio and task choice, tool buttons,
 * language, theme and orientation toggles, the exit question and the USB status line. Each test
 * builds a fresh activity with start() and clicks through its binding. The screens it opens are
 * read from the started-activity queue, which opened() consumes one intent at a time. Setup and
 * teardown reset AppCompat's process-wide state, so a theme change in one test cannot reach
 * another test's screens or default mode.
 */
package com.dorranex

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.content.ContextCompat
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import standin.SerialDevice

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    /** Screens left by earlier test classes would follow a theme change here, in a torn-down world. */
    @Before
    fun forgetEarlierScreens() =
        ReflectionHelpers.getStaticField<MutableCollection<*>>(AppCompatDelegate::class.java, "sActivityDelegates").clear()

    /**
     * setDefaultNightMode holds for the whole process; resetting it after each test keeps the
     * theme test's choice from leaking into the next test.
     */
    @After
    fun systemThemeAgain() = AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
    /**
     * setup() takes the activity to resumed, and idle() then runs whatever it posted to the main
     * looper.
     */
    private fun start() = Robolectric.buildActivity(SplashActivity::class.java).setup().also { idle() }
    /**
     * One flag per button, in argument order: true when that button's background tint equals
     * c_blue.
     */
    private fun chosen(vararg b: Button) = b.map { it.backgroundTintList!!.defaultColor == ContextCompat.getColor(it.context, R.color.c_blue) }
    /**
     * True when the configuration's night bits say night mode is in effect.
     */
    private fun night(a: SplashActivity) = a.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES

    /**
     * Consumes the next started intent; it throws if nothing was started or the intent has no
     * component.
     */
    private fun opened(a: SplashActivity) = shadowOf(a).nextStartedActivity.component!!.className

    /** Each radio and task opens its screen. */
    @Test
    fun radioAndTaskOpenTheirScreen() {
        val a = start().get()
        val b = a.binding
        // Each pair is clicked radio first, then task; opened() consumes the intent, so each pass
        // checks only its own screen.
        for ((buttons, screen) in listOf(
            (b.btnRadioK5 to b.btnTaskChannels) to ChannelEditorActivity::class.java,
            (b.btnRadioK5 to b.btnTaskFlash) to MainActivity::class.java,
            (b.btnRadioRt950 to b.btnTaskChannels) to RT950ChannelActivity::class.java,
            (b.btnRadioRt950 to b.btnTaskFlash) to RT950FlashActivity::class.java,
        )) {
            buttons.first.performClick()
            buttons.second.performClick()
            assertEquals(screen.name, opened(a))
        }
    }

    /** The tool buttons open their screens; the support button its link. */
    @Test
    fun toolButtonsOpenTheirScreens() {
        val a = start().get()
        val b = a.binding
        for ((button, screen) in listOf(
            b.btnBootPic to BootPicActivity::class.java, b.btnFreqMap to FreqMapActivity::class.java,
            b.btnInfo to InfoActivity::class.java, b.btnKaView to KaViewActivity::class.java,
            b.btnMorse to MorseTableActivity::class.java, b.btnSql to SqlCalibActivity::class.java,
        )) {
            button.performClick()
            assertEquals(screen.name, opened(a))
        }
        // The support button starts an ACTION_VIEW intent whose data must equal the url_support
        // string.
        b.btnSupportAuthor.performClick()
        val link = shadowOf(a).nextStartedActivity
        assertEquals(android.content.Intent.ACTION_VIEW, link.action)
        assertEquals(a.getString(R.string.url_support), link.dataString)
    }

    /** A task with no radio only hints; the chosen radio and task show as chosen. */
    @Test
    fun radioAndTaskShowAsChosen() {
        val a = start().get()
        val b = a.binding
        // With no radio chosen, the task only shows the splash_start toast.
        b.btnTaskFlash.performClick()
        assertEquals(a.getString(R.string.splash_start), ShadowToast.getTextOfLatestToast())
        b.btnRadioK5.performClick()
        b.btnTaskFlash.performClick()
        // Flags are in the order K5, RT950, Channels, Flash.
        assertEquals(listOf(true, false, false, true), chosen(b.btnRadioK5, b.btnRadioRt950, b.btnTaskChannels, b.btnTaskFlash))
        b.btnRadioRt950.performClick() // another radio: the task is chosen anew
        assertEquals(listOf(false, true, false, false), chosen(b.btnRadioK5, b.btnRadioRt950, b.btnTaskChannels, b.btnTaskFlash))
        b.btnTaskChannels.performClick()
        assertEquals(listOf(false, true, true, false), chosen(b.btnRadioK5, b.btnRadioRt950, b.btnTaskChannels, b.btnTaskFlash))
    }

    /** The language changes Splash's texts, goes with every screen opened, and asks the exit in it. */
    @Test
    fun languageReachesTextsScreensAndExit() {
        val a = start().get()
        val b = a.binding
        assertEquals(a.getString(R.string.splash_warning), b.tvWarning.text.toString())
        assertTrue(b.tvVersion.text.contains(BuildConfig.VERSION_NAME))
        // One tap switches to English: the warning text, the button label and the lang extra of
        // any screen opened later.
        b.btnLang.performClick()
        assertEquals(a.getString(R.string.splash_warning_en), b.tvWarning.text.toString())
        assertEquals("EN", b.btnLang.text.toString())
        b.btnInfo.performClick()
        assertEquals("en", shadowOf(a).nextStartedActivity.getStringExtra("lang"))
        b.btnClose.performClick()
        idle()
        val yes = ArrayList<View>()
        // Finds the dialog's YES button by its text; single() fails if none or several match.
        ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText(yes, "YES", View.FIND_VIEWS_WITH_TEXT)
        yes.single().performClick()
        assertTrue(a.isFinishing)
    }

    /** A screen destroyed with the exit question open (a rotation) leaves its successor free to ask again. */
    @Test
    fun exitIsAskedAgainAfterTheScreenIsRecreated() {
        val screen = start()
        // Opens the exit question, then recreate() destroys the screen under it, as a rotation
        // would.
        screen.get().binding.btnClose.performClick()
        val first = ShadowDialog.getLatestDialog()
        screen.recreate()
        idle()
        screen.get().binding.btnClose.performClick()
        idle()
        // The identity check requires a new dialog from the second click, and that dialog must be
        // showing.
        assertTrue(ShadowDialog.getLatestDialog() !== first && ShadowDialog.getLatestDialog().isShowing)
        // Tears the recreated screen down so it does not outlive this test.
        screen.pause().stop().destroy()
    }

    /** The theme and orientation toggles are saved and hold on the next start; the choices survive the recreation. */
    @Test
    fun themeAndOrientationAreSavedForTheNextStart() {
        val c = start()
        // Language and radio are set before the theme change, so the recreated screen can be
        // checked for keeping both.
        c.get().binding.btnLang.performClick()
        c.get().binding.btnRadioRt950.performClick()
        assertFalse(night(c.get()))
        c.get().binding.btnTheme.performClick()
        idle() // AppCompat recreates the screen in the new theme
        val a = c.get()
        assertTrue(night(a))
        assertEquals("EN", a.binding.btnLang.text.toString())
        assertEquals(listOf(false, true), chosen(a.binding.btnRadioK5, a.binding.btnRadioRt950))
        a.binding.btnRotate.performClick()
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.requestedOrientation)

        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM) // a new process
        // This fresh start must read the saved theme and orientation back.
        val next = start().get()
        assertTrue(night(next))
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, next.requestedOrientation)
        // 2 is AppCompatDelegate.MODE_NIGHT_YES, stored as night_mode in the app_theme
        // preferences.
        assertEquals(2, next.getSharedPreferences("app_theme", Context.MODE_PRIVATE).getInt("night_mode", -1))
    }

    /** tvDeviceStatus follows a USB device coming and going. */
    @Test
    fun deviceStatusFollowsUsb() {
        val a = start().get()
        assertEquals(a.getString(R.string.no_connection), a.binding.tvDeviceStatus.text.toString())
        // Attaches a device that ignores all input, with the default ids 0x1A86 and 0x7523, which
        // the status line shows as 1A86:7523.
        val usb = StandInUsb.attach(object : SerialDevice() { override fun onReceive(data: ByteArray) {} })
        idle()
        assertEquals("USB: подключено 1A86:7523", a.binding.tvDeviceStatus.text.toString())
        // Detaching sends the detached broadcast; after idle the line must be back to
        // no_connection.
        StandInUsb.detach(usb)
        idle()
        assertEquals(a.getString(R.string.no_connection), a.binding.tvDeviceStatus.text.toString())
    }
}
