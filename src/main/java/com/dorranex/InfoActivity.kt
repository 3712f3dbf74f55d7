/*
 * Shows an information screen in Russian or English, chosen by the "lang" extra, with a section of
 * PDF buttons and link buttons. A tap on a PDF button goes to openPdf, which asks whether to save
 * the bundled asset to Downloads or to open it. The chosen action runs on a worker thread that
 * reads the asset bytes, then posts back to the main thread through a Handler to show a toast or
 * call openPdfInViewer. openPdfInViewer only launches the viewer chooser, so it must run on the
 * main thread with a content URI.
 */
package com.dorranex

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.io.File

class InfoActivity : AppCompatActivity() {

    /**
     * Caps the font scale at 1.0 before the activity's resources are built, so a large system font
     * cannot stretch the layout while a smaller one still applies. For example, 1.3 becomes 1.0
     * and 0.85 stays 0.85.
     */
    override fun attachBaseContext(newBase: Context) {
        val cfg = Configuration(newBase.resources.configuration)
        cfg.fontScale = minOf(newBase.resources.configuration.fontScale, 1.0f)
        super.attachBaseContext(newBase.createConfigurationContext(cfg))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_info)
        
        AppTheme.applyToActivity(this)
        AppOrientation.applyToActivity(this)
        
        // A missing extra counts as "ru", so only an explicit non-"ru" value such as "en" switches
        // the screen to English.
        val ruLang = (intent.getStringExtra("lang") ?: "ru") == "ru"

        val tvInfoTitle = findViewById<TextView>(R.id.tvInfoTitle)
        tvInfoTitle?.text = if (ruLang) " ИНФОРМАЦИЯ" else " INFO"
        val tvInfoText = findViewById<TextView>(R.id.tvInfoText)
        tvInfoText?.text = getString(if (ruLang) R.string.info_text else R.string.info_text_en)

        findViewById<Button>(R.id.btnInfoBack)?.setOnClickListener(InfoClickListener(this, 0))

        // Pads the root content by the system bar insets so nothing is drawn under the bars.
        // Returning the insets unconsumed lets child views still see them.
        findViewById<View>(android.R.id.content).let { ViewCompat.setOnApplyWindowInsetsListener(it, InsetsDispatcher(3)) }

        findViewById<Button>(R.id.btnInfoBack)?.setOnClickListener(InfoClickListener(this, 1))

        // Стилизуем кнопку «Назад»
        val btnBack = findViewById<TextView>(R.id.btnInfoBack)
        // Clearing the tint list lets the plain background color below show instead of a tinted
        // background.
        btnBack.backgroundTintList = null
        btnBack.setBackgroundColor(AppTheme.btnBackBg)
        btnBack.setTextColor(0xFFFFFFFF.toInt())

        // ── Прошивка ─────────────────────────────────────────
        val tvFirmwareText  = findViewById<TextView>(R.id.tvInfoText)
        val tvTitle         = findViewById<TextView>(R.id.tvFirmwareTitle)
        val tvDesc          = findViewById<TextView>(R.id.tvFirmwareDesc)
        val btnSu75         = findViewById<TextView>(R.id.btnFirmwareSu75)
        val btnKa52         = findViewById<TextView>(R.id.btnFirmwareKa50)
        val btnTg           = findViewById<TextView>(R.id.btnTg)
        val btnMax          = findViewById<TextView>(R.id.btnMax)
        val btnYoutube      = findViewById<TextView>(R.id.btnYoutube)
        val btnRutube       = findViewById<TextView>(R.id.btnRutube)

        tvFirmwareText.text = getString(if (ruLang) R.string.info_text else R.string.info_text_en)
        tvTitle.text = getString(if (ruLang) R.string.firmware_section_title else R.string.firmware_section_title_en)
        tvDesc.text  = getString(if (ruLang) R.string.firmware_section_desc  else R.string.firmware_section_desc_en)
        btnSu75.text = getString(R.string.btn_firmware_su75)
        btnKa52.text = getString(R.string.btn_firmware_ka52m)
        btnTg.text  = if (ruLang) getString(R.string.btn_tg) else "TELEGRAM"
        btnMax.text = if (ruLang) getString(R.string.btn_max) else "MAX"
        btnYoutube.text = getString(R.string.btn_youtube)
        btnRutube.text  = getString(R.string.btn_rutube)

