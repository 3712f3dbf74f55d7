/*
 * Tears down an AudioTrack; a null track turns every call into a no-op.
 */
package com.dorranex

import android.media.AudioTrack

/** Pauses, flushes, then releases [track], ignoring any exception. */
fun releaseTapTrack(track: AudioTrack?) {
    try {
        track?.pause()
        track?.flush()
    } catch (_: Exception) {
    }
    // Released even when pause or flush threw, so the native resources are freed.
    try { track?.release() } catch (_: Exception) {}
}
