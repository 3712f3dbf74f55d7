/*
 * Shows a list of radio channel slots, some of which may be empty (null), as rows in a
 * RecyclerView, and tracks which slot indices were edited or selected. onBindViewHolder picks a
 * row background by priority (selected, then modified, then an alternating stripe). It then fills
 * the text fields from the Channel, or dims the row for an empty slot. A tap forwards the slot
 * index to onEdit, or, while selectMode is true, toggles that index in selected and asks the
 * hosting ChannelEditorActivity to refresh its count. updateChannel writes an edited channel back,
 * marks it modified and rebinds only that row.
 */
package com.dorranex

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

/**
 * items is held by reference, so updateChannel writes into the caller's list, and editorMode
 * decides how bandwidth is labelled.
 */
class ChannelAdapter(
    private val items: MutableList<Channel?>,
    private val editorMode: EditorMode,
    private val onEdit: (Int) -> Unit,
    private val onLongPress: (Int) -> Unit = {}
) : RecyclerView.Adapter<ChannelAdapter.VH>() {

    // Slot indices replaced through updateChannel; a row is tinted as modified only if its slot
    // also holds a non-null channel.
    val modified: MutableSet<Int> = mutableSetOf()
    // Slot indices picked in select mode; clearSelection empties it.
    val selected: MutableSet<Int> = mutableSetOf()
    var selectMode: Boolean = false

    // ── Selection ─────────────────────────────────────────────────────────────

    private fun toggleSelect(idx: Int, holder: VH) {
        // Flips membership, then repaints just this holder instead of rebinding it, so the
        // background is chosen again here from the same selection, modified and stripe colours
        // that onBindViewHolder uses.
        if (idx in selected) selected.remove(idx) else selected.add(idx)
        val isSelected = idx in selected
        val isDark = AppTheme.isDark
        val selectColor = if (isDark) 0xFF2A3A4A.toInt() else 0xFFCCDDEE.toInt()
        val stripeColor = if (idx % 2 == 0) AppTheme.surface2Color else AppTheme.surfaceColor
        val modColor = if (isDark) 0xFF0D2A1A.toInt() else 0xFFD0F0E0.toInt()
        holder.itemView.setBackgroundColor(if (isSelected) selectColor else if (items[idx] != null && idx in modified) modColor else stripeColor)
        // The count is refreshed only when the row's context is a ChannelEditorActivity; any other
        // host is skipped without error.
        (holder.itemView.context as? ChannelEditorActivity)?.updateSelectCount()
    }

    fun clearSelection() {
        selected.clear(); selectMode = false
        // Every row is rebound because any number of rows may have been showing the selection
        // colour.
        notifyDataSetChanged()
    }

    // Returns a snapshot copy, so later edits inside the adapter do not change a list already
    // handed out.
    val channels: List<Channel?> get() = items.toList()

    inner class VH(view: View) : RecyclerView.ViewHolder(view) {
        val tvNum: TextView      = view.findViewById(R.id.tvChNum)
        val tvName: TextView     = view.findViewById(R.id.tvChName)
        val tvFreq: TextView     = view.findViewById(R.id.tvChFreq)
        val tvBw: TextView       = view.findViewById(R.id.tvChBw)
        val tvStep: TextView     = view.findViewById(R.id.tvChStep)
        val tvPwr: TextView      = view.findViewById(R.id.tvChPwr)
        val tvMode: TextView     = view.findViewById(R.id.tvChMode)
        val tvScan: TextView     = view.findViewById(R.id.tvChScan)
        val tvTxBan: TextView    = view.findViewById(R.id.tvChTxBan)
        val tvTone: TextView     = view.findViewById(R.id.tvChTone)
        val rowTone: View        = view.findViewById(R.id.rowTone)
        val tvDupSign: TextView  = view.findViewById(R.id.tvChDupSign)
        val tvOffset: TextView   = view.findViewById(R.id.tvChOffset)
        val tvTxTone: TextView   = view.findViewById(R.id.tvChTxTone)
        val tvRxTone: TextView   = view.findViewById(R.id.tvChRxTone)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH =
        VH(LayoutInflater.from(parent.context).inflate(R.layout.item_channel, parent, false))

    override fun onBindViewHolder(h: VH, pos: Int) {
        val ch = items[pos]

        // Номер канала (1-based)
        h.tvNum.text = (pos + 1).toString()
        h.tvNum.setTextColor(AppTheme.textDim)

        val isMod = ch != null && pos in modified
        val isSel = pos in selected

        // Selection color — different per theme
        val selColorDark  = 0xFF2A3A4A.toInt()
        val selColorLight = 0xFFCCDDEE.toInt()
        val selBg = if (AppTheme.isDark) selColorDark else selColorLight

        // Selection wins over modified, which wins over the stripe; for example, an unselected and
        // unmodified position 4 gets surface2Color, and position 5 gets surfaceColor.
        val bg = if (isSel) selBg
                 else if (isMod) (if (AppTheme.isDark) 0xFF0D2A1A.toInt() else 0xFFD0F0E0.toInt())
                 else if (pos % 2 == 0) AppTheme.surface2Color else AppTheme.surfaceColor
        h.itemView.setBackgroundColor(bg)
        // Empty slots still get click and long-press handlers, so they can be opened in the editor
        // or selected.
        if (ch == null) {
            // Пустой канал
            h.tvName.text = "—"
            h.tvName.setTextColor(AppTheme.textDim)
            h.tvFreq.text = ""
            h.tvBw.text = ""
            h.tvStep.text = ""
            h.tvPwr.text = ""
            h.tvMode.text = ""
            h.tvScan.text = ""
            h.tvTxBan.text = ""
            h.tvTone.visibility = View.GONE
            h.rowTone.visibility = View.GONE
            // Alpha is set back to 1 for filled slots below, because holders are reused across
            // positions.
            h.itemView.alpha = 0.4f
            h.itemView.setOnClickListener(ChannelAdapterClickListener(this, pos, h, 0))
            h.itemView.setOnLongClickListener(ChannelAdapterLongClickListener(this, pos, 0))
            return
        }

        h.itemView.alpha = 1f

        // Восстанавливаем цвета на случай если ячейка переиспользована после пустой
        h.tvName.setTextColor(AppTheme.textMain)
        h.tvFreq.setTextColor(AppTheme.textMain)
        h.tvBw.setTextColor(0xFF999999.toInt())
        h.tvStep.setTextColor(0xFF999999.toInt())
        h.tvPwr.setTextColor(0xFFCCCCCC.toInt())
        h.tvMode.setTextColor(0xFF999999.toInt())
        h.tvTone.setTextColor(0xFF888888.toInt())
        h.tvScan.setTextColor(AppTheme.blue)

        // Имя
        h.tvName.text = if (ch.name.isBlank()) "—" else ch.name
        // Four decimals, so 145.5 shows as 145.5000; the format uses the default locale.
        h.tvFreq.text = "%.4f".format(ch.freqMhz)

        // BW — OURO_KA52M показывает значение полосы по таблице, остальные только W/N
        val bwMap = mapOf(
            0 to "25к", 1 to "12.5", 2 to "8.33", 3 to "6.25",
            4 to "5к", 5 to "3k", 6 to "2k4", 7 to "1k8", 8 to "CW", 9 to "32к"
        )
        // In OURO_KA52M mode, codes 0 to 9 map to table labels, and an unlisted code such as 12
        // falls back to N; every other mode shows W for 0 and N for anything else.
        h.tvBw.text = when (editorMode) {
            EditorMode.OURO_KA52M ->
                bwMap.getOrDefault(ch.bandwidth, if (ch.bandwidth == 0) "W" else "N")
            else ->
                if (ch.bandwidth == 0) "W" else "N"
        }

        // Шаг — убираем хвостовые нули
        h.tvStep.text = String.format("%.1f", ch.step).trimEnd('0').trimEnd('.', ',')

        // Мощность
        h.tvPwr.text = ch.power

        // TX Ban
        h.tvTxBan.text = if (ch.txBan) "X" else "TX"
        h.tvTxBan.setTextColor(if (ch.txBan) AppTheme.red else AppTheme.green)

        // Модуляция — BFM показываем как WFM
        h.tvMode.text = if (ch.mode == "BFM") "WFM" else ch.mode

        // Scan — scanlist + флаг M
        val scanStr = StringBuilder()
        scanStr.append(if (ch.scanlist == "None" || ch.scanlist.isEmpty()) "—" else ch.scanlist)
        if (ch.monitor) scanStr.append("+M")
        h.tvScan.text = scanStr.toString()

        // Строка duplex/CTCSS — видна если есть сдвиг (dup с offMhz>0), TX выключен ИЛИ задан тон
        h.tvTone.visibility = View.GONE

        // The tone row appears for a real shift (a non-empty dup other than "off" with a positive
        // offset), when TX is off, or when any tone is set.
        val isDupShift = (ch.dup!="" && ch.dup!="off" && ch.offMhz>0.0) || ch.dup=="off"
        // CTCSS takes precedence, and DCS is shown only when the CTCSS value is empty.
        val txTone = ch.txCtcss.ifEmpty{ ch.txDcs }
        val rxTone = ch.rxCtcss.ifEmpty{ ch.rxDcs }
        val hasToneMode = txTone.isNotEmpty() || rxTone.isNotEmpty()

        if (isDupShift || hasToneMode) {
            h.rowTone.visibility = View.VISIBLE
            // "off" is checked first, so it shows TX:OFF whatever the offset; dup "+" with offMhz
            // 0.6 shows "+" and "0.6000", and a tone-only row leaves both fields blank.
            if (ch.dup == "off") {
                h.tvDupSign.text = ""
                h.tvOffset.text = "TX:OFF"
            } else if (ch.dup != "" && ch.offMhz > 0.0) {
                h.tvDupSign.text = ch.dup
                h.tvOffset.text = "%.4f".format(ch.offMhz)
            } else {
                h.tvDupSign.text = ""
                h.tvOffset.text = ""
            }
            h.tvTxTone.text = if (txTone.isNotEmpty()) "T:$txTone" else ""
            h.tvRxTone.text = if (rxTone.isNotEmpty()) "R:$rxTone" else ""
            h.tvDupSign.setTextColor(AppTheme.textDim)
            h.tvOffset.setTextColor(AppTheme.textDim)
            h.tvTxTone.setTextColor(AppTheme.textDim)
            h.tvRxTone.setTextColor(AppTheme.textDim)
        } else {
            h.rowTone.visibility = View.GONE
        }

        // pos is captured at bind time, so the click reports the position this row was last bound
        // at.
        h.itemView.setOnClickListener(ChannelAdapterClickListener(this, pos, h, 1))
        h.itemView.setOnLongClickListener(ChannelAdapterLongClickListener(this, pos, 1))
    }

    override fun getItemCount() = items.size

    fun updateChannel(pos: Int, ch: Channel) {
        // The index is marked before the notify, so the rebind paints the modified background.
        items[pos] = ch; modified.add(pos)
        notifyItemChanged(pos)
    }

    companion object {
        @JvmStatic fun onItemClick(a: ChannelAdapter, pos: Int, h: VH, v: View) { if (a.selectMode) a.toggleSelect(pos, h) else a.onEdit(pos) }
        @JvmStatic fun onItemLongClick(a: ChannelAdapter, pos: Int, v: View): Boolean { a.onLongPress(pos); return true }
        @JvmStatic fun onHolderClick(a: ChannelAdapter, pos: Int, h: VH, v: View) { if (a.selectMode) a.toggleSelect(pos, h) else a.onEdit(pos) }
        @JvmStatic fun onHolderLongClick(a: ChannelAdapter, pos: Int, v: View): Boolean { a.onLongPress(pos); return true }
    }
}
