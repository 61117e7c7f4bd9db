/*
 * Shows one purchaser's devices as a paged list with pull-to-refresh, and each row can open that
 * device's maintenance records. onViewCreated builds the adapter, wires the listeners and
 * subscribes to the view model's dataState. onResume then reads the ID card that
 * DealerMenuPurchaserFragment stored and restarts from page 1. Each request is a
 * GetDeviceListEvent carrying that ID card and currentPageNum. The observer appends the rows it
 * receives to purchaserList and moves the page on.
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

class DealerMenuPurchaserDeviceFragment : BaseDeviceFragment(R.layout.fragment_list) {

    /**
     * The adapter is built from this list. initData empties it and the observer appends each page
     * to it, and each change is followed by notifyDataSetChanged.
     */
    private var purchaserList = ArrayList<DeviceInfo>()

    private var mAdapter: BaseAdapter<DeviceInfo>? = null

    /**
     * Re-read in every onResume from the key that DealerMenuPurchaserFragment writes when a row is
     * tapped.
     */
    private var purchaserIDCard: String? = null
    /**
     * The 1-based page to ask for next. Only the observer moves it forward, and only when it
     * accepts a page.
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
        // Read before initData so that coming back to this screen loads page 1 for the purchaser
        // stored last.
        purchaserIDCard = FastSharedPreferencesUtils.getString("CHOICE_PURCHASER_ID_CARD")
        initData()
    }

    private fun initUI(){
        requireView().findViewById<TextView>(R.id.tvTitle).text = "客户详情"
        initPurchaserList()
    }

    private fun initData(){
        // Resetting the page and emptying the list before the request makes refresh and resume
        // replace the rows instead of appending a second copy.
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
            // Load-more asks for currentPageNum, which the observer has already moved past the
            // last page it accepted.
            getDevicePurchaserList()
        }
    }

    private fun subscribeObservers(){
        viewModel.dataState.observe(viewLifecycleOwner, Observer { dataState ->
            // A failed request also ends the pull-to-refresh and load-more spinners.
            if (dataState is DataState.ERROR) requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).run { finishRefresh(false); finishLoadMore(false) }
            this@DealerMenuPurchaserDeviceFragment.dataStateChangeListener?.onDataStateChangeListener(dataState)

            if(dataState is DataState.SUCCESS){
                dataState.data?.let {
                    // Only successes that carry getDeviceListFields change this list. Other
                    // successes are just forwarded to dataStateChangeListener.
                    it.getDeviceListFields?.let {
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
                            // The empty-data image shows only while no rows have been gathered.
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
            .setLayoutId(R.layout.item_fragment_dealer_menu_purchaser_device)
            .addBindView { v, d, p ->
                v.findViewById<TextView>(R.id.tvDeviceCode).text = if(!d.deviceCode.isNullOrBlank()) d.deviceCode else "--"
                v.findViewById<TextView>(R.id.tvPurchaseTime).text = if(!d.purchaseTime.isNullOrBlank()) d.purchaseTime else "--"
                v.findViewById<TextView>(R.id.tvCreateTime).text = if(!d.createTime.isNullOrBlank()) d.createTime else "--"
                // Both null and false give the second label.
                v.findViewById<TextView>(R.id.tvWarrantyStatus).text = if(d.warrantyStatus == true) "在保" else "过保"

                v.findViewById<TextView>(R.id.tvMaintenanceRecord).setOnClickListener {
                    // A row with no deviceId ignores the tap.
                    d.deviceId?.let {
                        //选择设备id
                        FastSharedPreferencesUtils.setLong("CHOICE_DEVICE_ID", it)
                        navMaintenanceRecords()
                    }
                }
            }
            .create()

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = object : LinearLayoutManager(context) { }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
    }

    private fun getDevicePurchaserList(){
        // No event is sent until onResume has found a stored ID card.
        purchaserIDCard?.let {
            viewModel.setEventState(DeviceEventState.GetDeviceListEvent(
                it,
                currentPageNum
            ))
        }
    }

    private fun navMaintenanceRecords(){
        findNavController().navigate(
            R.id.action_dealerMenuPurchaserDeviceFragment_to_maintenanceRecordsFragment
        )
    }
}
