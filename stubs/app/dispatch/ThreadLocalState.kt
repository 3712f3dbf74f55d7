/*
 * Stand-in for the coroutine library's internal thread-context state (not public API):
 * app.dispatch.ContextFold only casts to it.
 */
package app.dispatch

class ThreadLocalState