        // The save name matches the asset name, and it is used as is only in Russian or when no
        // English copy exists.
        btnSu75.setOnClickListener(InfoBooleanClickListener(this, ruLang, 0))
        btnKa52.setOnClickListener(InfoBooleanClickListener(this, ruLang, 1))
        btnTg.setOnClickListener(InfoClickListener(this, 2))
        btnMax.setOnClickListener(InfoClickListener(this, 3))
        btnYoutube.setOnClickListener(InfoClickListener(this, 4))
        btnRutube.setOnClickListener(InfoClickListener(this, 5))
        btnBack.setOnClickListener(InfoClickListener(this, 6))
    }

    /**
     * Предлагает сохранить в Загрузки или открыть PDF из assets:
     * - RU: берёт файл как есть
     * - EN: ищет <name>_en.pdf в assets, если нет — берёт RU версию
     */
    private fun openPdf(ruLang: Boolean, ruAsset: String, saveName: String) {
        // For example, "su75.pdf" becomes "su75_en.pdf".
        val enAsset = ruAsset.substringBeforeLast(".") + "_en.pdf"
        // Only the root of assets is searched, and only in English mode. A null listing counts as
        // not found.
        val enAssetExists = if (!ruLang) assets.list("")?.contains(enAsset) == true else false
        val actualAsset = if (!ruLang && enAssetExists) enAsset else ruAsset
        // The save name follows the chosen asset, so an English copy is saved and titled as
        // "su75_en.pdf".
        val actualSaveName = if (!ruLang && enAssetExists) enAsset else saveName

        // Toasts and startActivity must run on the main thread, so the worker thread posts them
        // through this handler.
        val mainHandler = Handler(Looper.getMainLooper())
        MaterialAlertDialogBuilder(this).apply {
            setTitle(actualSaveName)
            setItems(arrayOf(
                if (ruLang) "📁 Сохранить в Загрузки" else "📁 Save to Downloads",
                if (ruLang) "📤 Открыть / Поделиться" else "📤 Open / Share"
            )) { _, which ->
                Thread {
                    // Asset reading and storage writes stay off the main thread. Any exception,
                    // including a null insert result or stream hitting "!!", ends in a single
                    // error toast.
                    try {
                        val bytes = assets.open(actualAsset).use { it.readBytes() }
                        // which is the index of the tapped item, 0 for save and 1 for open.
                        when (which) {
                            0 -> { // Сохранить в Загрузки
                                // On Android Q and newer, the file goes into the Downloads
                                // collection through MediaStore instead of a file path.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    val cv = ContentValues().apply {
                                        put(android.provider.MediaStore.Downloads.DISPLAY_NAME, actualSaveName)
                                        put(android.provider.MediaStore.Downloads.MIME_TYPE, "application/pdf")
                                        // IS_PENDING 1 keeps the new entry hidden from other apps
                                        // until its bytes are written, and the update below sets
                                        // it to 0 to publish it.
                                        put(android.provider.MediaStore.Downloads.IS_PENDING, 1)
                                    }
                                    val uri = contentResolver.insert(
                                        android.provider.MediaStore.Downloads.EXTERNAL_CONTENT_URI, cv)!!
                                    contentResolver.openOutputStream(uri)!!.use { it.write(bytes) }
                                    cv.clear(); cv.put(android.provider.MediaStore.Downloads.IS_PENDING, 0)
                                    contentResolver.update(uri, cv, null, null)
                                } else {
                                    // On older versions, the file is written straight into the
                                    // public Downloads directory. mkdirs creates the directory if
                                    // it is absent, and an existing file with the same name is
                                    // overwritten.
                                    val dir = Environment.getExternalStoragePublicDirectory(
                                        Environment.DIRECTORY_DOWNLOADS)
                                    dir.mkdirs()
                                    java.io.FileOutputStream(File(dir, actualSaveName)).use { it.write(bytes) }
                                }
                                mainHandler.post(ActionRunnable(this@InfoActivity, 3,
                                    if (ruLang) "Сохранено: $actualSaveName" else "Saved: $actualSaveName"))
                            }
                            1 -> { // Открыть / Поделиться
                                // The asset is copied to the cache because an asset has no file
                                // that a content URI can point to. Each open rewrites this copy.
                                val tmp = File(cacheDir, actualSaveName).also { it.writeBytes(bytes) }
                                // The authority must match a FileProvider declared for this
                                // package whose paths cover cacheDir. Otherwise getUriForFile
                                // throws, and the catch turns that into an error toast.
                                val uri = FileProvider.getUriForFile(
                                    this@InfoActivity, "$packageName.provider", tmp)
                                mainHandler.post(ActivityRunnable(this@InfoActivity, actualSaveName, uri, 2))
                            }
                        }
                    } catch (e: Exception) {
                        mainHandler.post(ActionRunnable(this@InfoActivity, 3, "ERR: ${e.message}"))
                    }
                }.start()
            }
            // A null listener means Cancel only dismisses the dialog.
            setNegativeButton(if (ruLang) "Отмена" else "Cancel", null)
            show()
        }
    }

    private fun openPdfInViewer(title: String, uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            setDataAndType(uri, "application/pdf")
            // The grant lets the chosen viewer read the content URI, which it could not otherwise
            // open.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        // The chooser lets the user pick a viewer each time, with the file name as its title.
        startActivity(Intent.createChooser(intent, title))
    }

    companion object {
        @JvmStatic fun onBackClick(a: InfoActivity, v: View) { a.finish() }
        @JvmStatic fun onTgClick(a: InfoActivity, v: View) { a.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(a.getString(R.string.url_tg)  ))) }
        @JvmStatic fun onMaxClick(a: InfoActivity, v: View) { a.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(a.getString(R.string.url_max) ))) }
        @JvmStatic fun onYoutubeClick(a: InfoActivity, v: View) { a.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(a.getString(R.string.url_youtube)))) }
        @JvmStatic fun onRutubeClick(a: InfoActivity, v: View) { a.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(a.getString(R.string.url_rutube)  ))) }
        @JvmStatic fun onSu75ManualClick(a: InfoActivity, ruLang: Boolean, v: View) { a.openPdf(ruLang, "su75.pdf",   "su75.pdf")    }
        @JvmStatic fun onKa52mManualClick(a: InfoActivity, ruLang: Boolean, v: View) { a.openPdf(ruLang, "ka52m.pdf",  "ka52m.pdf")   }

        @JvmStatic fun applyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(bars.left, bars.top, bars.right, bars.bottom)
            return insets
        }

        @JvmStatic fun openPdfInViewer(a: InfoActivity, title: String, uri: Uri) { a.openPdfInViewer(title, uri) }

        @JvmStatic fun showToast(a: InfoActivity, text: String) { Toast.makeText(a, text, Toast.LENGTH_SHORT).show() }
    }
}
