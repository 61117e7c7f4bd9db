/*
 * Shows a paged list of articles, either for one category or for a keyword search, depending on a
 * category id read from shared preferences, where -1 means search. onCreate sets up the view
 * model, the adapter, the first load, the listeners and the observer, in that order. Every load
 * goes through getArticleList, which publishes an event carrying currentPageNum. The observer
 * appends each successful page to articleList, which the adapter shows, and advances the page
 * number; refreshing and searching reset both first. Tapping a row saves its title and id to
 * preferences and opens WebViewActivity.
 */
package com.elnodor.db.features.main.article

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.elnodor.db.R
import com.elnodor.db.base.BaseActivity
import com.elnodor.db.base.BaseAdapter
import com.elnodor.db.common.displayToast
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.ArticleInfo
import com.elnodor.db.events.ArticleEventState
import com.elnodor.db.features.main.me.viewmodel.ArticleViewModel
import com.elnodor.db.features.webview.WebViewActivity
import com.elnodor.db.utils.FastSharedPreferencesUtils
import com.elnodor.db.utils.InputMethodUtils
import kotlinx.android.synthetic.main.activity_list.*
import kotlinx.android.synthetic.main.item_article_fragment_article_list.view.*
import org.koin.androidx.viewmodel.ext.android.getViewModel

class ArticleListActivity : BaseActivity(R.layout.activity_list) {

    private lateinit var articleViewModel: ArticleViewModel

