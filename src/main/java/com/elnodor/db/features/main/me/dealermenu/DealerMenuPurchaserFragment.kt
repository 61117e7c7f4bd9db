/*
 * Lists the purchasers tied to the cached user's dealerId as a paged list with pull-to-refresh.
 * Tapping a row saves that purchaser's ID card under CHOICE_PURCHASER_ID_CARD and opens
 * DealerMenuPurchaserDeviceFragment, which reads the ID card back in its onResume. onViewCreated
 * sets up the adapter, listeners and observer, and every onResume restarts from page 1. Requests
 * go out as GetDevicePurchaserListEvent with the dealerId and currentPageNum, and the dataState
 * observer appends the returned rows and advances the page.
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
import com.elnodor.db.events.DeviceEventState
import com.elnodor.db.features.main.me.base.BaseDeviceFragment
import com.elnodor.db.utils.FastSharedPreferencesUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class DealerMenuPurchaserFragment: BaseDeviceFragment(R.layout.fragment_list) {

    /**
     * The adapter reads from this list, initData clears it and the observer fills it.
     * notifyDataSetChanged follows each of these changes.
     */
    private var purchaserList = ArrayList<DeviceInfo>()

    private var mAdapter: BaseAdapter<DeviceInfo>? = null

    /**
     * The 1-based page for the next request. Only the observer advances it.
     */
    private var currentPageNum: Int = 1

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        initListener()
        subscribeObservers()
    }

    override fun onResume() {
        super.onResume()
        // Every resume reloads from page 1, so returning from the device screen fetches the list
        // again.
        initData()
    }

    private fun initUI(){
        requireView().findViewById<TextView>(R.id.tvTitle).text = "客户管理"
        initPurchaserList()
    }

    private fun initData(){
        // The page counter and the rows are reset together so that a refresh cannot mix old rows
        // with the new first page.
        currentPageNum = 1
        purchaserList.clear()
        mAdapter?.notifyDataSetChanged()
        getDevicePurchaserList()
    }

    private fun initListener(){
        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            findNavController().popBackStack()
        }

        //刷新监听
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            initData()
        }
        //加载监听
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            // Requests the page after the last one the observer accepted.
            getDevicePurchaserList()
        }
    }

    private fun subscribeObservers(){
        viewModel.dataState.observe(viewLifecycleOwner, Observer { dataState ->
            // A failed request also ends the pull-to-refresh and load-more spinners.
            if (dataState is DataState.ERROR) requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).run { finishRefresh(false); finishLoadMore(false) }
            this@DealerMenuPurchaserFragment.dataStateChangeListener?.onDataStateChangeListener(dataState)

            if(dataState is DataState.SUCCESS){
                dataState.data?.let {
                    // This screen acts only on getDevicePurchaserListFields. A success without it
                    // leaves the list and the spinners as they were.
                    it.getDevicePurchaserListFields?.let {
                        it.deviceList?.let { deviceList ->
                            if(currentPageNum <= deviceList.pages!!){
                                currentPageNum++
                                deviceList.rows?.let { rows ->
                                    purchaserList.addAll(rows)
                                }
                            }

                            mAdapter?.notifyDataSetChanged()
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
                            // Shows the empty-data image exactly when the accumulated list has no
                            // rows.
                            requireView().findViewById<ImageView>(R.id.ivEmptyData).visibility = if(purchaserList.size > 0) View.GONE else View.VISIBLE
                        }
                    }
                }
            }
        })
    }

    private fun initPurchaserList(){
        mAdapter = BaseAdapter.Builder<DeviceInfo>()
            .setData(purchaserList)
            .setLayoutId(R.layout.item_fragment_dealer_menu_worker_pending)
            .addBindView { v, d, p ->
                v.findViewById<TextView>(R.id.tvWorkerName).text = if(!d.purchaser.isNullOrBlank()) d.purchaser else "--"
                v.findViewById<TextView>(R.id.tvContactNumber).text = if(!d.purchaserPhone.isNullOrBlank()) d.purchaserPhone else "--"
                // This row layout's entry-time field is not filled for purchasers, so it is
                // hidden.
                v.findViewById<TextView>(R.id.tvEntryTime).visibility = View.GONE
                v.findViewById<TextView>(R.id.tvHomeAdress).text = if(!d.location.isNullOrBlank()) d.location else "--"
                v.setOnClickListener {
                    // The ID card is stored before navigating so the device screen finds it when
                    // it resumes.
                    FastSharedPreferencesUtils.setString("CHOICE_PURCHASER_ID_CARD", d.purchaserIDCard)
                    toDealerMenuPurchaserDeviceFragment()
                }
            }
            .create()

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = object : LinearLayoutManager(context) {}
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
    }

    private fun getDevicePurchaserList(){
        // If there is no cached user, or the user has no dealerId, no request is made.
        accountViewModel.cachedUserViewEntity.value?.let {
            it.dealerId?.let { dealerId ->
                viewModel.setEventState(DeviceEventState.GetDevicePurchaserListEvent(
                    dealerId,
                    currentPageNum
                ))
            }
        }
    }

    private fun toDealerMenuPurchaserDeviceFragment(){
        findNavController().navigate(
            R.id.action_dealerMenuPurchaserFragment_to_dealerMenuPurchaserDeviceFragment
        )
    }
}
