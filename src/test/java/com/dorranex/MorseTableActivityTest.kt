/*
 * Robolectric tests of MorseTableActivity: the alphabet table, sending typed text as tones or
 * torch flashes, hand keying by touch, microphone decoding and closing. Views are found by their
 * text through a walk of the whole window tree. Time moves only when idle advances the main
 * looper, so presses, tone timing and rhythm all run on that clock.
 */
package com.dorranex

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.os.Looper.getMainLooper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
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
import org.robolectric.shadows.ShadowAudioTrack
import org.robolectric.shadows.ShadowCameraCharacteristics
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MorseTableActivityTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * The lang extra selects English labels, which the lookups below match.
     */
    private fun start(lang: String = "en") = Robolectric.buildActivity(MorseTableActivity::class.java,
        Intent(app, MorseTableActivity::class.java).putExtra("lang", lang)).setup().get()

    /**
     * Advances the main looper clock by ms and runs everything due by then; with 0 it runs only
     * what is already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(getMainLooper()).idleFor(Duration.ofMillis(ms))

    /**
     * Every view under v, the group itself before its children.
     */
    private fun all(v: View): List<View> =
        if (v is ViewGroup) listOf(v) + (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else listOf(v)

    private fun MorseTableActivity.views() = all(window.decorView)
    /**
     * single throws if no view, or more than one, has exactly this text.
     */
    private fun MorseTableActivity.tv(label: String) = views().single { (it as? TextView)?.text?.toString() == label }
    private fun MorseTableActivity.click(label: String) { tv(label).performClick(); idle() }
    private fun MorseTableActivity.field() = views().filterIsInstance<EditText>().single()

    /** Holds [v] down for [ms], then lets go. */
    private fun press(v: View, ms: Long) {
        // Down and up share down time t and the up's event time is t + ms. The looper runs for ms
        // in between, so the screen's hold timing sees a press of ms.
        val t = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        idle(ms)
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, 0f, 0f, 0))
    }

    @Test
    fun tableShowsTheChosenAlphabet() {
        val a = start()
        a.tv("A  ·−")
        // ABC switches to the Cyrillic table, and then its own label reads АБВ.
        a.click("ABC")
        a.tv("Я  ·−·−")
        assertTrue(a.views().none { (it as? TextView)?.text?.toString() == "A  ·−" })
        a.tv("АБВ")
    }

    @Test
    fun typedTextPlaysAsTonesOfUnitLengthsAndAsLight() {
        val cm = app.getSystemService(CameraManager::class.java)
        // A camera with a flash unit must exist for light mode to have a torch to switch.
        shadowOf(cm).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics().also {
            shadowOf(it).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true)
        })
        // Each entry: the looper clock at the write and the written length in ms.
        val tones = ArrayList<Pair<Long, Int>>()
        val listener = ShadowAudioTrack.OnAudioDataWrittenListener { _, data, _ ->
            tones += SystemClock.uptimeMillis() to data.size / 16  // 8000 Hz, 16 bit: ms
        }
        ShadowAudioTrack.addAudioDataListener(listener)
        val a = start()
        // The lowercase e is sent as E, and the word break shows as " / " in the code.
        a.field().setText("SOS e")
        a.click("SEND")
        assertEquals("··· −−− ··· / ·", a.tvCode.text.toString())
        idle(10_000)
        ShadowAudioTrack.removeAudioDataListener(listener)
        // 100 ms units: dots 1, dashes 3; silences 1 within a letter, 3 between letters, 7 between words.
        assertEquals(listOf(100, 100, 100, 300, 300, 300, 100, 100, 100, 100), tones.map { it.second })
        // S dots start at 0, 200 and 400 and end at 500; a 300 ms letter gap starts O's dashes at
        // 800, 1200 and 1600, ending 1900; S follows at 2200, 2400 and 2600, ending 2700; a 700 ms
        // word gap puts E at 3400.
        assertEquals(listOf(0L, 200, 400, 800, 1200, 1600, 2200, 2400, 2600, 3400), tones.map { it.first - tones[0].first })

        // SOUND turns sound off and LIGHT turns light on. The torch is lit on send and off 100 ms
        // later, after the first dot, and no tone is written.
        a.click("SOUND")
        a.click("LIGHT")
        a.click("SEND")
        assertTrue(shadowOf(cm).getTorchMode("0"))
        idle(100)
        assertFalse(shadowOf(cm).getTorchMode("0"))
        assertEquals(10, tones.size)
    }

    @Test
    fun keyingByHandDecodesInRhythm() {
        val a = start()
        // KEY switches to keying; the text field and the · and − buttons then take presses.
        a.click("KEY")
        // At a 100 ms unit a 100 ms press is a dot and a 300 ms press a dash. The 600 ms pause
        // ends the letter A, and the code shows a word break before the next letter.
        press(a.field(), 100); idle(150); press(a.field(), 300); idle(600)
        // The − and · buttons enter their symbol whatever the press length, giving N.
        press(a.tv("−"), 50); idle(50); press(a.tv("·"), 50); idle(300)
        assertEquals("A N", a.tvDecoded.text.toString())
        assertEquals("·− / −·", a.tvCode.text.toString())

        // Slow hand: at the reset rhythm all three presses are dashes; auto-rhythm learns the
        // longer unit, so the last one is a dot.
        a.click("RESET RHYTHM")
        assertEquals("", a.tvDecoded.text.toString())
        for (ms in longArrayOf(600, 600, 250)) { press(a.field(), ms); idle(150) }
        idle(2000)
        // The label shows the current state, so tapping AUTO RHYTHM: OFF turns it on.
        a.click("AUTO RHYTHM: OFF")
        for (ms in longArrayOf(600, 600, 250)) { press(a.field(), ms); idle(150) }
        idle(2000)
        assertEquals("O G ", a.tvDecoded.text.toString())

        // The qualifier stays for the rest of this test, so the next activity is built in
        // landscape.
        RuntimeEnvironment.setQualifiers("+land")
        val b = start()
        assertTrue(b.landscapeMode)
        b.click("KEY")
        press(b.tv("·"), 50); idle(300)
        assertEquals("E", b.tvDecoded.text.toString())
    }

    @Test
    fun microphoneDecodesAfterPermissionAndStops() {
        val a = start()
        a.click("CODE")
        val req = shadowOf(a).lastRequestedPermission
        // A denied request leaves no decoder and puts the reason in the decoded field's hint.
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        assertEquals("МИКРОФОН: no microphone permission", a.tvDecoded.hint.toString())
        assertNull(a.audioDec)

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // With permission already granted, the next click starts decoding this SOS at 20 WPM on
        // 700 Hz without asking.
        feedMic(morsePcm("... --- ...", 20, 700))
        a.btnCode.performClick()
        idle()
        assertEquals("STOP", a.btnCode.text.toString())
        // While decoding runs, the text button is dimmed to 0.4.
        assertEquals(0.4f, a.btnText.alpha)
        val until = System.currentTimeMillis() + 20_000
        // The decoder works off the main thread, so this polls in real time while idling the
        // looper.
        while (a.tvDecoded.text.toString() != "SOS" && System.currentTimeMillis() < until) { Thread.sleep(10); idle() }
        assertEquals("SOS", a.tvDecoded.text.toString())
        assertEquals("··· −−− ···", a.tvCode.text.toString())
        // Tone and speed are shown as one label.
        a.tv("700 Hz · 20 WPM")
        val dec = a.audioDec!!
        // STOP stops the decoder, drops it and restores the button's label and the dual button's
        // alpha.
        a.click("STOP")
        assertFalse(dec.isRunning)
        assertNull(a.audioDec)
        assertEquals("CODE", a.btnCode.text.toString())
        assertEquals(1f, a.btnDual.alpha)
    }

    @Test
    fun hideKeyboardAndCloseStopsSoundAndDecoding() {
        val imm = shadowOf(app.getSystemService(InputMethodManager::class.java))
        val a = start()
        a.click("TEXT")
        assertTrue(imm.isSoftInputVisible)
        a.click("HIDE ⌨")
        assertFalse(imm.isSoftInputVisible)

        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // An empty source yields only zeros, so the decoder runs with no signal.
        feedMic(ShortArray(0))
        a.click("CODE")
        val dec = a.audioDec!!
        assertTrue(dec.isRunning)
        var writes = 0
        val listener = ShadowAudioTrack.OnAudioDataWrittenListener { _, _, _ -> writes++ }
        ShadowAudioTrack.addAudioDataListener(listener)
        a.field().setText("TEST")
        a.click("SEND")
        // CLOSE right after SEND finishes the screen and stops the decoder. Only one audio write
        // follows in the next 5 s, so playback ends with the close.
        a.click("CLOSE")
        idle(5000)
        ShadowAudioTrack.removeAudioDataListener(listener)
        assertTrue(a.isFinishing)
        assertFalse(dec.isRunning)
        assertEquals(1, writes)
    }
}
