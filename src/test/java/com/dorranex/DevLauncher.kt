package com.dorranex

import org.junit.runner.JUnitCore
import kotlin.system.exitProcess

/**
 * Starts the app with Robolectric as its host (README "Start"):
 * `mvn -q test-compile exec:exec@launch -Dlaunch.args="--radio KIND --click NAME --pick FILE"`.
 * The words come from -Dlaunch.args (quotes keep words together) and from the command line;
 * ScreenshotLauncher runs them inside Robolectric.
 */
object DevLauncher {
    @JvmStatic
    fun main(args: Array<String>) {
        val words = split(System.getProperty("launch.args").orEmpty()) + args
        System.setProperty("launch.argv", words.joinToString("\n"))
        val result = JUnitCore().run(ScreenshotLauncher::class.java)
        for (f in result.failures)
            System.err.println(if (f.exception is IllegalArgumentException) "launch: " + f.message else f.trace)
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }

    private fun split(line: String): List<String> {
        val words = ArrayList<String>()
        val word = StringBuilder()
        var quote = ' '
        var inWord = false
        for (c in line) {
            when {
                quote != ' ' -> if (c == quote) quote = ' ' else word.append(c)
                c == '"' || c == '\'' -> { quote = c; inWord = true }
                c.isWhitespace() -> { if (inWord) words += word.toString(); word.setLength(0); inWord = false }
                else -> { word.append(c); inWord = true }
            }
        }
        if (inWord) words += word.toString()
        return words
    }
}
