/*
 * Shows a paginated, pull-to-refresh list of maintenance records for the signed-in worker, with
 * each record's photos in a nested grid. Each request is an event sent to the view model with the
 * current page number. The observer appends each page to one list that the adapter shares,
 * advances the page counter and ends the refresh spinners. Resuming the screen or pulling down
 * resets to page 1, while load-more asks for whatever page the counter holds. Tapping a record
 * saves its id in shared preferences and then navigates to the maintenance screen.
 */
package com.elnodor.db.features.main.me

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.elnodor.db.R
import com.elnodor.db.base.BaseAdapter
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.MaintenanceInfo
import com.elnodor.db.domain.model.MaintenancePhoto
import com.elnodor.db.domain.viewstate.MaintenanceViewState
import com.elnodor.db.events.MaintenanceEventState
import com.elnodor.db.features.main.me.base.BaseMaintenanceFragment
import com.elnodor.db.utils.FastSharedPreferencesUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class WorkerMenuMaintenanceListFragment :
    BaseMaintenanceFragment(R.layout.fragment_list) {

    /**
     * The adapter holds this same list object, so every change here must be followed by
     * notifyDataSetChanged to keep the view in step.
     */
    private val maintenanceRecordList: ArrayList<MaintenanceInfo> = arrayListOf()
    private var mAdapter: BaseAdapter<MaintenanceInfo>? = null

    // 页码从1开始
    private var currentPageNum = 1

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        initListener()
        subscribeObservers()
    }

    /**
     * Runs on every return to the screen, including coming back from the detail page, so the list
     * always reloads from page 1 instead of keeping stale rows.
     */
    override fun onResume() {
        super.onResume()
        currentPageNum = 1
        maintenanceRecordList.clear()
        mAdapter?.notifyDataSetChanged()
        getMaintenanceRecordList()
    }

    private fun subscribeObservers() {
        viewModel.dataState.observe(viewLifecycleOwner, object : Observer<DataState<MaintenanceViewState>>{
            override fun onChanged(dataState: DataState<MaintenanceViewState>) {
                // Every state is forwarded to the listener first, whether it is loading, error or
                // success, before this observer handles it.
                dataStateChangeListener?.onDataStateChangeListener(dataState)
                // A failed request also ends the pull-to-refresh and load-more spinners.
                if (dataState is DataState.ERROR) requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).run { finishRefresh(false); finishLoadMore(false) }
                if (dataState is DataState.SUCCESS) {
                    dataState.data?.let { data ->
                        data.getMaintenanceListFields?.maintenanceList?.let { maintenanceList ->
                            if(currentPageNum <= maintenanceList.pages!!) {
                                currentPageNum++ // 加载成功加1
                                maintenanceList.rows?.let {
                                    maintenanceRecordList.addAll(it)
                                }
                            }
                            // A total of zero pages means no records, so the list is emptied and
                            // the counter goes back to 1, which shows the empty-data image below.
                            if(maintenanceList.pages!! == 0) {
                                currentPageNum = 1
                                maintenanceRecordList.clear()
                            }
                            mAdapter?.notifyDataSetChanged()
                            // Both spinners are finished on every success, because the same
                            // handler serves refresh and load-more responses.
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
                            // The empty image depends on the whole accumulated list, not on the
                            // latest page, so an empty later page does not hide rows already
                            // shown.
                            requireView().findViewById<ImageView>(R.id.ivEmptyData).visibility = if(maintenanceRecordList.size > 0) View.GONE else View.VISIBLE
                        }
                    }
                }
            }
        })
    }

    private fun initUI(){
        requireView().findViewById<TextView>(R.id.tvTitle).apply {
            text = "待维修列表"
        }
        initMaintenanceRecord()
    }

    private fun initListener() {
        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            findNavController().popBackStack()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).apply {
            setOnRefreshListener(object : OnRefreshListener  {
                override fun onRefresh(refreshlayout: RefreshLayout) {
                    // Same reset as onResume: counter back to 1 and the list cleared before the
                    // request, so the new first page is not added after the old rows.
                    currentPageNum = 1
                    maintenanceRecordList.clear()
                    mAdapter?.notifyDataSetChanged()
                    getMaintenanceRecordList()
                }
            })
            setOnLoadMoreListener(object : OnLoadMoreListener{
                override fun onLoadMore(refreshlayout: RefreshLayout) {
                    // No reset here, so the request uses the counter that the last successful
                    // response advanced.
                    getMaintenanceRecordList()
                }
            })
        }
    }

    private fun initMaintenanceRecord() {
        mAdapter = BaseAdapter.Builder<MaintenanceInfo>()
            .setData(maintenanceRecordList)
            .setLayoutId(R.layout.item_maintenance_fragment_maintenance)
            .addBindView { itemView, itemData, _ ->
                itemView.findViewById<TextView>(R.id.tvContactName).text = if(itemData.contactName.isNullOrBlank()) "--" else itemData.contactName
                itemView.findViewById<TextView>(R.id.tvContactNumber).text =  if(itemData.contactNumber.isNullOrBlank()) "--" else itemData.contactNumber
                itemView.findViewById<TextView>(R.id.tvWorkerNameTitle).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tvWorkerName).visibility = View.GONE
                // A type of "0" shows the filter-replacement label, and any other non-blank value
                // shows the device-fault label.
                itemView.findViewById<TextView>(R.id.tvType).text = if(itemData.type.isNullOrBlank()) "--" else if("0".equals(itemData.type)) "更换滤网" else "设备故障"
                itemView.findViewById<TextView>(R.id.tvMaintenanceName).text = if(itemData.maintenanceName.isNullOrBlank()) "--" else itemData.maintenanceName
                itemView.findViewById<TextView>(R.id.tvApplicationTime).text = if(itemData.applicationTime.isNullOrBlank()) "--" else itemData.applicationTime
                itemView.findViewById<TextView>(R.id.tvToHomeTime).text = if(itemData.toHomeTime.isNullOrBlank()) "--" else itemData.toHomeTime
                itemView.findViewById<TextView>(R.id.tvHomeAdress).text = if(itemData.homeAdress.isNullOrBlank()) "--" else itemData.homeAdress
                itemView.findViewById<TextView>(R.id.tvRemark).text = if(itemData.remark.isNullOrBlank()) "--" else itemData.remark

                // When photos is null the nested adapter is cleared, because a recycled item view
                // could otherwise still show the photos of the record it held before.
                itemData.photos?.let {
                    initMaintenanceRecordPhoto(
                        rvPhotos = itemView.findViewById(R.id.rvPhotos),
                        photos = it
                    )
                } ?: run { itemView.findViewById<RecyclerView>(R.id.rvPhotos).adapter = null }

                // 点击条目跳转维修页面
                itemView.setOnClickListener {
                    // Records without an id react to a tap but do not navigate.
                    itemData.maintenanceRecordId?.let { maintenanceId ->
                        navWorkerMenuMaintenance(maintenanceId)
                    }
                }
            }.create()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = object : LinearLayoutManager(requireContext()){}
            adapter = mAdapter
        }


    }

    private fun initMaintenanceRecordPhoto(
        rvPhotos: RecyclerView,
        photos: List<MaintenancePhoto>?
    ) {
        // Each bind builds a fresh photo adapter, so a recycled row never keeps the grid of
        // another record.
        val photoAdapter = BaseAdapter.Builder<MaintenancePhoto>()
            .setData(photos as ArrayList<MaintenancePhoto>)
            .setLayoutId(R.layout.item_maintenance_record_photo_fragment_maintenance_record)
            .addBindView { itemView, itemData, _ ->
                Glide.with(this@WorkerMenuMaintenanceListFragment)
                    .load(itemData.photo)
                    .into(itemView.findViewById<ImageView>(R.id.ivPhoto))
            }.create()
        rvPhotos.apply {
            // Three columns with vertical scrolling turned off, so the grid sizes to its content
            // and the outer list does the scrolling.
            layoutManager = object : GridLayoutManager(requireContext(), 3) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            adapter = photoAdapter
        }
    }

    private fun getMaintenanceRecordList() {
        // The request is sent only when the cached user, its dealer id and its worker id are all
        // present. The page number is read at call time, so the order of reset and call in the
        // listeners matters.
        accountViewModel.cachedUserViewEntity.value?.let { accountViewModel ->
            accountViewModel.workerDealerId?.let { dealerId ->
                accountViewModel.workerId?.let { workerId ->
                    viewModel.setEventState(MaintenanceEventState.GetMaintenanceRecordListEvent(
                        dealerId,
                        workerId,
                        null,
                        null,
                        null,
                        0,
                        currentPageNum
                    ))
                }
            }
        }
    }

    private fun navWorkerMenuMaintenance(maintenanceId: Long) {
        // The id is written before navigate is called, so it is already stored by the time the
        // destination opens.
        FastSharedPreferencesUtils.setLong("CURRENT_MAINTENANCE_RECORD_ID", maintenanceId)
        findNavController().navigate(R.id.workerMenuMaintenanceListFragment_to_workerMenuMaintenanceFragment)
    }
}
