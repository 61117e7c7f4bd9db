/*
 * Shows article categories as tabs over a view pager, with one ItemArticleFragment page per
 * category. Category rows come either from the view model's cached view entity or from a
 * successful data state. Both paths refill articleClassifyList, rebuild the page fragments, notify
 * the pager adapter and rebuild the tabs. The pager and tab listeners keep the selected page and
 * tab in step, and the selected position is saved in onStop and restored whenever the tabs are
 * rebuilt. The search field's keyboard action stores the typed title in preferences and opens
 * ArticleListActivity.
 */
package com.elnodor.db.features.main.article

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.TextView.OnEditorActionListener
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager.OnPageChangeListener
import com.elnodor.db.R
import com.elnodor.db.common.displayToast
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.ArticleClassifyInfo
import com.elnodor.db.domain.viewstate.ArticleClassifyViewState
import com.elnodor.db.events.ArticleClassifyEventState
import com.elnodor.db.features.main.article.adapter.ArticleViewPagerAdapter
import com.elnodor.db.features.main.me.base.BaseArticleClassifyFragment
import com.elnodor.db.mapper.ArticleClassifyMapper
import com.elnodor.db.model.ArticleClassifyView
import com.elnodor.db.utils.FastSharedPreferencesUtils
import com.elnodor.db.utils.InputMethodUtils
import com.google.android.material.tabs.TabLayout.OnTabSelectedListener
import com.google.android.material.tabs.TabLayout.Tab
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import kotlinx.android.synthetic.main.fragment_article.*

class ArticleFragment: BaseArticleClassifyFragment(R.layout.fragment_article) {

    // Converts in both directions: view entity to domain rows in the cache observer, and the
    // response back to a view entity after a successful load.
    private val articleClassifyMapper = ArticleClassifyMapper()

