/*
 * Checks under Robolectric that the constants in ResourceIds equal the generated R values and name
 * the same resource entries. It also checks that ExitConfirm.ask shows a single dialog however
 * often it is called, and that the dialog finishes the activity on YES.
 */
package com.dorranex

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ResourcePinsTest {
    /** Bindings look views up by ResourceIds: each name that res/ defines carries that very value. */
    @Test
    fun resourceIdsAgreeWithR() {
        val res = RuntimeEnvironment.getApplication().resources
        var ids = 0
        // Each nested class of ResourceIds is paired with the R class of the same simple name; a
        // field that R lacks is skipped rather than failed.
        for (holder in ResourceIds::class.java.declaredClasses) {
            val r = Class.forName("com.dorranex.R$" + holder.simpleName)
            for (f in holder.declaredFields) {
                val pinned = r.fields.firstOrNull { it.name == f.name } ?: continue
                assertEquals(holder.simpleName + "." + f.name, f.getInt(null), pinned.getInt(null))
                // R turns a dot in a resource name into an underscore, so the entry name is
                // converted the same way before the comparison.
                assertEquals(f.name, res.getResourceEntryName(f.getInt(null)).replace('.', '_'))
                if (holder.simpleName == "id") ids++
            }
        }
        // Exactly 224 id constants must match, so adding or removing one changes this count.
        assertEquals(224, ids)
    }

    @Test
    fun exitConfirmAsksOnceAndFinishesOnYes() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        ExitConfirm.ask(activity, false)
        val first = ShadowDialog.getLatestDialog()
        // A second ask while the first dialog is showing must not open another.
        ExitConfirm.ask(activity, false)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(first === ShadowDialog.getLatestDialog() && first.isShowing)
        val yes = ArrayList<View>()
        first.window!!.decorView.findViewsWithText(yes, "YES", View.FIND_VIEWS_WITH_TEXT)
        yes.single().performClick()
        assertTrue(activity.isFinishing)
    }
}
