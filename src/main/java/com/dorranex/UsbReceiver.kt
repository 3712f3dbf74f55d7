/*
 * Handles two broadcasts for ChannelEditorActivity. A permission answer connects only when
 * granted, completes the pending permissionDeferred with the result, then clears it so a later
 * request needs a new one. A detach drops every port and driver reference, including the shared
 * UsbPortHolder.port. After 300 ms it shows either a plain disconnect status or, if
 * UsbPortHolder.waitingReconnect is set, a written-and-rebooting status that rescans later.
 */
package com.dorranex

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbManager

// Reacts to the USB permission answer and to the radio being unplugged
class UsbReceiver(private val activity: ChannelEditorActivity) : BroadcastReceiver() {

    override fun onReceive(ctx: Context, intent: Intent) {
        val action = intent.action
        if (action == activity.ACTION_USB_PERMISSION_CE) {
            val granted = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)
            if (granted) activity.connectUsbCE()
            activity.permissionDeferred?.complete(granted)
            activity.permissionDeferred = null
        } else if (action == UsbManager.ACTION_USB_DEVICE_DETACHED) {
            // Close errors are ignored because the device is already gone and the references below
            // must be cleared regardless.
            try { activity.usbPort?.close() } catch (_: Exception) {}
            activity.usbPort = null
            activity.usbDriver = null
            UsbPortHolder.INSTANCE.port = null

            // A detach while a reconnect is awaited means the radio reboots after a write
            if (UsbPortHolder.INSTANCE.waitingReconnect) {
                activity.mainHandler.postDelayed(ChannelEditorRunnable(activity, 3), 300)
            } else {
                activity.mainHandler.postDelayed(ChannelEditorRunnable(activity, 4), 300)
            }
        }
    }

    companion object {
        @JvmStatic fun scanAndConnect(activity: ChannelEditorActivity) {
            activity.scanAndConnectUsbCE()
        }

        @JvmStatic fun showDisconnected(activity: ChannelEditorActivity) {
            activity.status(activity.s("USB отключён — данные сохранены", "USB disconnected — data kept"))
            activity.updateButtons()
        }

        @JvmStatic fun showWrittenAndReboot(activity: ChannelEditorActivity) {
            activity.status(activity.s("✅ Записано! Ждём перезагрузку рации...", "✅ Written! Waiting for radio reboot..."))
            activity.updateButtons()
            // The 3000 ms wait gives the radio time to reboot before scanning. Added to the 300 ms
            // post above, the rescan starts about 3.3 s after the detach.
            activity.mainHandler.postDelayed(ChannelEditorRunnable(activity, 2), 3000)
        }
    }
}
