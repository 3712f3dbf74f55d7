/*
 * Stand-in for the coroutine library's internal main-dispatcher factory (not public API): only the
 * priority that app.dispatch's mainDispatcher compares.
 */
package handlerdispatch

class MainDispatcherFactory {
    fun priority(): Int = 0
}
