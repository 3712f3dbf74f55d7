/*
 * Builds the history list; an empty list only reports so, otherwise the history tab opens with the
 * record count.
 */
package com.dorranex

internal fun ChannelEditorActivity.applyHistory(recs: List<K1Protocol.HistoryRec>) {
        buildHistoryList(recs)
        if (recs.isEmpty()) { status(s("ИСТОРИЯ ПУСТА","HISTORY EMPTY")) }
        else { showTab(ChannelEditorActivity.Tab.HISTORY); status(s("История: ${recs.size} записей", "History: ${recs.size} records")) }
    }
