/*
 * Shows a web page or an article's HTML in one WebView. The title, URL and article id arrive
 * through shared preferences keys rather than intent extras, and `onDestroy` removes all three so
 * that the next launch does not pick them up. An article id is turned into a request on
 * `ArticleViewModel`, and the observer loads the returned HTML into the same WebView. `initUI`
 * sets up the settings and client before `initData` starts any load.
 */
package com.elnodor.db.features.webview

import android.net.http.SslError
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.webkit.SslErrorHandler
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import com.elnodor.db.R
import com.elnodor.db.base.BaseActivity
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.events.ArticleEventState
import com.elnodor.db.features.main.me.viewmodel.ArticleViewModel
import com.elnodor.db.utils.FastSharedPreferencesUtils
import com.elnodor.db.utils.StringUtils
import org.koin.androidx.viewmodel.ext.android.viewModel

class WebViewActivity : BaseActivity(R.layout.activity_webview) {

    /**
     * Supplied by Koin's `viewModel()` delegate, scoped to this activity.
     */
    private val articleViewModel: ArticleViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initUI()
        initData()
        initListener()
        subscribeObservers()
    }

    private fun initUI() {
        initAndSetupView()
    }

    private fun initData() {

        // The title view is changed only when a title was stored.
        val title = FastSharedPreferencesUtils.getString("CURRENT_WEB_VIEW_ACTIVITY_TITLE")
        if(title != null) {
            val tvTitle = this.findViewById<TextView>(R.id.tvTitle)
            tvTitle.text = title
        }

        //加载当前URL
        val url = FastSharedPreferencesUtils.getString("CURRENT_WEB_VIEW_ACTIVITY_URL")
        // The URL is loaded only if it is present and passes `StringUtils.isURL`.
        if (url != null && StringUtils.isURL(url)) {
            findViewById<WebView>(R.id.mWebView).loadUrl(url)
        }

        //文章ID不等于-1 则查询文章
        val articleId = FastSharedPreferencesUtils.getLong("CURRENT_WEB_VIEW_ACTIVITY_ARTICLE_ID")
        // -1 is taken to mean "no article". If a URL and an article id are both stored, both loads
        // run, and the article HTML replaces the page when it arrives.
        if(articleId != -1L) {
            // The progress bar is hidden again only in the SUCCESS branch of the observer.
            showProgress(true)
            articleViewModel.setEventState(ArticleEventState.GetArticleDetails(articleId))
        }
    }

    private fun subscribeObservers() {

        articleViewModel.dataState.observe(this, Observer { stdDataState ->
            onDataStateChangeListener(stdDataState)
            if (stdDataState is DataState.SUCCESS) {

                showProgress(false)

                // If any level of this chain is null, nothing is loaded, but the progress bar has
                // already been hidden.
                stdDataState.data?.let { data ->
                    data.getArticleDetailsFields?.let { field ->
                        field.article?.let { event ->
                            event.data?.let { articleInfo ->
                                articleInfo.detailsContent?.let { details ->

                                    findViewById<WebView>(R.id.mWebView).settings.textZoom = 250
                                    // A null base URL loads the HTML with no origin, so relative
                                    // links in the content have nothing to resolve against. Text
                                    // zoom is set to 250 percent just before the load.
                                    findViewById<WebView>(R.id.mWebView).loadDataWithBaseURL(null, details, "text/html", "utf-8", null)
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    private fun initListener() {
        this.findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
    }

    fun initAndSetupView() {

        val webSettings = findViewById<WebView>(R.id.mWebView).settings
        webSettings.javaScriptEnabled = true // 让WebView能够执行javaScrip
        webSettings.javaScriptCanOpenWindowsAutomatically = true //让JavaScript可以自动打开windows
        webSettings.allowFileAccess = true // 设置可以访问文件
        webSettings.javaScriptCanOpenWindowsAutomatically = true //支持通过JS打开新窗口
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE //关闭webView中缓存
        webSettings.domStorageEnabled = true //开启DOM storage API 功能
        webSettings.databaseEnabled = true //开启database storage API功能
        webSettings.setSupportZoom(false) //不支持缩放
        webSettings.builtInZoomControls = false //关闭内置的缩放控件
        // Together with `loadWithOverviewMode`, this lays the page out at its wide viewport and
        // then zooms out to fit the screen width.
        webSettings.setUseWideViewPort(true)
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN //自适应屏幕
        webSettings.loadWithOverviewMode = true

        findViewById<WebView>(R.id.mWebView).setOnKeyListener(OnKeyEvent) //返回键监听
        findViewById<WebView>(R.id.mWebView).isHorizontalScrollBarEnabled = false //水平不显示滚动条

        findViewById<WebView>(R.id.mWebView).webViewClient = MyWebViewClient()
    }

    /**
     * Back on ACTION_DOWN goes one step back in the WebView's history and consumes the event. With
     * no history it returns false, so the activity handles back and closes.
     */
    private val OnKeyEvent = View.OnKeyListener { v, keyCode, event ->
        val action = event.action
        val webView = v as WebView
        if (action == KeyEvent.ACTION_DOWN && KeyEvent.KEYCODE_BACK == keyCode && webView.canGoBack()) {
            webView.goBack()
            return@OnKeyListener true
        }
        false
    }

    class MyWebViewClient : WebViewClient() {
        override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            // Cancelling stops any page that has a certificate error from loading.
            handler.cancel()
        }
    }

    override fun onResume() {
        super.onResume()
        // WebView `onResume`/`onPause` are forwarded from the activity lifecycle.
        findViewById<WebView>(R.id.mWebView)?.onResume()
    }

    override fun onPause() {
        super.onPause()
        findViewById<WebView>(R.id.mWebView)?.onPause()
    }

    override fun onDestroy() {
        //清空掉存储的当前WebViewActivity的标题、URL和文章ID
        FastSharedPreferencesUtils.removeValue("CURRENT_WEB_VIEW_ACTIVITY_TITLE")
        FastSharedPreferencesUtils.removeValue("CURRENT_WEB_VIEW_ACTIVITY_URL")
        FastSharedPreferencesUtils.removeValue("CURRENT_WEB_VIEW_ACTIVITY_ARTICLE_ID")

        super.onDestroy()
        // The WebView is cleared, stopped and detached first, and `destroy` comes last because a
        // destroyed WebView must not be used again.
        findViewById<WebView>(R.id.mWebView)?.clearCache(true)
        findViewById<WebView>(R.id.mWebView)?.stopLoading()
        findViewById<WebView>(R.id.mWebView)?.webChromeClient = null
        findViewById<WebView>(R.id.mWebView)?.removeAllViews()
        findViewById<WebView>(R.id.mWebView)?.destroy()
    }


    private fun showProgress(isLoading: Boolean) {
        // Only the article request toggles this bar. Plain URL loads do not show it.
        findViewById<ProgressBar>(R.id.progress_bar).visibility = if (isLoading) View.VISIBLE else View.GONE
    }

    override fun displayLoading(isLoading: Boolean) {

    }
}
