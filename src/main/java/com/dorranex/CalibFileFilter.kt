/*
 * Accepts a file as calibration data only when it is exactly 512 bytes.
 */
package com.dorranex

object CalibFileFilter : (ByteArray, String) -> Boolean {
    override fun invoke(b: ByteArray, name: String): Boolean = b.size == K1Protocol.CALIB_SIZE
}
