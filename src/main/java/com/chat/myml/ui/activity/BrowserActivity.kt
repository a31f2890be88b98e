package com.chat.myml.ui.activity

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.webkit.WebView
import com.chat.myml.R
import com.chat.myml.common.MyActivity
import com.chat.myml.widget.BrowserView

/**
 * Shows a web page (agreements, articles, banners) with the title bar; the page title becomes the bar's title.
 */
class BrowserActivity : MyActivity() {

    companion object {
        private const val INTENT_KEY_URL = "url"

        /** A null or empty url opens nothing. */
        fun start(context: Context, url: String?) {
            if (TextUtils.isEmpty(url)) {
                return
            }
            val intent = Intent(context, BrowserActivity::class.java)
            intent.putExtra(INTENT_KEY_URL, url)
            context.startActivity(intent)
        }
    }

    private lateinit var mBrowserView: BrowserView

    override fun getLayoutId(): Int = R.layout.activity_browser

    override fun initView() {
        mBrowserView = findViewById(R.id.wv_browser_view)!!
        mBrowserView.setBrowserViewClient(object : BrowserView.BrowserViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                if (!TextUtils.isEmpty(view.title)) {
                    title = view.title
                }
            }
        })
    }

    override fun initData() {
        mBrowserView.loadUrl(getString(INTENT_KEY_URL))
    }

    /** Back goes back a page while the page has history, otherwise closes the screen. */
    override fun onBackPressed() {
        if (mBrowserView.canGoBack()) {
            mBrowserView.goBack()
            return
        }
        super.onBackPressed()
    }

    override fun onResume() {
        mBrowserView.onResume()
        super.onResume()
    }

    override fun onPause() {
        mBrowserView.onPause()
        super.onPause()
    }

    override fun onDestroy() {
        mBrowserView.onDestroy()
        super.onDestroy()
    }
}
