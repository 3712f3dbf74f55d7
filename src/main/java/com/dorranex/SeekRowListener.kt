/*
 * Adapts SeekBar events to one lambda, so a shared handler can update whichever row's value
 * TextView it is given.
 */
package com.dorranex

import android.widget.SeekBar
import android.widget.TextView

/**
 * Listener that passes a [SeekBar]'s progress and the row's value [TextView]
 * to [onChange] whenever the progress changes.
 */
class SeekRowListener(
    private val onChange: (Int, TextView) -> Unit,
    private val tv: TextView
) : SeekBar.OnSeekBarChangeListener {
    /**
     * Fires for user drags and programmatic changes alike; the fromUser flag is ignored.
     */
    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) { onChange(progress, tv) }
    override fun onStartTrackingTouch(seekBar: SeekBar) {}
    override fun onStopTrackingTouch(seekBar: SeekBar) {}
}
