/*
 * Shows a dealer's sales per month as a paged list that supports pull-to-refresh and load-more.
 * Each page is requested by sending a GetDeviceMonthSaleListEvent with the cached dealerId and
 * currentPageNum to the view model. Results come back through the dataState observer, which
 * appends rows to saleList. The adapter binds that same list, so every change is followed by
 * notifyDataSetChanged. onResume starts again from page 1, so each return to the screen reloads
 * the whole list.
 */
package com.elnodor.db.features.main.me.dealermenu

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnodor.db.R
import com.elnodor.db.base.BaseAdapter
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.DeviceInfo
import com.elnodor.db.domain.viewstate.DeviceViewState
import com.elnodor.db.events.DeviceEventState
import com.elnodor.db.features.main.me.base.BaseDeviceFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * Takes viewModel, accountViewModel and dataStateChangeListener from BaseDeviceFragment.
 */
class DealerMenuSaleFragment : BaseDeviceFragment(R.layout.fragment_list) {

    /**
     * 销售列表
     */
    private val saleList = ArrayList<DeviceInfo>()
    /**
     * Next page to request, 1-based; it only advances when a response page is within the reported
     * total, e.g. with pages = 3 it goes 1→2→3→4, and a further load-more asks for page 4 and adds
     * nothing.
     */
    private var currentPageNum = 1
    /**
     * Stays null until initUI builds it, hence the safe calls.
     */
    private var mAdapter: BaseAdapter<DeviceInfo>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        initListener()
        subscribeObservers()
    }

    override fun onResume() {
        super.onResume()
        // Runs after onViewCreated, so the adapter and listeners already exist when the first page
        // is requested.
        initData()
    }

    private fun initUI() {
        requireView().findViewById<TextView>(R.id.tvTitle).text = "销售统计"

        initMonthSaleList()
    }

    private fun initData() {
        currentPageNum = 1
        saleList.clear()
        // Tells the adapter the rows are gone before the new page arrives, so no old rows stay
        // bound to the emptied list.
        mAdapter?.notifyDataSetChanged()
        getDeviceMonthSaleList()
    }

    private fun initListener() {
        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            findNavController().popBackStack()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            initData()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            // Load-more asks for currentPageNum, which the last successful response has already
            // advanced.
            getDeviceMonthSaleList()
        }
    }

    private fun subscribeObservers() {
        viewModel.dataState.observe(viewLifecycleOwner, Observer { dataState ->
            // A failed request also ends the pull-to-refresh and load-more spinners.
            if (dataState is DataState.ERROR) requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).run { finishRefresh(false); finishLoadMore(false) }
            // Every state, success or error, is also passed to the host listener when one is set.
            dataStateChangeListener?.onDataStateChangeListener(dataState)

            when (dataState) {
                is DataState.SUCCESS -> {
                    // Only a success that carries getDeviceMonthSaleListFields.deviceList touches
                    // the list, the spinners and the empty image; other successes leave them as
                    // they are.
                    dataState.data?.let {
                        // 设备列表
                        it.getDeviceMonthSaleListFields?.deviceList?.let { page1 ->
                            if (currentPageNum <= page1.pages!!) {
                                currentPageNum += 1
                                page1.rows?.let { it1 -> saleList.addAll(it1) }
                            }
                            mAdapter?.notifyDataSetChanged()

                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                                .finishRefresh(true)
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                                .finishLoadMore(true)
                            // The empty-data image is shown only when no rows have been loaded at
                            // all.
                            requireView().findViewById<ImageView>(R.id.ivEmptyData).visibility =
                                if (saleList.size > 0) View.GONE else View.VISIBLE
                        }

                    }
                }
            }
        })
    }

    private fun initMonthSaleList() {
        mAdapter = BaseAdapter.Builder<DeviceInfo>()
            .setData(saleList)//设置数据
            .setLayoutId(R.layout.item_fragment_dealer_menu_sale)
            .addBindView { itemView, itemData, position ->
                itemView.findViewById<TextView>(R.id.tvYerMoth).text =
                    if (itemData.purchaseYearMonth.isNullOrBlank()) "--" else itemData.purchaseYearMonth
                // A null saleCount shows "--", while 0 shows "0".
                itemView.findViewById<TextView>(R.id.tvSaleCount).text =
                    if (itemData.saleCount == null) "--" else itemData.saleCount.toString()

            }
            .create()

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            object : LinearLayoutManager(context) {
                // The layout manager turns off vertical scrolling, so the RecyclerView never
                // scrolls its rows itself.
                override fun canScrollVertically(): Boolean = false
            }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
    }

    private fun getDeviceMonthSaleList() {
        // Nothing is requested while there is no cached user or dealerId.
        accountViewModel.cachedUserViewEntity.value?.dealerId?.let {
            viewModel.setEventState(
                DeviceEventState.GetDeviceMonthSaleListEvent(
                    it,
                    currentPageNum
                )
            )
        }
    }
}
