/*
 * Accepts a file as configuration purely by its byte length; content is never inspected.
 */
package com.dorranex

object ConfigFileFilter : (ByteArray, String) -> Boolean {
    // Accepts config files from 7000 up to 8300 bytes
    override fun invoke(b: ByteArray, name: String): Boolean = b.size in 7000 until 8301
}
