/*
 * Shows a bundled HTML instruction page in a WebView, with the same capped font scale as the app's
 * other screens. When the page finishes loading, light theme mode injects a script that overrides
 * the page's CSS variables and a few backgrounds. In dark mode the script is empty and the page
 * keeps its own colors. Insets are split so the header gets the status bar padding and the WebView
 * gets the navigation bar padding.
 */
package com.dorranex

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

class InstructionActivity : AppCompatActivity() {

    /**
     * Limits the font scale to at most 1.0 so large system fonts do not enlarge this screen.
     */
    override fun attachBaseContext(newBase: Context) {
        val cfg = Configuration(newBase.resources.configuration)
        cfg.fontScale = minOf(newBase.resources.configuration.fontScale, 1.0f)
        super.attachBaseContext(newBase.createConfigurationContext(cfg))
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AppTheme.applyToActivity(this)
        AppOrientation.applyToActivity(this)
        setContentView(R.layout.activity_instruction)

        // Отступы под statusBar для шапки и под navigationBar для WebView
        findViewById<View>(android.R.id.content).let { ViewCompat.setOnApplyWindowInsetsListener(it, MultiTargetCallback(this, 1)) }

        // Кнопка «НАЗАД»
        findViewById<Button>(R.id.btnInstrBack).apply {
            // With the tint list cleared, the theme color set below is shown unchanged.
            backgroundTintList = null
            setBackgroundColor(AppTheme.btnBackBg)
            setTextColor(0xFFFFFFFF.toInt())
            setOnClickListener(MultiScreenClickListener(2, this@InstructionActivity))
        }

        // WebView
        val webView = findViewById<WebView>(R.id.webViewInstruction)

        webView.settings.apply {
            // JavaScript must be enabled for evaluateJavascript to run the theme script. DOM
            // storage lets the page use localStorage and sessionStorage.
            javaScriptEnabled = true
            domStorageEnabled = true
            builtInZoomControls = false
            displayZoomControls = false
            // Фиксированный шрифт: не масштабируем по системным настройкам (в т.ч. «крупный шрифт»).
            textZoom = if (AppTheme.isDark) 110 else 105
        }
        webView.webViewClient = WebViewClient()

        // Передаём CSS-переменные в WebView CSS, чтобы цвета совпадали с темой приложения
        val themeJs = if (AppTheme.isDark) {
            // В тёмной теме используем стандартные цвета страницы
            ""
        } else {
            // В светлой теме переопределяем CSS-переменные страницы
            """
            var r=document.documentElement.style;
            r.setProperty('--bg','#F0F4F8');
            r.setProperty('--bg-card','#EAECF0');
            r.setProperty('--bg-hover','#DDE1E8');
            r.setProperty('--border','#C0C8D8');
            r.setProperty('--text','#1A1A2E');
            r.setProperty('--text-dim','#444466');
            r.setProperty('--key-bg','#C8CDD8');
            r.setProperty('--key-num','#1A1A2E');
            r.setProperty('--key-sub-s','#2A2A3E');
            r.setProperty('--sub-l-color','#860606');
            r.setProperty('--sub-f-color','#1E4D79');
            document.querySelectorAll('.bottom-dock,.nav').forEach(function(el){
                el.style.background='#D8DEE8';
            });
            document.body.style.background='#F0F4F8';
            document.body.style.color='#1A1A2E';
            """.trimIndent()
        }

        // onPageFinished runs after every completed load, so the light colors are applied again
        // after a reload or a navigation inside the WebView.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                if (themeJs.isNotEmpty()) {
                    // The script is wrapped in an immediately invoked function so its variable r
                    // stays local and does not leak into the page's globals. The result is
                    // ignored.
                    view.evaluateJavascript("(function(){ $themeJs })();", null)
                }
            }
        }

        webView.loadUrl("file:///android_asset/readmeKA52.html")
    }

    companion object {
        @JvmStatic fun applyWindowInsets(a: InstructionActivity, v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            val statusBars = insets.getInsets(WindowInsetsCompat.Type.statusBars())
            val navBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            // The header takes only the top and side insets, so its bottom edge meets the WebView
            // without a gap.
            a.findViewById<View>(R.id.instrHeader)?.setPadding(statusBars.left, statusBars.top, statusBars.right, 0)
            // Only bottom padding is added, so the page content ends above the navigation bar.
            a.findViewById<WebView>(R.id.webViewInstruction)?.setPadding(0, 0, 0, navBars.bottom)
            return insets
        }

        @JvmStatic fun onBackClick(a: InstructionActivity, v: View) { a.finish() }
    }
}
