/*
 * Stores a user-chosen screen orientation in private preferences and applies it to activities.
 * Nothing is enforced until toggle has run at least once, because only toggle sets the locked
 * flag. toggle only writes the choice; the screen changes when applyToActivity next runs.
 */
package com.dorranex

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.content.pm.ActivityInfo

object AppOrientation {
    private const val PREFS          = "app_orientation"
    private const val KEY_LANDSCAPE  = "is_landscape"
    private const val KEY_LOCKED     = "locked"

    private fun prefs(ctx: Context): SharedPreferences =
        ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    /** Читает сохранённый выбор. Дефолт — портретная ориентация. */
    fun isLandscape(ctx: Context): Boolean =
        prefs(ctx).getBoolean(KEY_LANDSCAPE, false)

    /** Переключает ориентацию на противоположную, фиксирует её и сохраняет. */
    fun toggle(ctx: Context) {
        // On a fresh install isLandscape returns false, so the first toggle stores landscape =
        // true together with locked = true.
        val landscape = !isLandscape(ctx)
        // apply() writes asynchronously, but reads from this same preferences object already see
        // the new values.
        prefs(ctx).edit()
            .putBoolean(KEY_LOCKED, true)
            .putBoolean(KEY_LANDSCAPE, landscape)
            .apply()
    }

    /**
     * Применяет сохранённую ориентацию, если она зафиксирована.
     */
    fun applyToActivity(activity: Activity) {
        val p = prefs(activity)
        // Until toggle has set the locked flag, the activity keeps whatever orientation it would
        // otherwise use.
        if (!p.getBoolean(KEY_LOCKED, false)) return

        try {
            val want = if (p.getBoolean(KEY_LANDSCAPE, false))
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            else
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

            // Any exception from setting the orientation is dropped, and the activity keeps its
            // current orientation.
            activity.requestedOrientation = want
        } catch (e: Exception) {}
    }
}
