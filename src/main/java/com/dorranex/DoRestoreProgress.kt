/*
 * Passes each restore progress update through unchanged, with current and total, to the wrapped
 * function.
 */
package com.dorranex

internal class DoRestoreProgress(
    private val progress: (Int, Int) -> Unit,
) : (Int, Int) -> Unit {
    override fun invoke(
        current: Int,
        total: Int,
    ) {
        progress.invoke(current, total)
    }
}
