/*
 * Shows a list of frequency bands in a RecyclerView, one numbered row per band, with a compact
 * frequency range, a width letter, a step and a mode. A row tap either opens the band for editing
 * through onEdit or, while selectMode is on, toggles the row in selected; long presses go to
 * onLongPress. updateBand replaces a band in place and records its position in modified so the row
 * gets tinted, and clearSelection ends multi-select and redraws every row. Both sets hold
 * positions, not bands.
 */
package com.dorranex

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

class BandAdapter(
    private val bands: MutableList<Band>,
    private val onEdit:     (Int) -> Unit,
    private val onLongPress: (Int) -> Unit = {}
) : RecyclerView.Adapter<BandAdapter.VH>() {

    // Positions replaced through updateBand, used only to tint their rows.
    val modified = mutableSetOf<Int>()
    val selected = mutableSetOf<Int>()   // 다중 선택된 position 집합
    var selectMode = false               // 다중 선택 모드

    inner class VH(v: View) : RecyclerView.ViewHolder(v) {
        val tvNum:   TextView = v.findViewById(R.id.tvChNum)
        val tvName:  TextView = v.findViewById(R.id.tvChName)
        val tvFreq:  TextView = v.findViewById(R.id.tvChFreq)
        val tvBw:    TextView = v.findViewById(R.id.tvChBw)
        val tvStep:  TextView = v.findViewById(R.id.tvChStep)
        val tvPwr:   TextView = v.findViewById(R.id.tvChPwr)
        val tvMode:  TextView = v.findViewById(R.id.tvChMode)
        val tvScan:  TextView = v.findViewById(R.id.tvChScan)
        val tvTxBan: TextView = v.findViewById(R.id.tvChTxBan)
        val tvTone:  TextView = v.findViewById(R.id.tvChTone)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val v = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_channel, parent, false)
        return VH(v)
    }

    override fun getItemCount(): Int = bands.size

    // Every column, the alpha and the background are set on each bind because holders are
    // recycled, so values left over from another row would otherwise show.
    override fun onBindViewHolder(h: VH, i: Int) {
        val b = bands[i]

        h.tvNum.text = (i + 1).toString()

        // 열 비율 강제
        // 이름:75  주파수:105  대역:33  스텝:33  E:1  모드:33  SC:1  T:1 = 282
        (h.tvName.layoutParams as? LinearLayout.LayoutParams)?.weight = 75f
        (h.tvFreq.layoutParams as? LinearLayout.LayoutParams)?.weight = 105f
        (h.tvBw.layoutParams  as? LinearLayout.LayoutParams)?.weight  = 33f
        (h.tvStep.layoutParams as? LinearLayout.LayoutParams)?.weight = 33f
        (h.tvPwr.layoutParams  as? LinearLayout.LayoutParams)?.weight = 1f
        (h.tvMode.layoutParams as? LinearLayout.LayoutParams)?.weight = 33f
        (h.tvScan.layoutParams as? LinearLayout.LayoutParams)?.weight = 1f
        (h.tvTxBan.layoutParams as? LinearLayout.LayoutParams)?.weight = 1f
        // With these weights the name column gets 75/282 of the row width, about 27%, and the
        // frequency 105/282, about 37%; the changed params only take effect after a new layout
        // pass.
        h.tvName.requestLayout()
        h.tvFreq.requestLayout()

        // 미사용 컬럼 비움
        h.tvPwr.text   = ""
        h.tvScan.text  = ""
        h.tvTxBan.text = ""
        h.tvTone.visibility = View.GONE

        // A band with both edges at 0.0 counts as an empty slot: only its name or a dash is shown
        // and the row is dimmed.
        if (b == null || (b.loMhz == 0.0 && b.hiMhz == 0.0)) {
            h.tvName.text  = b?.name?.takeIf { it.isNotBlank() } ?: "—"
            h.tvFreq.text  = ""
            h.tvBw.text    = ""
            h.tvStep.text  = ""
            h.tvMode.text  = ""
            h.itemView.alpha = 0.35f
        } else {
            h.tvName.text = b.name.takeIf { it.isNotBlank() } ?: "—"
            // For example, edges of 144.0 and 148.0 appear as "144.000–148.000".
            h.tvFreq.text = "%.3f–%.3f".format(b.loMhz, b.hiMhz)
            // BW 컬럼: NFM/NAM→"N", 그 외→"W"
            h.tvBw.text   = when (b.mode) { "NFM", "NAM" -> "N"; else -> "W" }
            // The step is printed with two decimals, then trailing zeros and the dot (or a
            // locale's comma) are stripped, so 12.5 becomes "12.5", 6.25 stays "6.25" and 10.0
            // becomes "10".
            h.tvStep.text = String.format("%.2f", b.step)
                .trimEnd('0').trimEnd('.', ',')
            // Narrow and wide variants share one mode label, and the BW column tells them apart;
            // any other mode string is shown as it is, with "W".
            h.tvMode.text = when (b.mode) {
                "FM"  -> "FM"
                "NFM" -> "FM"
                "AM"  -> "AM"
                "NAM" -> "AM"
                else  -> b.mode
            }
            h.itemView.alpha = 1.0f
        }

        val isModified = i in modified
        val isSelected = i in selected
        val isDark = AppTheme.isDark
        // The selection colour wins over the modified tint, which wins over alternating stripes on
        // even and odd positions.
        h.itemView.setBackgroundColor(when {
            isSelected            -> if (isDark) 0xFF2A3A4A.toInt() else 0xFFCCDDEE.toInt()
            isModified            -> if (isDark) 0xFF0D2A1A.toInt() else 0xFFD0F0E0.toInt()
            i % 2 == 0            -> AppTheme.surface2Color
            else                  -> AppTheme.surfaceColor
        })
        h.tvNum.setTextColor(AppTheme.textDim)
        h.tvName.setTextColor(AppTheme.textMain)
        h.tvFreq.setTextColor(AppTheme.textMain)
        h.tvBw.setTextColor(0xFF999999.toInt())
        h.tvStep.setTextColor(0xFF999999.toInt())
        h.tvMode.setTextColor(0xFF999999.toInt())

        h.itemView.setOnClickListener(ViewClickListener(this, i, h, 0))
        // Returning true consumes the long press, so the click listener does not also fire.
        h.itemView.setOnLongClickListener(ChannelAdapterLongClickListener(this, i, 2))
    }

    fun clearSelection() {
        selected.clear()
        selectMode = false
        // A full rebind is needed because any number of rows may still carry the selection colour.
        notifyDataSetChanged()
    }

    // Returns a copy, so callers cannot change the adapter's list through it.
    fun getBands(): List<Band> = bands.toList()

    // Position i must already exist, since the list is not grown.
    fun updateBand(i: Int, b: Band) {
        bands[i] = b
        modified.add(i)
        notifyItemChanged(i)
    }

    companion object {
        @JvmStatic fun onItemClick(a: BandAdapter, i: Int, h: VH, v: View) {
            if (a.selectMode) {
                val was = i in a.selected
                if (was) a.selected.remove(i) else a.selected.add(i)
                // Only this row is repainted, without the modified tint, and the host activity
                // refreshes its selection count when it is a ChannelEditorActivity.
                h.itemView.setBackgroundColor(when {
                    i in a.selected -> if (AppTheme.isDark) 0xFF2A3A4A.toInt() else 0xFFCCDDEE.toInt()
                    i % 2 == 0    -> AppTheme.surface2Color
                    else          -> AppTheme.surfaceColor
                })
                (h.itemView.context as? ChannelEditorActivity)?.updateBandSelectCount()
            } else {
                a.onEdit(i)
            }
        }

        @JvmStatic fun onItemLongClick(a: BandAdapter, i: Int, v: View): Boolean { a.onLongPress(i); return true }
    }
}
