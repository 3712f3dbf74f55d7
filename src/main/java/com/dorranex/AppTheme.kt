/*
 * Switches between light and dark themes through NightModeState and restores the saved choice at
 * start-up. init should run before colors are read so that isDark reflects the stored mode. Every
 * themed color is a getter that re-checks isDark on each access, so callers that cache a color
 * keep the old value after toggle. applyToActivity makes the window draw under the system bars and
 * sets how light those bars look according to the current theme.
 */
package com.dorranex

import windowstyle.WindowStyler
import viewwrap.DecorViewWrapper
import insets.InsetsWindowStyler
import insets.LegacyWindowStyler
import android.app.Activity
import android.content.Context
import android.os.Build
import nightmode.NightModeState

/**
 * Управление темой приложения (ночная/дневная).
 * Сохраняет выбор в SharedPreferences и восстанавливает его в init.
 *
 * Цвета зависят от текущего значения isDark.
 */
object AppTheme {
    private const val PREFS    = "app_theme"
    private const val KEY_MODE = "night_mode"
    private const val MODE_UNSET = -1

    /** True если активна тёмная тема (режим 2). */
    val isDark: Boolean
        get() = NightModeState.mode == 2

    /** Переключает тему (1 — светлая, 2 — тёмная), применяет и сохраняет выбор. */
    fun toggle(ctx: Context) {
        // Any mode other than 2, including -1, counts as light here, so toggling from an unset
        // state always selects dark (2).
        val newMode = if (isDark) 1
                      else        2
        // The mode is applied before it is saved, so the theme changes even if the asynchronous
        // write has not finished yet.
        NightModeState.applyMode(newMode)
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .edit().putInt(KEY_MODE, newMode).apply()
    }

    /**
     * Применяет сохранённый режим.
     * При первом запуске (ключа нет) передаётся -1.
     */
    fun init(ctx: Context) {
        val stored = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
            .getInt(KEY_MODE, MODE_UNSET)
        // Both branches yield the stored value, so NightModeState receives exactly what is saved,
        // or -1 when the key is absent.
        val mode = if (stored != MODE_UNSET) stored
                   else MODE_UNSET
        NightModeState.applyMode(mode)
    }

    /**
     * Включает отрисовку под системными панелями и выбирает вид
     * Status Bar и Navigation Bar в зависимости от текущей темы.
     */
    fun applyToActivity(activity: Activity) {
        WindowStyler.setDecorFitsSystemWindows(activity.window, false)

        val window = activity.window
        val keyboard = DecorViewWrapper(activity.window.decorView, 4)
        // API 30 and above use the window's insetsController; older versions use the legacy styler
        // on the window itself.
        val styler: WindowStyler = if (Build.VERSION.SDK_INT >= 30) {
            InsetsWindowStyler(window.insetsController, keyboard).also { it.window = window }
        } else {
            LegacyWindowStyler(window, keyboard)
        }
        // Light bars are requested whenever the theme is not dark. Because this reads isDark at
        // call time, it must run again after toggle.
        styler.setLightStatusBars(!isDark)
        styler.setLightNavigationBars(!isDark)
    }

    val bgColor: Int           get() = if (isDark) 0xFF1A1A1A.toInt() else 0xFFF2F4F7.toInt()
    val headerColor: Int       get() = if (isDark) 0xFF111111.toInt() else 0xFFD8DEE8.toInt()
    val surfaceColor: Int      get() = if (isDark) 0xFF222222.toInt() else 0xFFFFFFFF.toInt()
    val surface2Color: Int     get() = if (isDark) 0xFF1E1E1E.toInt() else 0xFFF5F7FA.toInt()
    val divColor: Int          get() = if (isDark) 0xFF2A2A2A.toInt() else 0xFFCCCCDD.toInt()
    val textMain: Int          get() = if (isDark) 0xFFFFFFFF.toInt() else 0xFF1A1A2E.toInt()
    val textDim: Int           get() = if (isDark) 0xFF777777.toInt() else 0xFF888899.toInt()
    val textMuted: Int         get() = if (isDark) 0xFFAAAAAA.toInt() else 0xFF444466.toInt()
    val btnInactiveBg: Int     get() = if (isDark) 0xFF333333.toInt() else 0xFFBBC4D4.toInt()

    /**
     * These colors stay the same in both themes; btnBackBg has the same value as red.
     */
    val blue: Int        = 0xFF0980AB.toInt()
    val red: Int         = 0xFFC40000.toInt()
    val green: Int       = 0xFF2ECC87.toInt()
    val btnBackBg: Int   = 0xFFC40000.toInt() // red
}
