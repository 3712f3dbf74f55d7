/*
 * Drives the app under Robolectric from a list of command-line steps and reports what ends up on
 * screen. launch() checks the argument pairs, attaches every requested radio, starts
 * SplashActivity through push(), then for each --click or --pick step acts and calls next().
 * next() follows newly started activities, pops finished ones and hands queued files to waiting
 * pickers. screens is the shared stack whose last entry is the front screen; only push() and
 * next() change it, and each change is followed by settle() so the main looper has run before
 * texts are read. Whatever happens, the finally block draws the front screen and any dialog to a
 * PNG and prints their texts.
 */
package com.dorranex

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import standin.K5Radio
import standin.RT950Radio
import standin.ScreenRadio
import java.io.File
import java.io.FileOutputStream

/**
 * The host side of DevLauncher (not a test: surefire's name patterns skip it). Attaches the stand-in
 * devices of --radio, starts SplashActivity as the launcher does, then runs each --click / --pick in
 * order, following into the screen that comes to the front. At the end it saves a PNG of the front
 * screen (-Dscreenshot) and prints the texts it shows. No logic of the app lives here.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class ScreenshotLauncher {
    /**
     * --radio KIND: how to attach each stand-in device of stubs/standin/ (StandInUsb.attach).
     * Each stand-in adds its line here, e.g. `"k5" to { StandInUsb.attach(K5Radio()) },`.
     */
    private val radios: Map<String, () -> Unit> = mapOf(
        "k5" to { StandInUsb.attach(K5Radio()) },
        "ka52m" to { StandInUsb.attach(K5Radio(K5Radio.OURO)) },
        "su75" to { StandInUsb.attach(K5Radio(K5Radio.SU75)) },
        "su75neo" to { StandInUsb.attach(K5Radio(K5Radio.SU75_NEO)) },
        "k5boot" to { StandInUsb.attach(K5Radio(inBoot = true)) },
        "k1boot" to { StandInUsb.attach(K5Radio(inBoot = true, bootVersion = "7.02", beaconId = 0x057A), vid = 0x36B7, pid = 1, deviceClass = 2) },
        "rt950" to { StandInUsb.attach(RT950Radio()) },
        "rt950ble" to {
            // Grants the Bluetooth scan and connect runtime permissions in the shadow application
            // before the peer is listed; the USB entries grant nothing here, since
            // StandInUsb.attach gives USB permission by default.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.BLUETOOTH_SCAN", "android.permission.BLUETOOTH_CONNECT")
            StandInBle.add(RT950Radio())
        },
        "screen" to { StandInUsb.attach(ScreenRadio(), vid = 0x36B7, pid = 2, deviceClass = 2) },
    )

    /**
     * Actions of document-picker intents; next() uses them only to word its log line when such an
     * intent leaves the app.
     */
    private val pickers = setOf(Intent.ACTION_OPEN_DOCUMENT, Intent.ACTION_CREATE_DOCUMENT, Intent.ACTION_GET_CONTENT)
    /**
     * Stack of running screens, oldest first; front reads its last entry, so front throws until
     * push() has run once.
     */
    private val screens = ArrayList<ActivityController<out Activity>>()
    private val front: Activity get() = screens.last().get()
    /**
     * Files queued by --pick, handed out first in, first out whenever the front screen holds an
     * unanswered for-result request.
     */
    private val picks = ArrayDeque<File>()
    /**
     * Number of toasts already printed, so settle() reports each new toast only once.
     */
    private var toasts = 0

    @Test
    fun launch() {
        // Arguments arrive one per line in the launch.argv property, with blank lines dropped; the
        // lines --radio, k5, --click, btnInfo give four words and two steps. A missing property
        // means no steps, so only Splash is started and captured.
        val words = System.getProperty("launch.argv").orEmpty().split('\n').filter { it.isNotEmpty() }
        // An odd count or an unknown option stops the run before any radio is attached or any
        // screen started.
        require(words.size % 2 == 0 && words.chunked(2).all { it[0] in setOf("--radio", "--click", "--pick") }) {
            "use: --radio KIND | --click NAME | --pick FILE, each any number of times (got: ${words.joinToString(" ")})"
        }
        val steps = words.chunked(2).map { it[0] to it[1] }
        // Radios are all attached before the app starts, wherever they stand in the list.
        for ((_, kind) in steps.filter { it.first == "--radio" }) {
            val attach = radios[kind]
                ?: throw IllegalArgumentException("unknown radio '$kind'; known: " + radios.keys.sorted().joinToString().ifEmpty { "none yet" })
            attach()
            println("radio: $kind attached")
        }
        val app = RuntimeEnvironment.getApplication()
        // The component must be explicit, because push() loads the activity class from it.
        push(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(app, SplashActivity::class.java.name))
        try {
            for ((option, value) in steps) when (option) {
                "--click" -> {
                    // An unknown name aborts the remaining steps, but the finally block still
                    // saves the screenshot.
                    val view = find(value) ?: throw IllegalArgumentException("nothing visible named '$value' on ${front.javaClass.simpleName}")
                    println("click: $value")
                    click(view)
                    next()
                }
                "--pick" -> {
                    // If the front screen already waits for a file, next() answers it at once;
                    // otherwise the file stays queued for a later step.
                    picks.addLast(File(value).absoluteFile)
                    next()
                }
            }
        } finally {
            // Runs even after a failed step, so the state at the failure is what gets captured.
            val path = System.getProperty("screenshot") ?: "target/screenshot.png"
            val size = screenshot(path)
            println("Front: ${front.packageName}/${front.javaClass.name} ($size), screenshot: ${File(path).absolutePath}")
            texts(front.window.decorView).forEach { println("  $it") }
            // A dialog has its own window, so its texts are not under the activity's decor view
            // and are printed separately.
            dialog()?.let { d -> println("dialog:"); texts(d.window!!.decorView).forEach { println("  $it") } }
        }
    }

    private fun push(intent: Intent) {
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<Activity>
        // Follows the platform's forward order: the old screen is paused, setup() takes the new
        // one to resumed, and only then is the old screen's state saved and the screen stopped.
        val prev = screens.lastOrNull()
        prev?.pause()
        screens += Robolectric.buildActivity(cls, intent).setup()
        prev?.saveInstanceState(android.os.Bundle())?.stop()
        settle()
    }

    /** After a step: let it settle, answer a waiting document picker, follow into the front screen. */
    private fun next() {
        settle()
        // Repeats until none of three kinds of work is left, in this order: started activities,
        // finishing screens, pending pickers; each handled item restarts the loop, so a screen
        // opened by an answered pick is followed too.
        while (true) {
            val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            if (started != null) {
                // A class name that fails to load gives null and falls to the picker or
                // outside-the-app message.
                val cls = started.component?.className?.let { runCatching { Class.forName(it) }.getOrNull() }
                if (cls != null && Activity::class.java.isAssignableFrom(cls)) {
                    println("-> ${cls.simpleName}")
                    push(started)
                } else if (started.action in pickers) println("-> document picker (--pick FILE answers it)")
                else println("-> outside the app: ${started.toUri(0)}")
                continue
            }
            // Pops only while another screen lies below; a finishing root stays and is reported as
            // the app closing.
            if (screens.size > 1 && front.isFinishing) {
                val top = screens.removeAt(screens.size - 1)
                // The screen below is restarted and resumed before the finished one is stopped and
                // destroyed.
                top.pause()
                screens.last().restart().resume()
                top.stop().destroy()
                println("<- ${front.javaClass.simpleName}")
                settle()
                continue
            }
            // Without a queued file or a pending for-result request the loop ends; a queued file
            // then waits for a later step.
            if (picks.isEmpty()) break
            val request = shadowOf(front).nextStartedActivityForResult ?: break
            val file = picks.removeFirst()
            println("pick: $file")
            // Answers with RESULT_OK and a file Uri of the queued path; passing request.intent
            // lets the shadow route the result to the original request.
            shadowOf(front).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
            settle()
        }
        if (front.isFinishing) println("the app closed")
    }

    /** Runs the main looper until the screen has shown the same texts for half a second (5 s at most). */
    private fun settle() {
        // The five-second cap keeps a screen whose texts never stop changing from hanging the run.
        val end = System.currentTimeMillis() + 5000
        var last: List<String>? = null
        var quiet = System.currentTimeMillis()
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            val now = texts(front.window.decorView) + (dialog()?.let { texts(it.window!!.decorView) } ?: emptyList())
            // Any difference restarts the quiet window: if texts change at 0 ms and 300 ms and
            // then hold, the loop ends once 500 ms have passed after the 300 ms change.
            if (now != last) { last = now; quiet = System.currentTimeMillis() }
            else if (System.currentTimeMillis() - quiet > 500) break
            // Sleeping between idles gives other threads time to post work to the main looper.
            Thread.sleep(10)
        }
        // Only the latest toast's text is printed, even if several appeared during this settle.
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount()
            println("toast: ${ShadowToast.getTextOfLatestToast()}")
        }
    }

    private fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** A view by id name, or a visible text (button, dialog button, list item); the dialog first. */
    private fun find(name: String): View? {
        // getIdentifier returns 0 when no id has that name, and then only text matching applies.
        val id = front.resources.getIdentifier(name, "id", front.packageName)
        // The dialog's decor comes first, so a dialog button wins over a same-named view behind
        // it.
        for (root in listOfNotNull(dialog()?.window?.decorView, front.window.decorView)) {
            if (id != 0) root.findViewById<View>(id)?.takeIf { it.isShown }?.let { return it }
            // The match is trimmed and case-insensitive, and the first hit in depth-first order
            // wins.
            all(root).firstOrNull { it is TextView && it.isShown && it.text.toString().trim().equals(name.trim(), true) }?.let { return it }
        }
        return null
    }

    private fun all(v: View): List<View> =
        listOf(v) + if (v is ViewGroup) (0 until v.childCount).flatMap { all(v.getChildAt(it)) } else emptyList()

    /** A list row gets an item click; any other view clicks itself or the nearest parent that listens. */
    private fun click(view: View) {
        var v = view
        while (!v.hasOnClickListeners()) {
            val parent = v.parent
            // A list row gets an item click at its own position, as a tap on the row would.
            if (parent is AdapterView<*>) {
                val pos = parent.getPositionForView(v)
                parent.performItemClick(v, pos, parent.getItemIdAtPosition(pos))
                return
            }
            // Reaching the window root without finding a listener falls back to clicking the
            // original view.
            if (parent !is View) { v = view; break }
            v = parent
        }
        v.performClick()
    }

    private fun texts(root: View): List<String> = all(root).filter { it is TextView && it.isShown && it.text.isNotBlank() }.map {
        // id > 0 skips views without an id; an id with no resource entry makes
        // getResourceEntryName throw, and that text then prints without a prefix.
        val name = if (it.id > 0) runCatching { it.resources.getResourceEntryName(it.id) }.getOrNull() else null
        (if (name != null) "[$name] " else "") + (it as TextView).text.toString().replace('\n', ' ')
    }

    private fun screenshot(path: String): String {
        val dm = front.resources.displayMetrics
        // The qualifiers w360dp-h640dp-xhdpi give a density of 2, so the bitmap is 720x1280
        // pixels.
        val (w, h) = dm.widthPixels to dm.heightPixels
        val bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bmp)
        val decor = front.window.decorView
        // The decor is measured and laid out again only when its size differs from the display's.
        if (decor.width != w || decor.height != h) {
            decor.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY))
            decor.layout(0, 0, w, h)
        }
        decor.draw(canvas)
        dialog()?.window?.decorView?.let { d ->
            if (d.width == 0) {
                // A dialog that has not been laid out yet is measured to fit within the display.
                d.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST))
                d.layout(0, 0, d.measuredWidth, d.measuredHeight)
            }
            canvas.drawColor(0x80000000.toInt())
            // Centers the dialog: one 600 pixels wide on a 720-pixel screen starts at x = 60.
            canvas.translate((w - d.width) / 2f, (h - d.height) / 2f)
            d.draw(canvas)
        }
        // Creates the target directory if it is missing; the quality argument is ignored because
        // PNG is lossless.
        File(path).absoluteFile.parentFile?.mkdirs()
        FileOutputStream(path).use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return "${w}x$h"
    }
}
