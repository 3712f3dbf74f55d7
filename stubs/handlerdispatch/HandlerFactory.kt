/*
 * Stand-in for the coroutine library's internal Looper-to-Handler helper (not public API).
 */
package handlerdispatch

import android.os.Handler
import android.os.Looper

object HandlerFactory {
    fun forLooper(looper: Looper): Handler = Handler(looper)
}
