/*
 * Reads the radio's configuration over the given port, using the read routine that matches the
 * editor mode, and passes the raw bytes to importData.
 */
package com.dorranex

import com.hoho.android.usbserial.driver.UsbSerialPort

internal suspend fun ChannelEditorActivity.doLoadBlock(port: UsbSerialPort, prog: (Int,Int)->Unit) {
    val proto=K1Protocol(port, ChannelEditorProtoLoad(this)); proto.setReconnectFn { waitForRadioReconnect() }
    // Every mode other than OURO_KA52M and SU75 uses the generic readConfiguration.
    val raw=when(editorMode){EditorMode.OURO_KA52M->proto.readConfigurationOuro(prog);EditorMode.SU75->proto.readConfigurationSu75(prog);else->proto.readConfiguration(prog)}
    importData(raw)
}
