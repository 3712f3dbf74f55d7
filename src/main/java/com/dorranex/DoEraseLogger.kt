/*
 * Returns a callback that forwards each message to the activity's log.
 */
package com.dorranex

private fun MainActivity.doEraseLogger(): (String) -> Unit {
    return { msg -> log(msg) }
}
