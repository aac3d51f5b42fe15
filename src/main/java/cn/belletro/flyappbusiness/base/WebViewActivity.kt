/*
 * Opens through start, which packs the url and title into the intent; initView then sets the title
 * text and loads the url into the layout's WebView.
 */
package cn.belletro.flyappbusiness.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import cn.belletro.baseframe.widget.TypeFaceTextView
import cn.belletro.flyappbusiness.R

/**
 * Shows a web page (or a file:///android_asset/ page) under a title.
 */
class WebViewActivity : AppBaseActivity() {

    companion object {
        fun start(context: Context, url: String, title: String) {
            context.startActivity(Intent(context, WebViewActivity::class.java).putExtra("url", url).putExtra("title", title))
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_webview

    override fun getEmptyLayout(): View = findViewById(R.id.root_layout)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initView()
    }

    override fun initView() {
        findViewById<TypeFaceTextView>(R.id.biaoti_text).text = intent.getStringExtra("title")
        findViewById<WebView>(R.id.web_view).apply {
            // With a WebViewClient set, links clicked in the page load inside this WebView instead
            // of leaving the app.
            webViewClient = WebViewClient()
            // A missing url extra loads an empty string.
            loadUrl(intent.getStringExtra("url") ?: "")
        }
    }
}
