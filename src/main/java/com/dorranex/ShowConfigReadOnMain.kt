/*
 * Switches to the main thread to show read config data and offer saving it.
 */
package com.dorranex

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun showConfigReadOnMain(activity: MainActivity, data: ByteArray) {
    withContext(Dispatchers.Main) {
        showConfigRead(activity, data)
    }
}
