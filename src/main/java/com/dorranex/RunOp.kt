/*
 * Runs the block on Dispatchers.IO and gives it a progress callback that posts percentages to the
 * UI thread. Afterwards it reports success or the exception message, passes a cancellation on,
 * and always re-enables the buttons.
 */
package com.dorranex

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// ---- Operations ----

/**
 * Runs a suspend K1 operation on Dispatchers.IO; progress updates
 * are posted to the UI thread through mainHandler.
 */
suspend fun ChannelEditorActivity.runOp(block: suspend (onProgress: (Int, Int) -> Unit) -> Unit) {
    try {
        withContext(Dispatchers.IO) {
            block { done, total ->
                mainHandler.post(ChannelSlotIntRunnable(this@runOp, done, total, 2))
            }
        }
        // This is reached only if the block returned without throwing.
        status(s("OK: Готово (скомандовано)", "OK: Done (command sent)"), false)
    } catch (e: CancellationException) {
        // A cancelled scope (the screen closed) is passed on, not shown as an error.
        throw e
    } catch (e: Exception) {
        status(e.message ?: "ERROR", true)
    } finally {
        // finally гарантирует, что кнопки всегда разблокируются.
        setButtonsEnabled(true)
    }
}

internal fun ChannelEditorActivity.runOpProgress(done: Int, total: Int) {
    // Integer percentage: done 3 of total 8 gives 300 / 8 = 37. A total of 0 shows
    // 0 instead of dividing by zero.
    progressBar.progress = if (total > 0) done * 100 / total else 0
}
