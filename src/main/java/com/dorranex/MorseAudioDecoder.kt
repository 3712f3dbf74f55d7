/*
 * Decodes Morse from the microphone on a background thread and estimates the speed and tone
 * frequency. loop() reads 10 ms blocks of 16-bit mono PCM at 8 kHz and passes each to pushBlock(),
 * which computes Goertzel power for eleven tones and opens a capture when total energy clears an
 * adaptive noise gate. While capturing, each block's powers go into cap, and a preview runs every
 * 25 blocks. About 2 s of quiet ends the capture, and finishTransmission() then grid-searches
 * tone, WPM and threshold for the best-fitting timing. It decodes with that setting, appends the
 * text to the running logs and reports through the callbacks.
 */
package com.dorranex

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import kotlin.concurrent.thread
import kotlin.math.PI
import kotlin.math.cos

/**
 * Декодер Морзе из аудиопотока микрофона с оценкой скорости.
 *
 * Передание (от тишины до тишины) накапливается как спектр по блокам (Гёрцель),
 * затем по всей записи ищется сетка (частота × WPM × порог), при которой
 * точки близки к 1, тире — к 3, а паузы — к 1, 3 или 7 единицам.
 *
 * Гейт тишины подстраивается под шумовой фон.
 */
class MorseAudioDecoder(
    private val onText: (String) -> Unit,
    private val onStatus: ((locked: Boolean, hz: Int, wpm: Int, score: Float) -> Unit)? = null,
    /** Сырой код «·−» с паузами. */
    private val onCode: ((String) -> Unit)? = null,
    private val onError: ((String) -> Unit)? = null,
    private val cyrillicProvider: () -> Boolean = { true }
) {
    // Полоса Гёрцеля: 200…1200 Гц, шаг 100.
    private val freqs = IntArray((F_MAX - F_MIN) / F_STEP + 1) { F_MIN + it * F_STEP }
    // Goertzel coefficient 2·cos(2πf/SR) for each analysed tone; for example, 1000 Hz at 8000 Hz
    // gives 2·cos(π/4) ≈ 1.414.
    private val coeff = FloatArray(freqs.size) {
        (2.0 * cos(2.0 * PI * freqs[it] / SR)).toFloat()
    }

    // Capture buffer indexed [frequency][block]: up to MAX_BLOCKS blocks of per-tone power, reused
    // between transmissions without being cleared.
    private val cap = Array(freqs.size) { FloatArray(MAX_BLOCKS) }
    private var capLen = 0
    // Number of consecutive blocks below END_LEVEL_FRACTION of capPeak; it returns to 0 on any
    // louder block.
    private var silentRun = 0
    private var capturing = false
    private var capPeak = 0f
    // Шумовой фон (адаптивный «пол»), от которого считается гейт.
    private var gateNoise = 0f

    // Accumulated decoded text of all finished transmissions, joined with single spaces; codeLog
    // below holds the matching raw code joined with three spaces.
    private val log = StringBuilder()
    private val codeLog = StringBuilder()
    // Tone and speed of the last accepted transmission; lastHz is also reported when a later
    // transmission fails to lock.
    private var lastWpm = 0
    private var lastHz = 0

    // Volatile because stop() clears it from the caller's thread while loop() polls it on the
    // worker thread.
    @Volatile private var running = false
    private var worker: Thread? = null

    // Scratch powers of the current block, filled in pushBlock() before they are copied into cap.
    private val blk = FloatArray(freqs.size)

    // A second start() while running is ignored; otherwise the logs are cleared and a daemon
    // thread runs loop().
    fun start() {
        if (running) return
        reset()
        running = true
        worker = thread(isDaemon = true, name = "morse-audio") { loop() }
    }

    /**
     * Останавливает поток; незавершённое передание (capLen > 10)
     * перед этим декодируется.
     */
    fun stop() {
        // Flushes a capture that is long enough to decode, so the text heard so far is not lost;
        // any exception from decoding is swallowed. The lock keeps the worker's pushBlock() out
        // meanwhile.
        synchronized(cap) {
            if (capturing && capLen > 10) {
                try { finishTransmission() } catch (e: Exception) {}
            }
        }
        running = false
        // Waits at most 700 ms for the worker to leave its read loop and release the recorder.
        worker?.join(700)
        worker = null
    }

    // Clears the capture counters and logs but leaves capturing and gateNoise as they are.
    fun reset() {
        capLen = 0; silentRun = 0; capPeak = 0f
        lastWpm = 0; lastHz = 0
        log.setLength(0); codeLog.setLength(0)
    }

    val isRunning: Boolean get() = running
    fun wpm(): Int = lastWpm

    @SuppressLint("MissingPermission")
    private fun loop() {
        val minBuf = AudioRecord.getMinBufferSize(
            SR, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT)
        // A zero or negative result is an error code from AudioRecord, so recording is abandoned
        // and onError is told.
        if (minBuf <= 0) {
            running = false
            onError?.invoke("микрофон недоступен (getMinBufferSize=$minBuf)")
            return
        }
        // По очереди: VOICE_RECOGNITION → MIC → DEFAULT; берём первый
        // успешно инициализированный источник.
        val sources = intArrayOf(
            MediaRecorder.AudioSource.VOICE_RECOGNITION,
            MediaRecorder.AudioSource.MIC,
            MediaRecorder.AudioSource.DEFAULT)
        var rec: AudioRecord? = null
        var lastErr = ""
        for (src in sources) {
            var r: AudioRecord? = null
            try {
                // The buffer is at least 80·2·16 = 2560 bytes, which is sixteen 10 ms blocks of
                // 16-bit samples.
                r = AudioRecord(
                    src, SR, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, maxOf(minBuf, BLOCK * 2 * 16))
            } catch (e: SecurityException) {
                lastErr = "нет разрешения на микрофон"
            } catch (e: Exception) {
                lastErr = e.javaClass.simpleName
            }
            // The first source that reaches STATE_INITIALIZED is kept; any other created recorder
            // is released before the next source is tried.
            if (r != null && r.state == AudioRecord.STATE_INITIALIZED) { rec = r; break }
            if (r != null) {
                try { r.release() } catch (e: Exception) {}
            }
            // lastErr is replaced by every exception, but the "unavailable" text is set only if no
            // message exists yet.
            if (lastErr.isEmpty()) lastErr = "источник $src недоступен"
        }
        if (rec == null) {
            running = false
            onError?.invoke(lastErr.ifEmpty { "не удалось открыть микрофон" })
            return
        }
        val r: AudioRecord = rec
        // One block of BLOCK = 80 samples, reused for every read.
        val buf = ShortArray(BLOCK)
        try {
            r.startRecording()
            // Проверяем, что запись действительно началась.
            if (r.recordingState != AudioRecord.RECORDSTATE_RECORDING) {
                running = false
                onError?.invoke("микрофон занят другим приложением")
                return
            }
            while (running) {
                // Читаем ровно BLOCK сэмплов, досчитывая частичные read().
                var got = 0
                // read() may return fewer samples than asked, so the offset grows until the block
                // is full or the decoder stops.
                while (got < BLOCK && running) {
                    val n = r.read(buf, got, BLOCK - got)
                    // An error code ends recording and is reported, instead of retrying at once.
                    if (n < 0) { onError?.invoke("ошибка чтения ($n)"); return }
                    if (n <= 0) break
                    got += n
                }
                // An incomplete block is dropped and reading starts again at offset 0, so
                // pushBlock() only ever sees whole blocks.
                if (got < BLOCK) continue
                synchronized(cap) { pushBlock(buf) }
            }
        } catch (e: Exception) {
        } finally {
            // Runs for normal stops and for swallowed exceptions alike, so the recorder is always
            // stopped and released and running ends false.
            try { r.stop() } catch (e: Exception) {}
            r.release()
            running = false
        }
    }

    private fun pushBlock(buf: ShortArray) {
        var total = 0f
        for (i in freqs.indices) {
            val co = coeff[i]
            var q1 = 0f; var q2 = 0f
            for (j in 0 until BLOCK) {
                // Samples are scaled to −1…1 before the Goertzel recurrence q0 = co·q1 + x − q2 is
                // run over the block.
                val x = buf[j] / 32768f
                val q0 = co * q1 + x - q2
                q2 = q1; q1 = q0
            }
            // Squared magnitude of the tone from the last two recurrence states; the sum over all
            // tones is the block's total energy.
            val p = q1*q1 + q2*q2 - co*q1*q2
            blk[i] = p
            total += p
        }
        // The first block ever processed seeds the noise floor, because a zero floor would let any
        // energy count as signal.
        if (gateNoise <= 0f) gateNoise = total
        // Блок сигнальный, если его энергия в GATE_RATIO раз выше шумового фона.
        val risingGate = gateNoise * GATE_RATIO
        val sig = total > risingGate

        if (!capturing) {
            if (sig) {
                // The triggering block starts a fresh capture and becomes the first peak; it is
                // stored below like every later block.
                capturing = true; capLen = 0; silentRun = 0; capPeak = total
            } else {
                // Адаптивный фон: вниз подстраивается быстро, вверх — медленно.
                gateNoise += (total - gateNoise) * if (total < gateNoise) 0.25f else 0.02f
                // Idle blocks are not stored. Example: with floor 1.0, a block of 0.6 lowers it to
                // 0.9, while a block of 2.0 raises it only to 1.02.
                return
            }
        }
        // Once MAX_BLOCKS are stored, no further block is written, and the check below ends the
        // capture on the same call.
        if (capLen < MAX_BLOCKS) {
            for (i in freqs.indices) cap[i][capLen] = blk[i]
            capLen++
        }
        if (total > capPeak) capPeak = total
        // Передание заканчивается долгой тишиной относительно пика.
        if (total < capPeak * END_LEVEL_FRACTION) silentRun++ else silentRun = 0

        // Ends after 200 quiet blocks (2 s) or a full buffer; otherwise a preview runs every 25
        // stored blocks once at least 20 exist.
        if (silentRun >= END_SILENCE_BLOCKS || capLen >= MAX_BLOCKS) {
            finishTransmission()
        } else if (capLen % PREVIEW_EVERY == 0 && capLen >= 20) {
            // Живое превью ещё не законченного передания.
            try { previewTransmission() } catch (e: Exception) {}
        }
    }

    /** Декодирует накопленный cap, но НЕ обнуляет его и capturing —
     * передание продолжается: pushBlock() дальше пишет в то же место,
     * и следующий preview увидит уже удлинённую запись. Окончательный
     * результат даёт finishTransmission(). */
    private fun previewTransmission() {
        var N = capLen
        if (N < 20) return
        val nf = freqs.size
        val floorByFreq = FloatArray(nf)
        val tmp = FloatArray(N)
        // Per-tone floor is the mean of the blocks after dropping the brightest TRIM_FRACTION of
        // them.
        for (fi in 0 until nf) {
            for (bi in 0 until N) tmp[bi] = cap[fi][bi]
            if (N > 1) tmp.sort()
            // With N = 100, max(1, 5) = 5 blocks are dropped and 95 kept; with N = 10, 0.5
            // truncates to 0, so one block is still dropped.
            val keep = maxOf(1, N - maxOf(1, (N * TRIM_FRACTION).toInt()))
            var sum = 0f
            for (bi in 0 until keep) sum += tmp[bi]
            floorByFreq[fi] = sum / keep
        }
        // Coarse grid only: every tone, WPM 5, 8 … 38, and threshold factors t = 20, 60 … 260
        // percent of that tone's floor.
        var bestCost = Float.MAX_VALUE; var bestFi = -1; var bestT = 0; var bestWpm = 0
        for (fi in 0 until nf) {
            if (floorByFreq[fi] <= 0f) continue
            val trimmed = FloatArray(N)
            for (bi in 0 until N) trimmed[bi] = cap[fi][bi]
            var wpm = WPM_MIN
            while (wpm <= WPM_MAX) {
                // Length of one Morse unit in 10 ms blocks: 1200 ms / WPM / 10, so 20 WPM gives 6
                // blocks; for WPM up to 40 it is never below 3.
                val unitBlocks = 1200f / wpm / BLOCK_MS
                if (unitBlocks >= 1.5f) {
                    var t = 20
                    while (t <= 280) {
                        val c = costFor(trimmed, floorByFreq[fi] * 0.01f * t, unitBlocks)
                        if (c < bestCost) {
                            bestCost = c; bestFi = fi; bestT = t; bestWpm = wpm
                        }
                        t += 40
                    }
                }
                wpm += 3
            }
        }
        // No hypothesis below COST_LIMIT means no preview is shown and the callbacks are not
        // called.
        if (bestFi < 0 || bestWpm == 0 || bestCost >= COST_LIMIT) return
        val thrT = floorByFreq[bestFi] * 0.01f * bestT
        val unitBlocks = 1200f / bestWpm / BLOCK_MS
        // Local copy of the chosen tone's row; it shadows the field, which is reached through
        // this.cap.
        val cap = FloatArray(N); for (i in 0 until N) cap[i] = this.cap[bestFi][i]
        // Обрезаем хвостовую тишину на выбранной частоте.
        for (bi in N - 1 downTo 1) {
            // Scans back from the end for the last block above the threshold and sets N to its
            // index; if none is found above index 0, N is unchanged.
            if (cap[bi] > thrT) { N = bi; break }
        }
        if (N < 20) return
        val capTrim = FloatArray(N); for (i in 0 until N) capTrim[i] = cap[i]
        val txt = decodeWith(capTrim, thrT, unitBlocks)
        val sym = codeStringOf(capTrim, thrT, unitBlocks)
        if (txt.isEmpty()) return
        // Превью показывается поверх накопленных логов, сами логи не меняются.
        onStatus?.invoke(true, freqs[bestFi], bestWpm, bestCost)
        // The preview is shown after the saved logs, but log and codeLog are not changed, so the
        // next preview or finishTransmission() replaces it.
        onCode?.invoke(if (codeLog.isEmpty()) sym else codeLog.toString() + "   " + sym)
        onText(if (log.isEmpty()) txt else log.toString() + " " + txt)
    }

    /**
     * Стоимость гипотезы «unitBlocks/threshold — правильная шкала»: насколько
     * длины точек, тире и пауз близки к 1, 3 и 1/3/7 единицам.
     * Меньше — лучше; Float.MAX_VALUE — недостаточно элементов.
     */
    private fun costFor(
        v: FloatArray,
        threshold: Float,
        unitBlocks: Float
    ): Float {
        // Run-length encodes the on/off sequence above threshold into alternating levels and run
        // lengths measured in units.
        val levels = ArrayList<Int>(64)
        val runs = ArrayList<Float>(64)
        var cur = if (v[0] > threshold) 1 else 0
        var s = 0
        // The loop runs one past the end so the final run is closed and recorded.
        for (i in 1..v.size) {
            val nb = if (i < v.size && v[i] > threshold) 1 else 0
            if (i == v.size || nb != cur) {
                levels.add(cur); runs.add((i - s) / unitBlocks); s = i; cur = nb
            }
        }
        // Fewer than three runs leave no inner run to score.
        if (levels.size < 3) return Float.MAX_VALUE
        var dotDist = 0f; var dotSum = 0f; var dotN = 0
        var dashDist = 0f; var dashSum = 0f; var dashN = 0
        var gapDist = 0f; var gapN = 0
        // The first and last runs are skipped because the capture may cut them short.
        for (i in 1 until levels.size - 1) {
            val r = runs[i]
            if (levels[i] == 1) {
                // Marks under 2 units count as dots and are scored against 1; longer marks count
                // as dashes and are scored against 3.
                if (r < 2f) { dotDist += (r - 1f) * (r - 1f); dotSum += r; dotN++ }
                else { dashDist += (r - 3f) * (r - 3f); dashSum += r; dashN++ }
            } else {
                if (r < 8f) {
                    // Пауза внутри знака (1), между знаками (3) или между
                    // словами (7); паузы от 8 единиц не учитываются.
                    gapDist += minOf((r - 1f) * (r - 1f), (r - 3f) * (r - 3f), (r - 7f) * (r - 7f))
                    gapN++
                }
            }
        }
        // At least MIN_ELEMENTS marks are needed, otherwise the hypothesis is rejected.
        if (dotN + dashN < MIN_ELEMENTS) return Float.MAX_VALUE
        // Отсутствующий вид элементов штрафуется.
        if (gapN == 0) { gapDist = 100f; gapN = 1 }
        if (dotN < 1) { dotDist = 100f; dotN = 1 }
        if (dashN < 1) { dashDist = 100f; dashN = 1 }
        // Example: a dot of 1.1, a dash of 2.9 and gaps of 1.0 and 3.2 give 0.01 + 0.01 + 0.04/2 =
        // 0.04, below COST_LIMIT.
        val cost = gapDist / gapN + (dashDist / dashN + dotDist / dotN)
        // Средние длины тире и точки должны относиться примерно как 3:1
        // (2.5…3.5), иначе гипотеза штрафуется.
        if (dotSum > 0f && dashSum > 0f) {
            val ratio = dashSum / dashN / (dotSum / dotN)
            // With the example above the ratio is 2.9 / 1.1 ≈ 2.64, so the cost is returned
            // without the extra 100.
            if (!(ratio < 2.5f || ratio > 3.5f)) return cost
        }
        return cost + 100f
    }

    /** Декодирует v, нарезает по фиксированному порогу и шкале WPM. */
    private fun decodeWith(v: FloatArray, threshold: Float, unitBlocks: Float): String {
        val out = StringBuilder(); val sym = StringBuilder()
        val levels = ArrayList<Int>(64); val runs = ArrayList<Float>(64)
        // Segmentation identical to costFor(), so decoding uses the same runs that were scored;
        // the first run is decoded too, as a capture starts on its first mark.
        var cur = if (v[0] > threshold) 1 else 0; var s = 0
        for (i in 1..v.size) {
            val nb = if (i < v.size && v[i] > threshold) 1 else 0
            if (i == v.size || nb != cur) {
                levels.add(cur); runs.add((i - s) / unitBlocks); s = i; cur = nb
            }
        }
        fun flush() {
            if (sym.isNotEmpty()) {
                val ch = MorseCode.codeToChar(sym.toString(), cyrillicProvider())
                // Dots and dashes are sent as '.' and '-'; a code that MorseCode does not
                // recognise is written as '?'.
                out.append(ch ?: '?')
                sym.clear()
            }
        }
        for (i in 0 until levels.size - 1) {
            val units = runs[i]
            if (levels[i] == 1) sym.append(if (units < 2f) '.' else '-')
            else {
                // Gaps of 5 units or more end the character and add a word space, gaps of 2 to 5
                // only end the character, and shorter gaps stay inside it.
                if (units >= 5f) { flush(); out.append(' ') }
                else if (units >= 2f) flush()
            }
        }
        flush()
        return out.toString().trim()
    }

    /** Сырая строка «·−» на той же шкале, что decodeWith. */
    private fun codeStringOf(v: FloatArray, threshold: Float, unitBlocks: Float): String {
        val sym = StringBuilder()
        val levels = ArrayList<Int>(64); val runs = ArrayList<Float>(64)
        var cur = if (v[0] > threshold) 1 else 0; var s = 0
        for (i in 1..v.size) {
            val nb = if (i < v.size && v[i] > threshold) 1 else 0
            if (i == v.size || nb != cur) {
                levels.add(cur); runs.add((i - s) / unitBlocks); s = i; cur = nb
            }
        }
        for (i in 0 until levels.size - 1) {
            val units = runs[i]
            // Uses the same 2-unit cut as decodeWith() but writes '·' and '−', and any gap of 2
            // units or more, including a word gap, becomes one space.
            if (levels[i] == 1) sym.append(if (units < 2f) '·' else '−')
            else if (units >= 2f) sym.append(' ')
        }
        return sym.toString().trim()
    }

    /** Завершает передание: подбирает лучшую сетку (грубо, затем уточняя
     *  вокруг найденной точки), декодирует и добавляет результат в
     *  накопленные логи. Вызывается из pushBlock() и stop(). */
    private fun finishTransmission() {
        val N = capLen
        // Capture state is cleared before decoding, so the next block starts a new transmission;
        // cap is not erased, and its first N blocks are read below.
        capturing = false; capLen = 0; silentRun = 0; capPeak = 0f
        // Fewer than 10 blocks (100 ms) are discarded silently, without a status callback.
        if (N < 10) return

        val floorByFreq = FloatArray(freqs.size)
        val tmp = FloatArray(N)
        for (fi in freqs.indices) {
            for (bi in 0 until N) tmp[bi] = cap[fi][bi]
            if (N > 1) tmp.sort()
            val keep = maxOf(1, N - maxOf(1, (N * TRIM_FRACTION).toInt()))
            var sum = 0f
            for (bi in 0 until keep) sum += tmp[bi]
            floorByFreq[fi] = sum / keep
        }

        var bestCost = Float.MAX_VALUE
        var bestWpm = 0
        var bestT = 0
        var bestFi = -1
        fun scan(
            fiRange: IntRange,
            wpmFrom: Int, wpmTo: Int, wpmStep: Int,
            tFrom: Int, tTo: Int, tStep: Int
        ) {
            for (fi in fiRange) {
                if (fi !in freqs.indices) continue
                if (floorByFreq[fi] <= 0f) continue
                val trimmed = FloatArray(N); for (i in 0 until N) trimmed[i] = cap[fi][i]
                var wpm = wpmFrom
                while (wpm <= wpmTo) {
                    val unitBlocks = 1200f / wpm / BLOCK_MS
                    if (unitBlocks >= 1.5f) {
                        var t = tFrom
                        while (t <= tTo) {
                            val c = costFor(trimmed, floorByFreq[fi] * 0.01f * t, unitBlocks)
                            if (c < bestCost) { bestCost = c; bestWpm = wpm; bestT = t; bestFi = fi }
                            t += tStep
                        }
                    }
                    wpm += wpmStep
                }
            }
        }
        // Coarse pass, the same grid as the preview.
        scan(freqs.indices, WPM_MIN, WPM_MAX, 3, 20, 280, 40)
        // Refines around the coarse best: neighbouring tones ±100 Hz, WPM ±3 in steps of 1 within
        // 5…40, and t ±40 in steps of 10, never below 10.
        if (bestFi >= 0) scan(
            maxOf(0, bestFi - 1)..minOf(freqs.size - 1, bestFi + 1),
            maxOf(WPM_MIN, bestWpm - 3), minOf(WPM_MAX, bestWpm + 3), 1,
            maxOf(10, bestT - 40), bestT + 40, 10
        )
        // Reports lost lock with the previous tone and WPM 0; bestCost may be Float.MAX_VALUE if
        // no hypothesis could be scored.
        if (bestFi < 0 || bestWpm == 0 || bestCost >= COST_LIMIT) {
            onStatus?.invoke(false, lastHz, 0, bestCost)
            return
        }
        val thrT = floorByFreq[bestFi] * 0.01f * bestT
        lastHz = freqs[bestFi]; lastWpm = bestWpm
        val cap = FloatArray(N); for (i in 0 until N) cap[i] = this.cap[bestFi][i]
        val unitBlocks = 1200f / lastWpm / BLOCK_MS
        val txt = decodeWith(cap, thrT, unitBlocks)
        val sym = codeStringOf(cap, thrT, unitBlocks)
        if (txt.isEmpty()) return
        // Text is appended to the logs only when it is non-empty, with separators added only after
        // the first entry, and the callbacks receive the whole accumulated logs.
        if (log.isNotEmpty()) log.append(' ')
        log.append(txt)
        if (codeLog.isNotEmpty()) codeLog.append("   ")
        codeLog.append(sym)
        onStatus?.invoke(true, lastHz, lastWpm, bestCost)
        onCode?.invoke(codeLog.toString())
        onText(log.toString())
    }

    companion object {
        /**
         * All timing depends on this rate: coefficients, the 80-sample block and the 10 ms unit
         * arithmetic.
         */
        private const val SR = 8000
        private const val BLOCK_MS = 10
        private const val BLOCK = SR * BLOCK_MS / 1000     // 80
        private const val F_MIN = 200
        private const val F_MAX = 1200
        private const val F_STEP = 100
        private const val GATE_RATIO = 8.0f                // во сколько раз сигнал выше шумового фона
        private const val TRIM_FRACTION = 0.05f            // доля самых ярких блоков, отбрасываемых при оценке фона
        private const val COST_LIMIT = 0.25f               // максимальная стоимость принимаемой сетки
        // Точка должна занимать не меньше 1.5 блока
        // (1200/wpm/10 ≥ 1.5 → wpm ≤ 80); перебираем 5…40.
        private const val WPM_MIN = 5
        private const val WPM_MAX = 40
        private const val MIN_ELEMENTS = 2                 // минимум точек и тире для оценки
        private const val END_LEVEL_FRACTION = 0.05f       // тишина — энергия ниже этой доли пика
        private const val END_SILENCE_BLOCKS = 200         // 2 с тишины в 10-мс блоках
        /**
         * 1200 blocks of 10 ms cap a single transmission at 12 s.
         */
        private const val MAX_BLOCKS = 1200
        /**
         * Every 25 blocks means a preview about every 250 ms while a capture lasts.
         */
        private const val PREVIEW_EVERY = 25
    }
}
