/*
 * The frequency map, in Russian or English by the "lang" extra. Sectors of real allocations
 * (FreqMapData) are listed with their name, MHz range, description and band rows; a tap on a band
 * row shows or hides that band's range and description. A row of band buttons jumps to a sector,
 * and three option buttons show or hide the HF (below 30 MHz), VHF (below 300 MHz) and UHF
 * sectors, each on its own. The screen is built in code: it has no layout.
 */
package com.dorranex

import android.graphics.Typeface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

class FreqMapActivity : AppCompatActivity() {

    /**
     * Read by s() on every call, so onCreate has to set it from the intent before sectors or any
     * label text are built. Text that was built earlier keeps the language it was built in.
     */
    var ruLang = true
    /**
     * Holds every sector from FreqMapData and is never filtered itself. showRanges filters from it
     * each time, so switching a range off and on again brings its sectors back.
     */
    var sectors: List<FreqSector> = emptyList()
    lateinit var list: RecyclerView
    lateinit var adapter: SectorAdapter
    /**
     * Holds one button per sector, in the order of sectors, and each button carries its FreqSector
     * in tag. showRanges hides these buttons by range, and onBandButtonClick recolours them.
     */
    val bandButtons = ArrayList<Button>()

    /**
     * Picks the Russian or English text. It is handed to FreqMapData as a function, so each sector
     * and band text goes through it.
     */
    fun s(ru: String, en: String) = if (ruLang) ru else en

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppTheme.applyToActivity(this)
        AppOrientation.applyToActivity(this)
        // A missing extra counts as Russian. Any other value gives English, including "en" and
        // even "RU", since the match is exact.
        ruLang = (intent.getStringExtra("lang") ?: "ru") == "ru"
        sectors = FreqMapData.sectors(::s)

        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(AppTheme.bgColor)
        }
        val header = LinearLayout(this).apply {
            gravity = Gravity.CENTER_VERTICAL
            setBackgroundColor(AppTheme.headerColor)
        }
        header.addView(text(s(" КАРТА ЧАСТОТ", " FREQUENCY MAP"), 18f, AppTheme.textMain, true),
            LinearLayout.LayoutParams(0, WRAP, 1f))
        val btnClose = Button(this).apply { text = s("НАЗАД", "BACK") }
        style(btnClose, AppTheme.btnBackBg)
        btnClose.setOnClickListener(MultiScreenClickListener(1, this))
        header.addView(btnClose)
        root.addView(header)

        // Each option flips its own range; all three flags go along so the list is refiltered at once.
        val hf = Ref.BooleanRef().apply { element = true }
        val vhf = Ref.BooleanRef().apply { element = true }
        val uhf = Ref.BooleanRef().apply { element = true }
        val options = LinearLayout(this)
        val btnHf = Button(this).apply { text = s("КВ", "HF") }
        val btnVhf = Button(this).apply { text = s("МВ", "VHF") }
        val btnUhf = Button(this).apply { text = s("ДМВ", "UHF") }
        // Each listener gets its own flag first, then the two others in HF, VHF, UHF order. All
        // three flags start true, which matches the blue buttons and the full list.
        btnHf.setOnClickListener(FreqMapClickListener(hf, btnHf, this, vhf, uhf, 0))
        btnVhf.setOnClickListener(FreqMapClickListener(vhf, btnVhf, this, hf, uhf, 1))
        btnUhf.setOnClickListener(FreqMapClickListener(uhf, btnUhf, this, hf, vhf, 2))
        for (b in listOf(btnHf, btnVhf, btnUhf)) {
            // All three buttons start blue because all flags start true. After that, the handlers
            // switch the colour along with the flag.
            style(b, AppTheme.blue)
            options.addView(b, gap(LinearLayout.LayoutParams(0, WRAP, 1f)))
        }
        root.addView(options)

        val bandRow = LinearLayout(this)
        for (sector in sectors) {
            // showRanges and onBandButtonClick read the sector back from tag by a cast. Turning
            // isAllCaps off keeps the names as written.
            val b = Button(this).apply { text = sector.name; tag = sector; isAllCaps = false }
            style(b, AppTheme.btnInactiveBg)
            b.setOnClickListener(ButtonActionClickListener(this, b, 1))
            bandButtons.add(b)
            bandRow.addView(b, gap(LinearLayout.LayoutParams(WRAP, WRAP)))
        }
        root.addView(HorizontalScrollView(this).apply { addView(bandRow) })

        list = RecyclerView(this).apply { layoutManager = LinearLayoutManager(this@FreqMapActivity) }
        adapter = SectorAdapter(this, sectors)
        list.adapter = adapter
        // Height 0 with weight 1 makes the list take whatever height the header and button rows
        // leave.
        root.addView(list, LinearLayout.LayoutParams(MATCH, 0, 1f))
        setContentView(root)
        ViewCompat.setOnApplyWindowInsetsListener(root, InsetsDispatcher(2))
    }

    /** Lists the sectors of the ranges switched on (by minMhz) and shows only their band buttons. */
    fun showRanges(hf: Boolean, vhf: Boolean, uhf: Boolean) {
        // Indexed by the result of rangeOf: slot 0 is HF, 1 is VHF and 2 is UHF.
        val on = booleanArrayOf(hf, vhf, uhf)
        for (b in bandButtons) b.visibility = if (on[rangeOf(b.tag as FreqSector)]) View.VISIBLE else View.GONE
        // filter keeps the sector order. The adapter's list is replaced rather than changed in
        // place, and notifyDataSetChanged then rebinds every row. With all three ranges off, the
        // list is empty and every band button is gone.
        adapter.sectors = sectors.filter { on[rangeOf(it)] }
        adapter.notifyDataSetChanged()
    }

    /**
     * Classifies by minMhz only, so a sector that crosses a boundary counts in the range where it
     * starts. With the FreqMapData values: HF amateur (1.81) and CB (26.965) give 0; FM
     * broadcasting (65.9), aviation (108), 2 m (144) and marine (156) give 1; 70 cm (430) and
     * licence-free UHF (433.075) give 2.
     */
    fun rangeOf(sector: FreqSector) = when {
        sector.minMhz < 30.0 -> 0
        sector.minMhz < 300.0 -> 1
        else -> 2
    }

    /** "118–136.975 MHz", or "121.5 MHz" for a single frequency. */
    fun mhzRange(min: Double, max: Double): String {
        // toBigDecimal goes through the double's decimal text, and toPlainString stops the
        // stripped value from turning into exponent form. For example, 108.0 gives "108", 430.0
        // gives "430" rather than "4.3E+2", and 136.975 stays "136.975".
        fun f(d: Double) = d.toBigDecimal().stripTrailingZeros().toPlainString()
        // Single-frequency bands have equal ends, and the ends are compared exactly. (121.5,
        // 121.5) gives "121.5 MHz", while (108.0, 117.975) gives "108–117.975 MHz".
        return (if (min == max) f(min) else f(min) + "–" + f(max)) + s(" МГц", " MHz")
    }

    fun text(t: String, size: Float, color: Int, bold: Boolean = false) = TextView(this).apply {
        text = t
        textSize = size
        setTextColor(color)
        if (bold) setTypeface(null, Typeface.BOLD)
    }

    /**
     * Sets 4 px margins on all sides of the params passed in and returns that same object.
     */
    fun gap(p: LinearLayout.LayoutParams) = p.apply { setMargins(4, 4, 4, 4) }

    fun style(b: Button, color: Int) {
        // Clearing the tint list lets the plain colour set next show without the theme tint over
        // it.
        b.backgroundTintList = null
        b.setBackgroundColor(color)
        // Only the exact inactive colour gets the theme's main text colour. Any other background,
        // such as blue, gets white text.
        b.setTextColor(if (color == AppTheme.btnInactiveBg) AppTheme.textMain else 0xFFFFFFFF.toInt())
    }

    /**
     * showRanges swaps sectors, and positions index into it, so it must be reassigned only
     * together with a notify call.
     */
    class SectorAdapter(val a: FreqMapActivity, var sectors: List<FreqSector>) :
        RecyclerView.Adapter<SectorAdapter.Holder>() {

        class Holder(val box: LinearLayout) : RecyclerView.ViewHolder(box)

        override fun getItemCount() = sectors.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(LinearLayout(a).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(16, 12, 16, 12)
            setBackgroundColor(AppTheme.surfaceColor)
            layoutParams = RecyclerView.LayoutParams(MATCH, WRAP).apply { bottomMargin = 8 }
        })

        override fun onBindViewHolder(h: Holder, position: Int) {
            val sector = sectors[position]
            // Holders are reused for other positions, so the old children are removed first.
            // Without this, a rebound row would also show the previous sector's text and bands.
            h.box.removeAllViews()
            h.box.addView(a.text(sector.name, 16f, AppTheme.textMain, true))
            h.box.addView(a.text(a.mhzRange(sector.minMhz, sector.maxMhz), 14f, AppTheme.blue))
            h.box.addView(a.text(sector.desc, 13f, AppTheme.textMuted))
            for (band in sector.bands) {
                val row = Button(a).apply { text = band.name; isAllCaps = false; gravity = Gravity.START or Gravity.CENTER_VERTICAL }
                a.style(row, AppTheme.btnInactiveBg)
                // Each bind creates a fresh hidden label per band, so an opened band shows as
                // closed again once its row is rebound.
                val label = a.text("", 13f, AppTheme.textMuted).apply { visibility = View.GONE }
                row.setOnClickListener(ButtonClickListener(a, band, label, 2))
                h.box.addView(row, a.gap(LinearLayout.LayoutParams(MATCH, WRAP)))
                h.box.addView(label)
            }
        }

        companion object {
            /** Shows the band's range and description under its row, or hides them if shown. */
            @JvmStatic fun onSectorClick(a: FreqMapActivity, band: FreqBand, label: TextView, v: View) {
                // The text is rebuilt each time the label is shown, using the activity's language
                // and helpers.
                if (label.visibility == View.VISIBLE) {
                    label.visibility = View.GONE
                    return
                }
                label.text = a.mhzRange(band.minMhz, band.maxMhz) + "\n" + band.description
                label.visibility = View.VISIBLE
            }
        }
    }

    companion object {
        const val MATCH = LinearLayout.LayoutParams.MATCH_PARENT
        const val WRAP = LinearLayout.LayoutParams.WRAP_CONTENT

        /**
         * firstRef and secondRef are the two other ranges in HF, VHF, UHF order. Each of the three
         * handlers puts owner in its own slot when calling showRanges, so the argument order at
         * the listener must keep that order.
         */
        @JvmStatic fun onHfClick(owner: Ref.BooleanRef, button: Button, a: FreqMapActivity, firstRef: Ref.BooleanRef, secondRef: Ref.BooleanRef, v: View) {
            owner.element = !owner.element
            // The button colour follows the new flag value: blue when on, inactive grey when off.
            a.style(button, if (owner.element) AppTheme.blue else AppTheme.btnInactiveBg)
            a.showRanges(owner.element, firstRef.element, secondRef.element)
        }

        @JvmStatic fun onVhfClick(owner: Ref.BooleanRef, button: Button, a: FreqMapActivity, firstRef: Ref.BooleanRef, secondRef: Ref.BooleanRef, v: View) {
            owner.element = !owner.element
            a.style(button, if (owner.element) AppTheme.blue else AppTheme.btnInactiveBg)
            a.showRanges(firstRef.element, owner.element, secondRef.element)
        }

        @JvmStatic fun onUhfClick(owner: Ref.BooleanRef, button: Button, a: FreqMapActivity, firstRef: Ref.BooleanRef, secondRef: Ref.BooleanRef, v: View) {
            owner.element = !owner.element
            a.style(button, if (owner.element) AppTheme.blue else AppTheme.btnInactiveBg)
            a.showRanges(firstRef.element, secondRef.element, owner.element)
        }

        @JvmStatic fun onBackClick(a: FreqMapActivity, v: View) {
            a.finish()
        }

        /** Marks the band button picked and scrolls its sector to the top of the list. */
        @JvmStatic fun onBandButtonClick(a: FreqMapActivity, btn: Button, v: View) {
            // Only the pressed button turns blue. All others turn grey, hidden ones included.
            for (b in a.bandButtons) a.style(b, if (b === btn) AppTheme.blue else AppTheme.btnInactiveBg)
            // Searches the filtered adapter list, not sectors, since list positions follow it. A
            // result of -1 means the sector is not listed, and then nothing scrolls.
            val i = a.adapter.sectors.indexOf(btn.tag as FreqSector)
            // Offset 0 puts the sector's row at the very top, whereas a plain scrollToPosition
            // would only bring it into view.
            if (i >= 0) (a.list.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(i, 0)
        }

        /** Pads the screen by the system bars. */
        @JvmStatic fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            // This padding replaces any padding the view had, and the insets are returned
            // unconsumed.
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
            return insets
        }
    }
}
