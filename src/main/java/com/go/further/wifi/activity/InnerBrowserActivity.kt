/*
 * Shows a title text and loads an address into a WebView, where start packs both values into an
 * intent and onCreate reads them back under the same keys.
 */
package com.go.further.wifi.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import ads.adcore.DaManager
import com.go.further.wifi.R

/**
 * Shows a page (the policies) in a WebView under its title.
 */
class InnerBrowserActivity : AppCompatActivity() {

    companion object {
        /**
         * The keys "title" and "url" must match the ones read in onCreate, and the intent is sent
         * through DaManager.sendIntent rather than startActivity.
         */
        fun start(context: Context, title: String, url: String) {
            val intent = Intent(context, InnerBrowserActivity::class.java)
                .putExtra("title", title)
                .putExtra("url", url)
            DaManager.sendIntent(context, intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_inner_browser)
        findViewById<TextView>(R.id.tv_browser_title).text = intent.getStringExtra("title")
        val webView = findViewById<WebView>(R.id.web_view)
        // Links open inside this screen.
        webView.webViewClient = WebViewClient()
        // With no "url" extra nothing is loaded and the WebView stays blank; a missing title
        // likewise leaves the title text empty.
        intent.getStringExtra("url")?.let { webView.loadUrl(it) }
    }
}
