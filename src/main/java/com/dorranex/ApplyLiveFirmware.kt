/*
 * Maps the firmware string reported by the radio onto the editor's mode and SU-75 revision, then
 * switches mode, reloads data for the revision, or only updates the status bar. It reads and
 * writes activity state shared with the rest of the editor: liveFwString, liveFwMode, su75IsNeo,
 * editorMode, isDefaultAssetLoaded and configData. It touches views and the status bar, so it runs
 * on the main thread.
 */
package com.dorranex

import android.widget.Button

/**
 * Применяет версию прошивки, полученную от рации, к режиму редактора.
 *
 * Три случая:
 * 1. Режим и (для SU-75) ревизия совпали — синхронизируем liveFwMode,
 *    перезагружаем образ по умолчанию, если загружен он, иначе показываем
 *    версию в статус-баре.
 * 2. Режим совпал, но для SU-75 ревизия другая — обновляем вкладки и
 *    перезагружаем данные под нужную ревизию без переключения режима.
 * 3. Режим другой — переключаемся на режим, определённый по прошивке.
 *
 * [reportNoResponse] влияет только на путь, когда рация не ответила
 * (пустой ответ или "BOOT").
 */
internal fun ChannelEditorActivity.applyLiveFirmware(fw: String?, reportNoResponse: Boolean = false) {
    // On a null, blank or "BOOT" reply, liveFwString and liveFwMode also stay unchanged.
    if (fw == null || fw.isBlank() || fw == "BOOT") {
        if (reportNoResponse) {
            status(s(
                "Рация не отвечает. Проверь подключение и нажми ОБНОВИТЬ ещё раз",
                "Radio not responding. Check the connection and press REFRESH again"
            ), true)
        }
        // Не трогаем текущий режим.
        return
    }
    // Stored before detection, so the string is kept even when its format is not recognized.
    liveFwString = fw
    val detected = detectModeFromFirmware(fw)
    if (detected == null) {
        // Нестандартный формат — версию покажем, но режим не переключаем.
        liveFwMode = editorMode
        status(s("Прошивка рации: $fw", "Radio firmware: $fw"))
        return
    }
    val (liveMode, liveNeo) = detected
    val modeChanged = liveMode != editorMode
    // The revision only matters for SU-75. For example, detecting (SU75, true) while already in
    // SU-75 mode with su75IsNeo false gives modeChanged false and neoChanged true, so the second
    // branch runs.
    val neoChanged = liveMode == EditorMode.SU75 && liveNeo != su75IsNeo
    // modeChanged is checked first, so a switch into SU-75 sets the revision inside that branch
    // rather than in the neoChanged branch.
    when {
        modeChanged -> {
            // Переключаем режим.
            liveFwMode = liveMode
            // su75IsNeo is already updated by the time switchMode runs.
            if (liveMode == EditorMode.SU75) su75IsNeo = liveNeo
            val btns = arrayOf(
                findViewById<Button>(R.id.btnModeKa52m),
                findViewById<Button>(R.id.btnModeSu75)
            )
            switchMode(liveMode, btns)
        }
        neoChanged -> {
            // Тот же режим SU-75, но другая ревизия — подменяем данные
            // под актуальное `su75IsNeo` без переключения режима.
            liveFwMode = liveMode
            su75IsNeo = liveNeo
            // Tab visibility is refreshed after su75IsNeo changes and before the data is reloaded
            // or repopulated.
            updateTabsVisibility()
            if (isDefaultAssetLoaded) {
                loadDefaultAsset(editorMode)
            } else {
                // With a user-loaded image, the existing configData is repopulated rather than
                // replaced. Nothing is repopulated when configData is null.
                configData?.let { populateAll(it) }
                val img = defaultAssetForMode(editorMode)
                status(
                    if (img != null) s("$fw  ОБРАЗ: $img", "$fw  IMAGE: $img")
                    else s(fw, fw)
                )
            }
        }
        else -> {
            // Всё сошлось — синхронизируем liveFwMode.
            liveFwMode = liveMode
            // A default image is reloaded for the current mode. With a user image, the data stays
            // as it is and only the status changes.
            if (isDefaultAssetLoaded) {
                loadDefaultAsset(editorMode)
            } else {
                val img = defaultAssetForMode(editorMode)
                status(
                    if (img != null) s("$fw  ОБРАЗ: $img", "$fw  IMAGE: $img")
                    else s(fw, fw)
                )
            }
        }
    }
}
