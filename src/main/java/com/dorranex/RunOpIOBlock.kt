/*
 * Runs a suspending operation, passing it a callback that updates the progress bar.
 */
package com.dorranex

suspend fun runOpIOBlock(
    activity: MainActivity,
    block: suspend ((Int, Int) -> Unit) -> Unit,
) {
    block(RunOpProgressCallback(activity))
}
