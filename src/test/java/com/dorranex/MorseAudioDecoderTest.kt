/*
 * Builds synthetic microphone audio of Morse code and feeds it through Robolectric's AudioRecord
 * shadow to MorseAudioDecoder, checking decoded text, code and status. morsePcm makes the samples,
 * and feedMic installs them as the shadow's source and returns a latch. decode then starts the
 * decoder, waits on that latch and stops it, keeping the last value each callback gave.
 */
package com.dorranex

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowAudioRecord
import java.util.Random
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.math.PI
import kotlin.math.sin

/**
 * 8 kHz microphone samples of [code] ('.' and '-', one space between characters, " / " between
 * words) keyed at [wpm] on a [hz] tone over a faint noise floor, with quiet before and 2.5 s after.
 */
fun morsePcm(code: String, wpm: Int, hz: Int): ShortArray {
    // Samples per Morse unit at 8000 Hz: 1200 / wpm ms times 8 samples per ms; at 15 WPM that is
    // 640 samples, 80 ms.
    val unit = 9600 / wpm
    // A fixed seed gives the same noise on every run.
    val rnd = Random(1)
    val out = ArrayList<Short>()
    fun put(samples: Int, tone: Boolean) = repeat(samples) {
        // Phase comes from out.size, so the sine runs on across tones; amplitude 8000, plus noise
        // from -200 to 200.
        val t = if (tone) (8000 * sin(2 * PI * hz * out.size / 8000)).toInt() else 0
        out.add((t + rnd.nextInt(401) - 200).toShort())
    }
    // 0.5 s of quiet before the first tone.
    put(4000, false)
    code.split(" / ").forEachIndexed { w, word ->
        if (w > 0) put(7 * unit, false)
        word.split(" ").forEachIndexed { c, ch ->
            if (c > 0) put(3 * unit, false)
            ch.forEachIndexed { k, s -> if (k > 0) put(unit, false); put(if (s == '-') 3 * unit else unit, true) }
        }
    }
    // 2.5 s of quiet after, so the last character and word end.
    put(20000, false)
    return out.toShortArray()
}

/**
 * Feeds the microphone [pcm], then quiet at a gentle pace; the latch opens once every sample of
 * [pcm] has been read and handled.
 */
fun feedMic(pcm: ShortArray): CountDownLatch {
    val drained = CountDownLatch(1)
    var pos = 0
    val source = object : ShadowAudioRecord.AudioRecordSource {
        override fun readInShortArray(buf: ShortArray, off: Int, n: Int, blocking: Boolean): Int {
            // Once pcm is used up, every read opens the latch and, after 2 ms, returns a full
            // buffer of zeros, so recording goes on without spinning.
            if (pos >= pcm.size) { drained.countDown(); Thread.sleep(2); buf.fill(0, off, off + n); return n }
            // A read can return fewer than n samples when pcm runs out mid-buffer.
            val k = minOf(n, pcm.size - pos)
            System.arraycopy(pcm, pos, buf, off, k)
            pos += k
            return k
        }
    }
    ShadowAudioRecord.setSourceProvider { source }
    return drained
}

@RunWith(RobolectricTestRunner::class)
class MorseAudioDecoderTest {
    private var dec: MorseAudioDecoder? = null

    @After fun stop() { dec?.stop() }

    /** Decodes one transmission and returns its text, code and status (locked, Hz, WPM). */
    private fun decode(pcm: ShortArray, cyrillic: Boolean): Triple<String, String, String> {
        val drained = feedMic(pcm)
        var text = ""; var code = ""; var status = ""
        // Each callback overwrites its variable, so the triple holds the last text, code and
        // status.
        dec = MorseAudioDecoder(
            onText = { text = it },
            onStatus = { locked, hz, wpm, _ -> status = "$locked $hz $wpm" },
            onCode = { code = it },
            cyrillicProvider = { cyrillic }).also { it.start() }
        // Returns after 20 s even if the latch never opened.
        drained.await(20, TimeUnit.SECONDS)
        dec!!.stop()
        return Triple(text, code, status)
    }

    @Test
    fun gapsOfOneThreeAndSevenUnitsSplitSymbolsCharactersAndWords() {
        val (text, code, status) = decode(morsePcm(".... .. / - .... . .-. .", 15, 600), false)
        assertEquals("HI THERE", text)
        assertEquals("···· ·· − ···· · ·−· ·", code)
        assertEquals("true 600 15", status)
        assertEquals(15, dec!!.wpm())
    }

    @Test
    fun alphabetComesFromTheProviderAndUnknownCodesShowAsQuestionMarks() {
        // The same two codes read as two Cyrillic letters, while in Latin ..-- has no letter and
        // shows as ?.
        assertEquals("ЩЮ", decode(morsePcm("--.- ..--", 20, 700), true).first)
        assertEquals("Q?", decode(morsePcm("--.- ..--", 20, 700), false).first)
    }

    @Test
    fun aLoneToneHasNoRhythmToLockOn() {
        // At 1 WPM a unit is 9600 samples. A single dot gives one tone and no gap to measure, so
        // nothing decodes and the status stays unlocked at 0 Hz and 0 WPM.
        val (text, _, status) = decode(morsePcm(".", 1, 800), false)
        assertEquals("", text)
        assertEquals("false 0 0", status)
    }
}
