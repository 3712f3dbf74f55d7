/*
 * Switches between light and dark themes through AppCompatDelegate's night mode and restores the saved choice at
 * start-up. init should run before colors are read so that isDark reflects the stored mode. Every
 * themed color is a getter that re-checks isDark on each access, so callers that cache a color
 * keep the old value after toggle. applyToActivity makes the window draw under the system bars and
 * sets how light those bars look according to the current theme.
 */
package com.dorranex

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.view.WindowCompat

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
        get() = AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES

    /** Переключает тему (1 — светлая, 2 — тёмная), применяет и сохраняет выбор. */
    fun toggle(ctx: Context) {
        // Any mode other than 2, including -1, counts as light here, so toggling from an unset
        // state always selects dark (2).
        val newMode = if (isDark) AppCompatDelegate.MODE_NIGHT_NO
                      else        AppCompatDelegate.MODE_NIGHT_YES
        // The mode is applied before it is saved, so the theme changes even if the asynchronous
        // write has not finished yet.
        AppCompatDelegate.setDefaultNightMode(newMode)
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
        // Both branches yield the stored value, so the night mode receives exactly what is saved,
        // or -1 when the key is absent.
        val mode = if (stored != MODE_UNSET) stored
                   else MODE_UNSET
        AppCompatDelegate.setDefaultNightMode(mode)
    }

    /**
     * Включает отрисовку под системными панелями и выбирает вид
     * Status Bar и Navigation Bar в зависимости от текущей темы.
     */
    fun applyToActivity(activity: Activity) {
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)

        // Light bars are requested whenever the theme is not dark. Because this reads isDark at
        // call time, it must run again after toggle.
        WindowCompat.getInsetsController(activity.window, activity.window.decorView).apply {
            isAppearanceLightStatusBars = !isDark
            isAppearanceLightNavigationBars = !isDark
        }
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
    val btnBackBg: Int   = red
}
