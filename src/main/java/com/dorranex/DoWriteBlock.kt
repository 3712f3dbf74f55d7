/*
 * Writes a configuration block to the radio using the routine for the current editor mode. It then
 * marks the port as waiting for a reconnect, stores the written bytes as the new baseline, and
 * asks the radio to reboot.
 */
package com.dorranex

import com.hoho.android.usbserial.driver.UsbSerialPort
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ChannelEditorActivity.doWriteBlock(port: UsbSerialPort, data: ByteArray, prog: (Int,Int)->Unit) {
    val protoW=K1Protocol(port, ChannelEditorProtoWrite(this)); protoW.setReconnectFn { waitForRadioReconnect() }
    // Only the OURO_KA52M and SU75 writes receive the previous baseline along with the new data.
    val snapshot=originalData
    try {
        when(editorMode) { EditorMode.OURO_KA52M->protoW.writeConfigurationOuro(data,snapshot,prog); EditorMode.SU75->protoW.writeConfigurationSu75(data,snapshot,prog); else->protoW.writeConfiguration(data,prog) }
    } catch(e: Exception) {
        // The radio may drop the link while applying the configuration; such errors count as success
        val message=e.message ?: ""
        if(listOf("closed","disconnected","Broken").none{message.contains(it,ignoreCase=true)}) throw e
    }
    UsbPortHolder.INSTANCE.setWaitingReconnect(true)
    // The copy keeps later changes to data from altering the stored baseline.
    withContext(Dispatchers.Main) { originalData=data.copyOf() }
    // A failed reboot request is ignored, so the success status is still shown.
    try { protoW.rebootRadio() } catch(_:Exception) {}
    withContext(Dispatchers.Main) { status(s("✅ Записано! Рация перезагружается...","✅ Written! Radio rebooting...")) }
}
