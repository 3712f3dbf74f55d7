/*
 * Status callback that discards every message it receives.
 */
package com.dorranex

internal object EraseAppBankProto: (String)->Unit { override fun invoke(s: String) {} }