    private var mAdapter: BaseAdapter<ArticleInfo>? = null
    /**
     * -1 selects search mode, where the keyword is sent; any other value filters by category and
     * the keyword is dropped.
     */
    private var articleClassifyId = -1L
    /**
     * Next page to request. It only grows after a successful response, so a failed load-more asks
     * for the same page again.
     */
    private var currentPageNum = 1
    /**
     * The adapter is built on this same instance, so it is changed in place and followed by
     * notifyDataSetChanged rather than being replaced.
     */
    private val articleList = ArrayList<ArticleInfo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initViewModel()
        // initUI must run before initData, because initData's first request can deliver rows that
        // are appended to the adapter's list.
        initUI()
        initData()
        initListener()
        subscribeObservers()
    }

    private fun initViewModel() {
        articleViewModel = getViewModel()
    }

    private fun initUI() {
        initRecyclerView()
    }

    private fun initListener() {

        // 返回
        ivBack.setOnClickListener {
            finish()
        }

        // 搜索
        ivSearch.setOnClickListener {
            searchArticle()
        }

        // 刷新
        refreshLayout.setOnRefreshListener {
            // Resetting to page 1 and emptying the list before the request means the observer
            // appends page 1 onto an empty list instead of after stale rows.
            currentPageNum = 1
            articleList.clear()
            mAdapter?.notifyDataSetChanged()
            getArticleList(etSearch.text.toString())
        }

        // 加载更多
        refreshLayout.setOnLoadMoreListener {
            getArticleList(etSearch.text.toString())
        }

        // EditView Enter搜索
        etSearch.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchArticle()
                return@setOnEditorActionListener true
            }
            false
        }

    }

    /**
     * 搜索文章列表
     */
    private fun searchArticle() {
        InputMethodUtils.hideInput(this)
        // Empty or whitespace-only text shows a toast and leaves the current list and page
        // untouched.
        val isCanSearch = etSearch.text.toString().isNotBlank()
        if (isCanSearch) {
            currentPageNum = 1
            articleList.clear()
            mAdapter?.notifyDataSetChanged()
            getArticleList(etSearch.text.toString())
        } else if (!isCanSearch) displayToast(this, "请输入想要搜索的关键字！")
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        val title = FastSharedPreferencesUtils.getString("CURRENT_ACTIVITY_ARTICLE_LIST_ARTICLE_CLASSIFY_TITLE")
        // The stored title is also the initial search keyword in search mode and the bar title in
        // category mode.
        articleClassifyId = FastSharedPreferencesUtils.getLong("CURRENT_ACTIVITY_ARTICLE_LIST_ARTICLE_CLASSIFY_ID")
        // 如果 articleClassifyId 等于 -1 说明 是文章搜索 ，否则就是文章列表
        if (articleClassifyId == -1L) {
            barTitle.visibility = View.GONE
            barSearch.visibility = View.VISIBLE
            etSearch.text = Editable.Factory.getInstance().newEditable(title)
        }
        tvTitle.text = title
        // In category mode getArticleList ignores this title and sends only the category id.
        getArticleList(title)
    }

    private fun subscribeObservers() {
        articleViewModel.dataState.observe(this, {
            onDataStateChangeListener(it)
            when (it) {
                is DataState.SUCCESS -> {
                    progress_bar.visibility = View.GONE
                    it.data?.getArticleListFields?.let { getArticleListFields ->
                        getArticleListFields.articleList?.let { articleListData ->
                            // 当前页码不超过总页码时，页码加一并添加本页数据
                            if (currentPageNum <= articleListData.pages!!) {
                                // With pages = 3, a response while on page 3 adds its rows and
                                // moves to 4. A later load-more returns with 4 > 3, so no rows are
                                // added, but the indicators below still finish.
                                currentPageNum += 1
                                // 添加 list
                                articleListData.rows?.run { articleList.addAll(this) }
                            }
                            // 刷新
                            mAdapter?.notifyDataSetChanged()
                            // 结束刷新和加载
                            refreshLayout.finishRefresh(true)
                            // Both indicators are finished whichever gesture started the load, so
                            // neither keeps spinning.
                            refreshLayout.finishLoadMore(true)
                            // 显示空布局
                            ivEmptyData.visibility = if (articleList.size > 0) View.GONE else View.VISIBLE
                        }
                    }
                }
                is DataState.ERROR -> {
                    // On failure the list and currentPageNum stay as they were.
                    progress_bar.visibility = View.GONE
                    refreshLayout.finishRefresh(false)
                    refreshLayout.finishLoadMore(false)
                }
                else -> {}
            }
        })
    }


    private fun initRecyclerView() {
        mAdapter = BaseAdapter.Builder<ArticleInfo>()
            .setData(articleList)
            .setLayoutId(R.layout.item_article_fragment_article_list)
            .addBindView { itemView, itemData, _ ->
                Glide.with(this)
                    .load(itemData.detailsPhoto)
                    .error(R.mipmap.ic_img_load_error)
                    .into(itemView.ivIcon)

                // A null or blank title is shown as "未命名".
                itemView.tvTitle.text = if (!itemData.detailsTitle.isNullOrBlank()) itemData.detailsTitle else "未命名"
                itemView.tvDescribe.text = if (itemData.remark.isNullOrBlank()) "" else itemData.remark


                itemView.setOnClickListener {
                    val id = itemData.articleClassifyDetailsId
                    if (id != null) {
                        // Rows with no id, or with both remark and detailsContent null or empty,
                        // do not respond to taps.
                        if (!(itemData.remark != null && itemData.remark != "") && !(itemData.detailsContent != null && itemData.detailsContent != "")) return@setOnClickListener
                        toWebView(itemData.detailsTitle, id)
                    }
                }

            }.create()

        recyclerView.layoutManager = object : LinearLayoutManager(this) {
        }
        recyclerView.adapter = mAdapter
    }

    private fun getArticleList(detailsTitle: String?) {
        progress_bar.visibility = View.VISIBLE
        // Assigning eventState is what starts the request. Exactly one of the category id and the
        // keyword is non-null, chosen by the mode.
        articleViewModel.eventState =
            ArticleEventState.GetArticleList(
                if (articleClassifyId != -1L) articleClassifyId else null,
                if (articleClassifyId == -1L) detailsTitle else null,
                "0", null, currentPageNum
            )
    }

    override fun displayLoading(isLoading: Boolean) {
    }

    fun toWebView(title: String?, articleClassifyDetailsId: Long) {
        // Removing both keys first stops a null title from leaving behind a title saved by an
        // earlier screen.
        FastSharedPreferencesUtils.run {
            // 清空一些前面activity设置的值
            removeValue("CURRENT_WEB_VIEW_ACTIVITY_TITLE")
            removeValue("CURRENT_WEB_VIEW_ACTIVITY_ARTICLE_ID")

            // 设置activity跳转所需数据值
            if (title != null) setString("CURRENT_WEB_VIEW_ACTIVITY_TITLE", title)
            setLong("CURRENT_WEB_VIEW_ACTIVITY_ARTICLE_ID", articleClassifyDetailsId)
        }
        // The title and id are passed only through preferences, so they have to be written before
        // this start call.
        startActivity(Intent(this, WebViewActivity::class.java))
    }
}
