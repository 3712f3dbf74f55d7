/*
 * Stand-in for the coroutine library's internal Handler-backed dispatcher (not public API): it
 * only holds the Handler that app.dispatch's mainDispatcher builds it with.
 */
package handlerdispatch

import android.os.Handler

class HandlerMainDispatcher(val handler: Handler)
