/*
 * Makes a bundled image the current configuration, clearing originalData and refreshing the views.
 */
package com.dorranex

internal fun ChannelEditorActivity.applyDefaultAsset(data: ByteArray, mode: EditorMode, assetName: String) {
        configData = data
        originalData = null
        isDefaultAssetLoaded = true
        populateAll(data)
        updateModeButtons()
        updateButtons()
        // Live firmware text is used only when non-blank and read in the same mode; otherwise
        // firmwareNameForMode supplies it.
        val fwLabel = liveFwString?.trimEnd()?.takeIf { it.isNotEmpty() && liveFwMode == mode }
            ?: firmwareNameForMode(mode)
        status(s("$fwLabel  ОБРАЗ: $assetName", "$fwLabel  IMAGE: $assetName"))

    }
