/*
 * Lets the restore logic load the bytes of a named unbrick asset through the activity; null when
 * that image is not bundled.
 */
package com.dorranex

internal class DoRestoreLoadAsset(
    private val activity: MainActivity,
) : (String) -> ByteArray? {
    override fun invoke(name: String): ByteArray? = activity.loadUnbrickAsset(name)
}
