/*
 * Draws the radio's 128×64 monochrome screen from the 1024-byte image KaViewActivity receives:
 * lit pixels in lcdFg over lcdBg, with lines between the pixels when gridOn. The image is laid out
 * in 8 pages of 128 columns: byte page*128 + x holds column x of rows page*8..page*8+7, bit 0 on
 * top. onDraw reads only the current image and the paints, because the screenshot draws the view
 * into a bitmap off the main thread.
 */
package com.dorranex

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

class KaLcdView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val fgPaint = Paint()
    private val gridPaint = Paint()
    @Volatile private var fb = ByteArray(1024)

    var lcdBg: Int = 0xFFAFCFDB.toInt()
        set(v) { field = v; invalidate() }
    var lcdFg: Int = 0xFF131E22.toInt()
        set(v) { field = v; fgPaint.color = v; gridPaint.color = (v and 0x00FFFFFF) or 0x30000000; invalidate() }
    var gridOn = false

    init { lcdFg = lcdFg } // runs the setter once, so the paints take the default colour

    /** Keeps the array as the new screen image; the caller hands in a fresh copy each time. */
    fun updateFramebuffer(fb: ByteArray) {
        this.fb = fb
        invalidate()
    }

    fun isLit(x: Int, y: Int): Boolean = (fb[(y / 8) * 128 + x].toInt() shr (y % 8)) and 1 == 1

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = MeasureSpec.getSize(widthMeasureSpec)
        setMeasuredDimension(w, resolveSize(w / 2, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val w = (if (width > 0) width else canvas.width).toFloat()
        val h = (if (height > 0) height else canvas.height).toFloat()
        val px = w / 128f
        val py = h / 64f
        canvas.drawColor(lcdBg)
        for (y in 0 until 64) for (x in 0 until 128) {
            if (isLit(x, y)) canvas.drawRect(x * px, y * py, (x + 1) * px, (y + 1) * py, fgPaint)
        }
        if (gridOn) {
            for (x in 1 until 128) canvas.drawLine(x * px, 0f, x * px, h, gridPaint)
            for (y in 1 until 64) canvas.drawLine(0f, y * py, w, y * py, gridPaint)
        }
    }
}
