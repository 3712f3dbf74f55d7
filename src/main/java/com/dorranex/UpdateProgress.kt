/*
 * Shows done of total on progressBar, setting max first so the value isn't clamped by the old
 * maximum.
 */
package com.dorranex

internal fun ChannelEditorActivity.updateProgress(done: Int, total: Int) {
        progressBar.max = total
        progressBar.progress = done
    }
