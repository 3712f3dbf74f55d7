/*
 * Suspends until the given deferred completes and returns its value, rethrowing its failure.
 */
package com.dorranex

import kotlinx.coroutines.Deferred

private suspend fun <T> requestPermissionAndAwait(deferred: Deferred<T>): T {
    return deferred.await()
}