    // Stays null until initTab runs; the ?. calls in the observers skip notification until then.
    private var mContentAdapter: ArticleViewPagerAdapter ? = null
    // The adapter receives this same list in initTab, so it is cleared and refilled in place;
    // assigning a new list would leave the pager holding the old pages.
    private val mFragmentList: ArrayList<Fragment> = arrayListOf()
    // Index i of this list is tab i and page i; getTabView and initFragment both read it by that
    // index.
    private val articleClassifyList: ArrayList<ArticleClassifyInfo> = arrayListOf()
    // Set on every tab selection and written to preferences in onStop, where updateTab reads it
    // back.
    private var currentTabPos: Int = 0

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initData()
        initUI()
        initListener()
        // Observers register last, after initTab has created the adapter, so rows they deliver can
        // notify it.
        subscribeObservers()
    }

    private fun initUI() {
        initTab()
        // Pull-to-refresh starts disabled, although initListener still registers a handler that
        // reloads the categories.
        refreshLayout.setEnableRefresh(false)
    }

    private fun initData() {
        // The categories load once, when the tab first shows; later views reuse the cached ones.
        if (viewModel.cachedArticleClassifyViewEntity.value == null) {
            viewModel.setEventState(ArticleClassifyEventState.GetArticleClassifyList)
        }
    }

    private fun subscribeObservers() {
        viewModel.cachedArticleClassifyViewEntity.observe(viewLifecycleOwner, object: Observer<ArticleClassifyView> {
            override fun onChanged(newArticleClassify: ArticleClassifyView) {
                // Check for null!!!!!
                articleClassifyMapper.mapFromView(newArticleClassify).rows?.let { rows ->
                    articleClassifyList.clear()
                    articleClassifyList.addAll(rows)
                    // The pager is told of the rebuilt fragments before the tabs are added: adding
                    // the first tab selects it, which moves the pager.
                    initFragment()
                    mContentAdapter?.notifyDataSetChanged()
                    updateTab()
                }
            }
        })

        viewModel.dataState.observe(viewLifecycleOwner, object: Observer<DataState<ArticleClassifyViewState>> {
            override fun onChanged(dataState: DataState<ArticleClassifyViewState>) {
                // Every state is passed to the host listener first; if that listener is null,
                // nothing is forwarded.
                dataStateChangeListener?.onDataStateChangeListener(dataState)
                // A failed request also ends the pull-to-refresh and load-more spinners.
                if (dataState is DataState.ERROR) refreshLayout.run { finishRefresh(false); finishLoadMore(false) }

                if (dataState is DataState.SUCCESS<ArticleClassifyViewState>) {
                    // The rebuild needs rows, but the view response still goes to setValue and the
                    // spinner still stops when rows is null.
                    dataState.data?.getArticleClassifyListFields?.let { articleClassifyListFields ->
                        articleClassifyListFields.articleClassifyList?.let { viewResponse ->
                            viewResponse.rows?.let { rows ->
                                articleClassifyList.clear()
                                articleClassifyList.addAll(rows)
                                initFragment()
                                mContentAdapter?.notifyDataSetChanged()
                                updateTab()
                                Log.i("++++", "++++" + rows)
                            }
                            viewModel.setValue(articleClassifyMapper.mapToView(viewResponse))
                            refreshLayout.finishRefresh(true)
                        }
                    }
                }
            }
        })
    }

    private fun initTab() {
        // The adapter holds mFragmentList by reference and uses the child fragment manager, so its
        // pages belong to this fragment.
        mContentAdapter = childFragmentManager.let {
            ArticleViewPagerAdapter(it, mFragmentList)
        }
        vpContent.adapter = mContentAdapter
    }


    private fun initListener() {

        refreshLayout.setOnRefreshListener(object: OnRefreshListener {
            override fun onRefresh(refreshlayout: RefreshLayout) {
                // A pull refresh requests the category list again, and the result comes back
                // through the dataState observer.
                viewModel.setEventState(ArticleClassifyEventState.GetArticleClassifyList)
            }
        })

        vpContent.addOnPageChangeListener(object: OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {

            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            // A swipe selects the matching tab; selecting an already selected tab is reported as a
            // reselect, which is ignored, so the two listeners do not loop.
            override fun onPageSelected(position: Int) {
                val tab: Tab? = tlArticleMenu.getTabAt(position)
                tab?.select()
            }

        })

        tlArticleMenu.addOnTabSelectedListener(object: OnTabSelectedListener {
            override fun onTabReselected(tab: Tab) {

            }

            override fun onTabSelected(tab: Tab) {
                currentTabPos = tab.position
                Log.i("+++++", "+++++++++currentTabPos++++" + currentTabPos)
                vpContent.setCurrentItem(tab.position, true)
                val customTabView: View? = tab.customView
                // A tab without a custom view gets one here, but customTabView still holds null,
                // so its title is not styled on this call.
                if (customTabView == null) {
                    tab.setCustomView(R.layout.item_tab_fragment_article)
                }
                customTabView?.let {
                    customTabView.findViewById<TextView>(R.id.tvTitle)?.setTextAppearance(context, R.style.TabLayoutArticleMenuStyleSelected)
                }
            }

            override fun onTabUnselected(tab: Tab) {
                val customTabView: View? = tab.customView
                if (customTabView == null) {
                    tab.setCustomView(R.layout.item_tab_fragment_article)
                }
                customTabView?.let {
                    customTabView.findViewById<TextView>(R.id.tvTitle)?.setTextAppearance(context, R.style.TabLayoutArticleMenuStyleUnSelected)
                }
            }



        })

        etSearch.setOnEditorActionListener(object: OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Only the keyboard's search action is consumed; returning false leaves other
                // actions to their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchArticle()
                    return true
                }
                return false
            }
        })
    }


    private fun initFragment() {
        mFragmentList.clear()
        // An empty category list leaves no pages, so the pager empties too.
        if (articleClassifyList.size > 0) {
            for (classifyInfo in 0 until(articleClassifyList.size)) {
                mFragmentList.add(ItemArticleFragment(articleClassifyList[classifyInfo].child))
            }
        }
    }

    private fun updateTab() {
        // Removing and re-adding fires the select callbacks again; adding the first tab to the
        // empty layout selects it automatically.
        tlArticleMenu.removeAllTabs()
        if (articleClassifyList.size > 0) {
            for (classifyInfo in 0 until(articleClassifyList.size)) {
                tlArticleMenu.addTab(
                    tlArticleMenu.newTab()
                        .setCustomView(context?.let { getTabView(it, classifyInfo) })
                )
            }
        }

        val tabPos = FastSharedPreferencesUtils.getInt("CURRENT_ACTIVITY_ARTICLE_LIST_ARTICLE_TAB_POS")
        // A saved position past the end is ignored, for example 5 when only 3 categories came
        // back, and the automatically selected first tab stays selected.
        if (tabPos < tlArticleMenu.tabCount) {
            Log.i("+++++", "+++++tlArticleMenu++++" + tabPos + "++" + tlArticleMenu.tabCount)
            tlArticleMenu.getTabAt(tabPos)?.select()
            val tvFirstTab: Tab? = tlArticleMenu.getTabAt(tabPos)
            if (tvFirstTab == null && context != null) {

            }
            // findViewById on the tab layout returns the first tvTitle in its hierarchy, which is
            // the first tab's title rather than tab tabPos's.
            tlArticleMenu?.findViewById<TextView>(R.id.tvTitle)?.setTextAppearance(context, R.style.TabLayoutArticleMenuStyleSelected)

            if (tabPos != 0) {
                // reset the style for the default first tab
                val tvFirstTab: Tab? = tlArticleMenu.getTabAt(0)
                if (tvFirstTab == null && context != null) {

                }
                // Example: tabPos 2 with four tabs selects tab 2; the first tab's title is then
                // styled as selected above and as unselected here.
                tlArticleMenu?.findViewById<TextView>(R.id.tvTitle)?.setTextAppearance(context, R.style.TabLayoutArticleMenuStyleUnSelected)
            }

        }
    }

    private fun getTabView(context: Context, position: Int): View {
        // Inflated with a null parent, so layout params from the item layout's root are not
        // applied; position must index articleClassifyList, which updateTab's loop ensures.
        val view = LayoutInflater.from(context).inflate(R.layout.item_tab_fragment_article, null)
        val tvTitle: TextView = view.findViewById(R.id.tvTitle)
        tvTitle.text = articleClassifyList[position].articleName
        return view
    }


    private fun searchArticle() {
        // Hide soft keyboard
        activity?.let { InputMethodUtils.hideInput(it) }

        var isValid = false
        // Whitespace-only text counts as blank and leads to the toast instead of a search.
        if (etSearch.text.toString().isNotBlank()) {
            isValid = true
        }

        if (isValid) {
            toArticleList(etSearch.text.toString())
        } else {
            activity?.let { displayToast(it, "请输入想要搜索的关键字！") }
        }
    }


    private fun toArticleList(title: String) {
        // Both keys are cleared first, so no category id from an earlier visit stays beside the
        // new search title.
        FastSharedPreferencesUtils.removeValue("CURRENT_ACTIVITY_ARTICLE_LIST_ARTICLE_CLASSIFY_TITLE")
        FastSharedPreferencesUtils.removeValue("CURRENT_ACTIVITY_ARTICLE_LIST_ARTICLE_CLASSIFY_ID")
        FastSharedPreferencesUtils.setString("CURRENT_ACTIVITY_ARTICLE_LIST_ARTICLE_CLASSIFY_TITLE", title)
        val articleListIntent = Intent(context, ArticleListActivity::class.java)
        startActivity(articleListIntent)
    }


    override fun onStop() {
        super.onStop()
        // Saving on every stop lets updateTab restore the same tab when the view is recreated or
        // the rows arrive again.
        FastSharedPreferencesUtils.setInt("CURRENT_ACTIVITY_ARTICLE_LIST_ARTICLE_TAB_POS", currentTabPos)
    }


}
