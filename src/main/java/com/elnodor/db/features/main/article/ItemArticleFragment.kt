/*
 * Shows a fragment of article categories with an auto-rotating banner on top and a non-scrolling
 * list of category sections below. The category list given to the constructor is split in
 * initData: its first entry feeds the banner and every later entry becomes one section row. Each
 * row holds an inner list of up to 3 articles or a 2-column grid of up to 4, chosen by the row's
 * view type. Banner pages, article items and "more" links open other screens by first writing
 * their arguments into FastSharedPreferencesUtils under fixed keys and then starting an activity
 * with an intent that carries no extras.
 */
package com.elnodor.db.features.main.article

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.elnodor.db.R
import com.elnodor.db.base.BaseAdapter
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.ArticleClassifyInfo
import com.elnodor.db.domain.model.ArticleInfo
import com.elnodor.db.features.main.me.BannerAdapter
import com.elnodor.db.features.main.me.base.BaseArticleClassifyFragment
import com.elnodor.db.features.webview.WebViewActivity
import com.elnodor.db.utils.FastSharedPreferencesUtils
import com.elnodor.db.utils.SpacesItemDecoration
import com.zhpan.bannerview.BannerViewPager

class ItemArticleFragment
    (
    articleClassifyChildList: List<ArticleClassifyInfo>? = null,
) : BaseArticleClassifyFragment(
    R.layout.item_fragment_article //fragment 视图文件
) {

    // Category list handed in at construction; it is read again each time initData runs.
    private var articleClassifyList: List<ArticleClassifyInfo>? = articleClassifyChildList
    private  var articleClassifyBannerList: ArticleClassifyInfo? = null
    // lateinit, so setupBanner must not run before initBanner has assigned it.
    private lateinit var mViewPagerAdvertising: BannerViewPager<ArticleInfo> //广告栏
    private var mRvItemArticleAdapter: BaseAdapter<ArticleClassifyInfo>? = null
    // Backing list for the outer adapter; initData refills it in place, so the same object handed
    // to setData stays in use.
    private val articleClassifyMenuList: ArrayList<ArticleClassifyInfo> = arrayListOf()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initUI must come before initData, because initData calls setupBanner on the lateinit
        // banner and notifies the adapter that initRvItemArticle creates.
        initUI()
        initData()
        initListener()
        subscribeObservers()
    }


    private fun initUI() {
        initBanner()
        initRvItemArticle()
    }

    private fun initData(){
        // With a null list the method returns early, leaving the banner and menu data as they
        // were.
        if (articleClassifyList == null){
            return
        }

        // 第一个分类用于广告栏，其余分类用于菜单列表
        articleClassifyBannerList = if (articleClassifyList!!.size > 0){
            articleClassifyList!![0]
        } else{
            null
        }

        articleClassifyMenuList.clear()
        if (articleClassifyList!!.size > 1){
            for (index in 1 until articleClassifyList!!.size){
                articleClassifyMenuList.add(articleClassifyList!![index])
            }
        }

        setupBanner()
        mRvItemArticleAdapter?.notifyDataSetChanged()
    }

    private fun initListener() {
    }

    private fun subscribeObservers() {
        // Every state, not only SUCCESS, is passed to dataStateChangeListener when one is set;
        // observing with viewLifecycleOwner ties the subscription to this view's lifetime.
        viewModel.dataState.observe(viewLifecycleOwner, Observer { dataState ->
            dataStateChangeListener?.onDataStateChangeListener(dataState)

            when (dataState) {
                is DataState.SUCCESS -> {
                }
            }
        })
    }


    private fun initBanner(){
        mViewPagerAdvertising = requireView().findViewById(R.id.brvAdvertising)
        mViewPagerAdvertising.apply {
            setAdapter(BannerAdapter(mViewPagerAdvertising.context))
            // Passing the fragment lifecycle lets the banner follow this fragment's lifecycle.
            setLifecycleRegistry(lifecycle)
            setIndicatorGravity(0) //设置指示器位置
            setIndicatorStyle(4)
            setIndicatorSlideMode(4)

            setIndicatorSliderColor(
                ContextCompat.getColor(mViewPagerAdvertising.context, R.color.white),
                ContextCompat.getColor(mViewPagerAdvertising.context, R.color.bg_select)
            )
            setIndicatorHeight(resources.getDimensionPixelOffset(R.dimen.dp_4))
            setIndicatorSliderWidth(
                resources.getDimensionPixelOffset(R.dimen.dp_4),
                resources.getDimensionPixelOffset(R.dimen.dp_15)
            )
            // Pages advance every 10000 ms, and each slide animation lasts 800 ms.
            setInterval(10000) //设置自动轮播 time
            setScrollDuration(800) //设置动画时长

            setOnPageClickListener(object : BannerViewPager.OnPageClickListener{
                override fun onPageClick(clickedView: View, position: Int) {
                    // The clicked position is used as an index into the banner category's article
                    // list, and the title is read again from the same index.
                    val middleArticle = articleClassifyBannerList?.articles?.get(position)
                    if (middleArticle != null){
                        toWebView(
                            title = articleClassifyBannerList?.articles?.get(position)?.detailsTitle ,
                            articleClassifyDetailsId = middleArticle.articleClassifyDetailsId,
                            remark = middleArticle.remark,
                            detailsContent = middleArticle.detailsContent
                        )
                    }
                }
            })

            // create() builds the banner from the settings above, so every setter has to come
            // before it.
            create()
        }

        // On the first view creation initData has not run yet, so the banner entry is still null
        // and this call shows nothing; if the view is created again, the entry kept from before is
        // shown at once.
        setupBanner()

    }

    private fun setupBanner() {
        // Nothing is refreshed when there is no banner category or it has no articles, so the
        // banner keeps whatever pages it had.
        if (null != articleClassifyBannerList) {
            if (articleClassifyBannerList!!.articles != null){
                mViewPagerAdvertising.refreshData(articleClassifyBannerList!!.articles)
            }
        }
    }

    private fun initRvItemArticle() {
        mRvItemArticleAdapter = BaseAdapter.Builder<ArticleClassifyInfo>()
            .setData(articleClassifyMenuList)
            .setLayoutId(R.layout.item_list_fragment_article)
            .addBindView {itemView, itemData, itemViewType ->
                itemView.findViewById<TextView>(R.id.tvItemListArticleTitle).text =
                    if (itemData.articleName.isNullOrBlank()) "未命名"
                    else itemData.articleName

                // 第一项用列表展示，其余项用网格展示
                if (itemViewType == 0){
                    itemData.articles?.let { it1 ->
                        itemView.findViewById<RecyclerView>(R.id.rvItemListArticle)
                            .apply { initRvItemArticle1(this, it1) }
                    }
                } else {
                    itemData.articles?.let { it1 ->
                        itemView.findViewById<RecyclerView>(R.id.rvItemListArticle)
                            .apply { initRvItemArticle2(this, it1) }
                    }
                }

                // The "more" link does nothing when the category id is null. The name may be null
                // and is passed on unchanged.
                itemView.findViewById<TextView>(R.id.tvItemListArticleMore).setOnClickListener {
                    val articleClassifyId = itemData.articleClassifyId
                    if (articleClassifyId != null){
                        toArticleList(itemData.articleName, articleClassifyId)
                    }
                }

            }
            .create()

        requireView().findViewById<RecyclerView>(R.id.rvItemArticle).apply {
            // Vertical scrolling is disabled in this layout manager, so the outer list never
            // scrolls by itself.
            layoutManager = object : LinearLayoutManager(this@ItemArticleFragment.context) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }

            adapter = mRvItemArticleAdapter
        }
    }

    private fun initRvItemArticle1(rv: RecyclerView, articleList: List<ArticleInfo>){
        val mArticleList = arrayListOf<ArticleInfo>()
        // 最多展示 3 条
        for (index in 0 until if (articleList.size > 3) 3 else articleList.size){
            mArticleList.add(articleList[index])
        }

        val mAdapter1: BaseAdapter<ArticleInfo> = BaseAdapter.Builder<ArticleInfo>()
            .setData(mArticleList)
            .setLayoutId(R.layout.item_article_fragment_article)
            .addBindView {itemView, itemData, itemViewType ->
                context?.let {
                    Glide
                        .with(it)
                        .load(itemData.detailsPhoto)
                        .error(R.mipmap.ic_img_load_error)
                        .into(itemView.findViewById<ImageView>(R.id.ivIcon))
                }

                itemView.findViewById<TextView>(R.id.tvTitle).text =
                    if (itemData.detailsTitle.isNullOrBlank()) "未命名"
                    else itemData.detailsTitle
                // A blank remark shows as empty text instead of a placeholder.
                itemView.findViewById<TextView>(R.id.tvDescribe).text =
                    if (itemData.remark.isNullOrBlank()) ""
                    else itemData.remark

                // The click only opens a page if toWebView's content check passes.
                itemView.setOnClickListener {
                    toWebView(
                        itemData.detailsTitle,
                        itemData.articleClassifyDetailsId,
                        itemData.remark,
                        itemData.detailsContent
                    )
                }
            }
            .create()

        rv.addItemDecoration(SpacesItemDecoration(10f, 0f))

        rv.apply {
            layoutManager = object : LinearLayoutManager(this@ItemArticleFragment.context) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }

            adapter = mAdapter1
        }
    }

    private fun initRvItemArticle2(rv: RecyclerView, articleList: List<ArticleInfo>){
        val mArticleList = arrayListOf<ArticleInfo>()
        // 最多展示 4 条
        for (index in 0 until if (articleList.size > 4) 4 else articleList.size){
            mArticleList.add(articleList[index])
        }

        val mAdapter1: BaseAdapter<ArticleInfo> = BaseAdapter.Builder<ArticleInfo>()
            .setData(mArticleList)
            .setLayoutId(R.layout.item_article_grid_fragment_article)
            .addBindView {itemView, itemData, itemViewType ->
                context?.let {
                    Glide
                        .with(it)
                        .load(itemData.detailsPhoto)
                        .error(R.mipmap.ic_img_load_error)
                        .into(itemView.findViewById<ImageView>(R.id.ivIcon))
                }

                itemView.findViewById<TextView>(R.id.tvTitle).text =
                    if (itemData.detailsTitle.isNullOrBlank()) "未命名"
                    else itemData.detailsTitle

                itemView.setOnClickListener {
                    toWebView(
                        itemData.detailsTitle,
                        itemData.articleClassifyDetailsId,
                        itemData.remark,
                        itemData.detailsContent
                    )
                }
            }
            .create()

        rv.apply {
            // A GridLayoutManager with a span count of 2, and vertical scrolling disabled as in
            // the other lists.
            layoutManager = object : GridLayoutManager(this@ItemArticleFragment.context, 2) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }

            adapter = mAdapter1
        }

    }

    private fun toArticleList(title: String?, articleClassifyId: Long?){
        // Both keys are cleared first, so a null title or id leaves no value from an earlier call
        // behind. These stored values are the only data this intent gives the list screen.
        FastSharedPreferencesUtils.removeValue("CURRENT_ACTIVITY_ARTICLE_LIST_ARTICLE_CLASSIFY_TITLE")
        FastSharedPreferencesUtils.removeValue("CURRENT_ACTIVITY_ARTICLE_LIST_ARTICLE_CLASSIFY_ID")

        if (title != null)
            FastSharedPreferencesUtils.setString("CURRENT_ACTIVITY_ARTICLE_LIST_ARTICLE_CLASSIFY_TITLE", title)
        if (articleClassifyId != null)
            FastSharedPreferencesUtils.setLong("CURRENT_ACTIVITY_ARTICLE_LIST_ARTICLE_CLASSIFY_ID", articleClassifyId)

        val intent = Intent(context, ArticleListActivity::class.java)
        startActivity(intent)
    }

    // Only title and id are stored; remark and detailsContent are used just to decide whether to
    // open the page.
    private fun toWebView(title: String?, articleClassifyDetailsId: Long?, remark: String?, detailsContent: String?) {
        // 仅在有内容时才打开网页
        if ((remark != null && remark != "") ||
            (detailsContent != null && detailsContent != "")) {

            FastSharedPreferencesUtils.removeValue("CURRENT_WEB_VIEW_ACTIVITY_TITLE")
            FastSharedPreferencesUtils.removeValue("CURRENT_WEB_VIEW_ACTIVITY_ARTICLE_ID")

            if (title != null)
                FastSharedPreferencesUtils.setString("CURRENT_WEB_VIEW_ACTIVITY_TITLE", title)
            // Without an id no activity starts, yet the title written above stays stored.
            if (articleClassifyDetailsId != null) {
                FastSharedPreferencesUtils.setLong("CURRENT_WEB_VIEW_ACTIVITY_ARTICLE_ID", articleClassifyDetailsId)
                val intent = Intent(context, WebViewActivity::class.java)
                startActivity(intent)
            }
        }
    }
}
