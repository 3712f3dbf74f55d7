/*
 * Cancellation handler that ignores its cause; the continue prompt uses it when resuming.
 */
package com.dorranex

internal object DoRestoreNoopHandler : (Throwable) -> Unit {
    override operator fun invoke(cause: Throwable) {}
}
