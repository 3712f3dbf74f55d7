/*
 * Drives BootPicActivity under Robolectric: writing with no image, picking a PNG through the
 * picker result, checking the packed image and the preview, failing with no USB device, then
 * writing to a ScreenRadio attached through StandInUsb. A second test feeds toScreenImage a bitmap
 * directly to check the fitting, the light threshold and the page packing.
 */
package com.dorranex

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper.getMainLooper
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.ScreenRadio
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** The boot picture screen's job against the stand-in screen device, then the image conversion. */
@RunWith(RobolectricTestRunner::class)
class BootPicActivityTest {
    private fun start(): BootPicActivity = Robolectric.buildActivity(
        BootPicActivity::class.java, Intent().putExtra("lang", "en")).setup().get()

    /**
     * The 128×64 image has eight pages of 128 bytes, each byte a column of eight rows with bit 0
     * on top; (10, 20) is byte 2 * 128 + 10 = 266, bit 4.
     */
    private fun lit(img: ByteArray, x: Int, y: Int) = (img[(y / 8) * 128 + x].toInt() shr (y % 8)) and 1 == 1

    @Test
    fun picksPreviewsAndWritesThePicture() {
        val a = start()
        a.b.btnBpWrite.performClick()
        assertEquals("Pick an image first", a.b.tvBpStatus.text.toString())

        // A white 128×64 PNG with a black square at (10..19, 20..29).
        val png = BufferedImage(128, 64, BufferedImage.TYPE_INT_RGB)
        for (y in 0 until 64) for (x in 0 until 128) png.setRGB(x, y, if (x in 10..19 && y in 20..29) 0 else 0xFFFFFF)
        val f = File(a.cacheDir, "pic.png").also { ImageIO.write(png, "png", it) }
        a.b.btnBpOpen.performClick()
        val sa = shadowOf(a)
        sa.receiveResult(sa.nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(f)))
        val img = a.image!!
        // The 10×10 square lights exactly 100 pixels and nothing else.
        assertEquals(100, (0 until 128 * 64).count { lit(img, it % 128, it / 128) })
        // Checks corners inside the square and neighbours just outside it, on both axes.
        assertTrue(lit(img, 10, 20) && lit(img, 19, 29) && !lit(img, 9, 20) && !lit(img, 10, 30))
        val preview = (a.b.ivBpPreview.drawable as BitmapDrawable).bitmap
        assertEquals(128, preview.width)
        // The preview shows the square in a different colour from the white corner.
        assertFalse(preview.getPixel(10, 20) == preview.getPixel(0, 0))

        a.b.btnBpWrite.performClick()
        assertEquals("No USB device found", a.b.tvBpStatus.text.toString())

        val radio = ScreenRadio()
        StandInUsb.attach(radio, vid = 0x36B7, pid = 1, deviceClass = 2)
        a.b.btnBpWrite.performClick()
        val end = System.currentTimeMillis() + 10_000
        // Polls until the picture has reached the radio and the button is enabled again, idling
        // the main looper so that posted UI updates run; it gives up after ten seconds.
        while (radio.picture() == null || !a.b.btnBpWrite.isEnabled) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10); shadowOf(getMainLooper()).idle()
        }
        assertArrayEquals(img, radio.picture())
        assertEquals("✓ Picture written to the radio", a.b.tvBpStatus.text.toString())
    }

    @Test
    fun imageIsFittedThresholdedAndPackedPageByPage() {
        // 256×64 fits as 128×32, centred: rows 16..47 hold the picture, the rest stays unlit.
        val src = Bitmap.createBitmap(256, 64, Bitmap.Config.ARGB_8888)
        src.eraseColor(Color.WHITE)
        // The black pixels at (0,0) and (1,1) fall into the output pixel (0, 16).
        src.setPixel(0, 0, Color.BLACK); src.setPixel(1, 1, Color.BLACK)
        // Greys of 0x7F in the bottom-right corner become the lit pixel (127, 47).
        src.setPixel(254, 63, Color.rgb(0x7F, 0x7F, 0x7F)); src.setPixel(255, 63, Color.rgb(0x7F, 0x7F, 0x7F))
        // This 0x80 grey must end up unlit, so the threshold lies between 0x7F and 0x80.
        src.setPixel(100, 30, Color.rgb(0x80, 0x80, 0x80)); src.setPixel(101, 31, Color.rgb(0x80, 0x80, 0x80))
        src.setPixel(200, 10, Color.TRANSPARENT); src.setPixel(201, 11, Color.TRANSPARENT)
        val img = BootPicActivity.toScreenImage(src)
        // 128 × 64 pixels at eight per byte makes 1024 bytes.
        assertEquals(1024, img.size)
        assertEquals(0x01, img[2 * 128 + 0].toInt())   // (0, 16): page 2, column 0, bit 0
        assertEquals(0x80.toByte(), img[5 * 128 + 127]) // (127, 47): page 5, column 127, bit 7
        // Only those two bytes are non-zero, which shows that the 0x80 grey and the transparent
        // pixels stayed unlit.
        assertEquals(2, img.count { it != 0.toByte() })
    }
}
