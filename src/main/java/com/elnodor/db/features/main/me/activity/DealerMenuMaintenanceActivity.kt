/*
 * Shows a two-tab screen whose ViewPager holds one ItemDealerMenuMaintenanceFragment per tab, and
 * asks the account view model to load the cached account. onCreate runs its steps in a fixed
 * order: loading the account, building the tabs and pages, adding the listeners, then observing
 * data states. Two listeners keep the pager and the tab strip in step: a page change selects the
 * matching tab, and a tab selection moves the pager and restyles the tab titles. Each data state
 * goes to the base class handler, and a successful one also stores the returned user.
 */
package com.elnodor.db.features.main.me.activity

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager

import com.elnodor.db.R
import com.elnodor.db.base.BaseActivity
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.events.AccountEventState
import com.elnodor.db.features.main.account.AccountViewModel
import com.elnodor.db.features.main.article.adapter.ArticleViewPagerAdapter
import com.elnodor.db.features.main.me.dealermenu.item.ItemDealerMenuMaintenanceFragment
import com.google.android.material.tabs.TabLayout

import kotlinx.android.synthetic.main.activity_dealer_menu_maintenance.*

import org.koin.androidx.viewmodel.ext.android.getViewModel

class DealerMenuMaintenanceActivity : BaseActivity(R.layout.activity_dealer_menu_maintenance) {

    private lateinit var accountViewModel: AccountViewModel

    /**
     * Index-aligned with mFragmentList: entry i of each belongs to tab i.
     */
    private val tabList: ArrayList<String> = ArrayList()
    /**
     * The adapter is given this same list, so fragments added later in initTab show up only after
     * notifyDataSetChanged.
     */
    private val mFragmentList: ArrayList<Fragment> = ArrayList()
    private var mContentAdapter: ArticleViewPagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        accountViewModel = getViewModel()
        getCachedUser()
        initUI()
        initListener()
        subscribeObservers()
    }

    private fun getCachedUser() {
        // If no token is cached or it has no account_pk, no load event is sent.
        val token = accountViewModel.cachedTokenViewEntity.value
        token?.account_pk?.let { pk ->
            accountViewModel.setEventState(AccountEventState.GetAccountCacheEvent(pk))
        }
    }

    private fun subscribeObservers(){
        accountViewModel.dataState.observe(this, Observer{ dataState ->
            onDataStateChangeListener(dataState)
            // Only a SUCCESS state with a non-null user updates the stored account. Other states
            // reach only the base handler.
            if (dataState is DataState.SUCCESS){
                dataState.data?.user?.let{
                    accountViewModel.setAccountData(it)
                }
            }
        })
    }

    private fun initUI() {
        mContentAdapter = ArticleViewPagerAdapter(supportFragmentManager, mFragmentList)
        vpContent.adapter = mContentAdapter
        initTab()
    }

    private fun initTab() {
        tabList.clear()
        mFragmentList.clear()
        tabList.add("待维修")
        tabList.add("已维修")
        for (index in tabList.indices) {
            tlMenu.addTab(tlMenu.newTab().setCustomView(getTabView(this, index)))
            mFragmentList.add(ItemDealerMenuMaintenanceFragment(index))
            // The listeners are not added yet, so the first tab's selection fires no
            // onTabSelected. Its selected style is set by hand here. findViewById returns the
            // first tvTitle in tlMenu, which belongs to tab 0.
            if (index == 0){
                tlMenu?.findViewById<TextView>(R.id.tvTitle)?.setTextAppearance(R.style.TabLayoutDealerMenuMaintenanceStyleSelected)
            }
        }
        mContentAdapter?.notifyDataSetChanged()
    }

    private fun getTabView(mContext: Context, position: Int): View {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_tab_fragment_maintenance, null)
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = tabList[position]
        return view
    }

    private fun initListener(){
        vpContent.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            // Selecting the tab fires onTabSelected, which calls setCurrentItem with this same
            // position, so the pager stays on this page.
            override fun onPageSelected(position: Int) {
                tlMenu.getTabAt(position)?.select()
            }
            override fun onPageScrollStateChanged(state: Int) {}
        })

        // The style is applied only to a custom view that existed before the callback
        tlMenu.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Calling setCurrentItem with true animates the scroll to the page. The page
                // change then selects this tab again, through onPageSelected.
                vpContent.setCurrentItem(tab.position, true)
                val customView = tab.customView
                if (customView == null) tab.setCustomView(R.layout.item_tab_fragment_maintenance)
                customView?.findViewById<TextView>(R.id.tvTitle)?.setTextAppearance(R.style.TabLayoutDealerMenuMaintenanceStyleSelected)
            }
            override fun onTabUnselected(tab: TabLayout.Tab) {
                val customView = tab.customView
                if (customView == null) tab.setCustomView(R.layout.item_tab_fragment_article)
                customView?.findViewById<TextView>(R.id.tvTitle)?.setTextAppearance(R.style.TabLayoutDealerMenuMaintenanceStyleUnSelected)
            }
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    /**
     * GONE also frees the progress bar's layout space while nothing is loading.
     */
    override fun displayLoading(isLoading: Boolean) {
        progress_bar.visibility = if (isLoading) View.VISIBLE else View.GONE
    }
}
