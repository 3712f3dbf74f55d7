/*
 * Adapts the activity's wait for the radio to reconnect into a suspend function returning
 * transport info.
 */
package com.dorranex

internal class DoWriteCalibReconnect(
    private val activity: MainActivity,
) : suspend () -> TransportInfo? {
    override suspend fun invoke(): TransportInfo? = activity.waitForRadioReconnect()
}
