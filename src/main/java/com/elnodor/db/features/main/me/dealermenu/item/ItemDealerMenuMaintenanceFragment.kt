/*
 * Shows one status's maintenance records for a dealer as a paged list with pull-to-refresh and
 * load-more. Each resume or refresh resets to page 1 and sends a record-list event carrying the
 * dealer id from the cached user, and load-more sends the next page. The data-state observer
 * appends each matching response's rows to maintenanceRecordList, advances currentPageNum and ends
 * the spinners. A second observer retries the load once a user with a dealer id arrives. Each row
 * shows the record's fields and two photo grids, and for status "0" a tap opens the details
 * screen.
 */
package com.elnodor.db.features.main.me.dealermenu.item

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.elnodor.db.R
import com.elnodor.db.base.BaseAdapter
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.MaintenanceInfo
import com.elnodor.db.domain.model.MaintenancePhoto
import com.elnodor.db.domain.model.MaintenanceResultPhoto
import com.elnodor.db.events.MaintenanceEventState
import com.elnodor.db.features.main.me.activity.DealerMenuMaintenanceDetailsActivity
import com.elnodor.db.features.main.me.base.BaseMaintenanceFragment
import com.elnodor.db.utils.FastSharedPreferencesUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * status is sent with every list request and must equal the status in a response for that response
 * to be shown.
 */
class ItemDealerMenuMaintenanceFragment(private var status: Int = 0) :
    BaseMaintenanceFragment(R.layout.fragment_list) {

    private var mAdapter: BaseAdapter<MaintenanceInfo>? = null
    /**
     * The page number of the next request: one past the last page whose rows were appended.
     */
    private var currentPageNum = 1
    private val maintenanceRecordList = arrayListOf<MaintenanceInfo>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fragment the system recreates comes back with the default status; the saved one wins.
        savedInstanceState?.let { status = it.getInt("status", status) }
        initUI()
        initListener()
        subscribeObservers()
    }

    /**
     * Set by getMaintenanceRecordList when it had no dealer id to send, read by the user observer
     * to decide whether to reload.
     */
    private var waitingForUser = false

    /**
     * Pairs with the restore in onViewCreated so the tab keeps its status across recreation.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("status", status)
    }

    private fun initUI() {
        // The shared fragment_list layout has a bar that this list does not use.
        requireView().findViewById<View>(R.id.bar).visibility = View.GONE
        initMaintenanceRecord()
    }

    /**
     * Runs after onViewCreated, so the adapter already exists; every return to the screen, such as
     * coming back from the details activity, reloads from page 1.
     */
    override fun onResume() {
        super.onResume()
        initData()
    }

    private fun initData() {
        // Resetting the page and clearing rows before the request means a refresh replaces the
        // list instead of adding duplicates.
        currentPageNum = 1
        maintenanceRecordList.clear()
        mAdapter?.notifyDataSetChanged()
        getMaintenanceRecordList()
    }

    private fun getMaintenanceRecordList() {
        val data = accountViewModel.cachedUserViewEntity.value
        // The host activity loads the user after the tabs resume: load again when it arrives.
        waitingForUser = data?.dealerId == null
        data?.dealerId?.let {
            viewModel.setEventState(
                MaintenanceEventState.GetMaintenanceRecordListEvent(
                    it,
                    null,
                    null,
                    null,
                    null,
                    status,
                    currentPageNum
                )
            )
        }
    }

    private fun initListener() {
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).apply {
            setOnRefreshListener {
                initData()
            }
            // Load-more reuses currentPageNum, which the success branch has already advanced past
            // the last loaded page.
            setOnLoadMoreListener {
                getMaintenanceRecordList()
            }
        }
    }

    private fun subscribeObservers() {
        accountViewModel.cachedUserViewEntity.observe(viewLifecycleOwner) {
            // Only reloads when the last request was skipped; once initData finds a dealer id,
            // waitingForUser turns false, so later user updates do not restart paging.
            if (waitingForUser && it?.dealerId != null) initData()
        }
        viewModel.dataState.observe(viewLifecycleOwner) {
            // A failed request also ends the pull-to-refresh and load-more spinners.
            if (it is DataState.ERROR) requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).run { finishRefresh(false); finishLoadMore(false) }
            dataStateChangeListener?.onDataStateChangeListener(it)

            if (it is DataState.SUCCESS) {
                it.data?.getMaintenanceListFields?.let { fields ->
                    // 判断数据是否匹配
                    if (fields.status == null || fields.status != this.status) {
                        // A mismatched status also leaves the list, page number and spinners as
                        // they are.
                        return@observe
                    }

                    fields.maintenanceList?.apply {
                        // Appends only while the requested page is within the total: with pages =
                        // 3, loads of pages 1 to 3 add rows and leave currentPageNum at 4, and a
                        // further load-more asks for page 4, where 4 <= 3 is false, so nothing is
                        // added and only the spinner stops.
                        if (currentPageNum <= this.pages!!) {
                            ++currentPageNum
                            rows?.let { list -> maintenanceRecordList.addAll(list) }
                        }

                        // A total of zero pages means no records, so the list and paging go back
                        // to their start and the empty image below is shown.
                        if (this.pages!! == 0) {
                            currentPageNum = 1
                            maintenanceRecordList.clear()
                        }

                        mAdapter?.notifyDataSetChanged()
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                            .finishRefresh(true)
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                            .finishLoadMore(true)

                        requireView().findViewById<ImageView>(R.id.ivEmptyData).visibility =
                            if (maintenanceRecordList.size > 0)
                                View.GONE
                            else
                                View.VISIBLE
                    }
                }
            }
        }
    }

    private fun initMaintenanceRecord() {
        mAdapter = BaseAdapter.Builder<MaintenanceInfo>()
            .setData(maintenanceRecordList)
            .setLayoutId(R.layout.item_maintenance_fragment_maintenance)
            .addBindView { itemView, itemData, position ->
                itemView.findViewById<TextView>(R.id.tvContactName).text = if (itemData.contactName.isNullOrBlank()) "--" else itemData.contactName

                // Any status other than "0" or "1" leaves tvStatus untouched, so a reused row
                // keeps the text from its earlier binding.
                when (itemData.status) {
                    "0" -> {
                        // With status "0", a record that has a worker name counts as assigned and
                        // one without counts as unassigned; the two labels use red and bg_select.
                        if (itemData.workerName.isNullOrBlank() ){
                            itemView.findViewById<TextView>(R.id.tvStatus).text = "未分配"
                            context?.let { context -> itemView.findViewById<TextView>(R.id.tvStatus).setTextColor(context.getColor(R.color.red)) }
                        }else{
                            itemView.findViewById<TextView>(R.id.tvStatus).text = "已分配"
                            context?.let { context -> itemView.findViewById<TextView>(R.id.tvStatus).setTextColor(context.getColor(R.color.bg_select)) }
                        }
                    }
                    "1" ->{
                        itemView.findViewById<TextView>(R.id.tvStatus).text = ""
                    }
                }

                val tvType = itemView.findViewById<TextView>(R.id.tvType)
                // Type "0" is filter replacement, "1" is device fault, and anything else shows
                // "--".
                when (itemData.type) {
                    "0" -> {
                        tvType.text = "更换滤网"
                    }
                    "1" -> {
                        tvType.text = "设备故障"
                    }
                    else -> {
                        tvType.text = "--"
                    }
                }

                itemView.findViewById<TextView>(R.id.tvContactNumber).text = if (itemData.contactNumber.isNullOrBlank()) "--" else itemData.contactNumber

                itemView.findViewById<TextView>(R.id.tvWorkerName).text = if (itemData.workerName.isNullOrBlank()) "--" else itemData.workerName

                itemView.findViewById<TextView>(R.id.tvMaintenanceName).text = if (itemData.maintenanceName.isNullOrBlank()) "--" else itemData.maintenanceName

                itemView.findViewById<TextView>(R.id.tvApplicationTime).text = if (itemData.applicationTime.isNullOrBlank()) "--" else itemData.applicationTime

                itemView.findViewById<TextView>(R.id.tvToHomeTime).text = if (itemData.toHomeTime.isNullOrBlank()) "--" else itemData.toHomeTime

                itemView.findViewById<TextView>(R.id.tvHomeAdress).text = if (itemData.homeAdress.isNullOrBlank()) "--" else itemData.homeAdress

                itemView.findViewById<TextView>(R.id.tvMaintenanceTime).text = if (itemData.maintenanceTime.isNullOrBlank()) "--" else itemData.maintenanceTime

                itemView.findViewById<TextView>(R.id.tvRemark).text = if (itemData.remark.isNullOrBlank()) "--" else itemData.remark

                // A null photo list clears the photo grid.
                itemData.photos?.apply {
                    initMaintenanceRecordPhoto(itemView.findViewById(R.id.rvPhotos), this)
                } ?: run { itemView.findViewById<RecyclerView>(R.id.rvPhotos).adapter = null }

                // The maintenance time, result and result photos only apply to status "1" records,
                // so all five of these views are hidden otherwise.
                itemView.findViewById<TextView>(R.id.tvMaintenanceTimeTitle).visibility = if (itemData.status == "1") View.VISIBLE else View.GONE

                itemView.findViewById<TextView>(R.id.tvMaintenanceTime).visibility = if (itemData.status == "1") View.VISIBLE else View.GONE

                itemView.findViewById<TextView>(R.id.tvResultTitle).visibility = if (itemData.status == "1") View.VISIBLE else View.GONE

                itemView.findViewById<TextView>(R.id.tvResult).visibility = if (itemData.status == "1") View.VISIBLE else View.GONE

                itemView.findViewById<RecyclerView>(R.id.rvResultPhotos).visibility = if (itemData.status == "1") View.VISIBLE else View.GONE

                itemView.findViewById<TextView>(R.id.tvResult).text = if (itemData.result.isNullOrBlank()) "--" else itemData.result

                // As with the first grid, a null result photo list clears the grid so a reused row
                // shows no stale photos.
                itemData.resultPhotos?.apply {
                    initMaintenanceResultRecordPhoto(itemView.findViewById(R.id.rvResultPhotos), this)
                } ?: run { itemView.findViewById<RecyclerView>(R.id.rvResultPhotos).adapter = null }

                itemView.setOnClickListener {
                    // Only status "0" records open details; taps on other records do nothing.
                    if (itemData.status == "0") {
                        //跳转到详情界面
                        itemData.maintenanceRecordId?.let { maintenanceRecordId -> toDealerMenuMaintenanceDetails(maintenanceRecordId) }
                    }
                }
            }
            .create()

        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            object : LinearLayoutManager(context) {}
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
    }

    fun initMaintenanceRecordPhoto(rvPhotos: RecyclerView, photos: List<MaintenancePhoto>){
        // A new adapter is built on every row binding; the cast needs the list to be an ArrayList
        // at runtime.
        val adapter = BaseAdapter.Builder<MaintenancePhoto>()
            .setData(photos as ArrayList<MaintenancePhoto>)
            .setLayoutId(R.layout.item_maintenance_record_photo_fragment_maintenance_record)
            .addBindView { itemView, itemData, position ->
                Glide.with(this)
                    .load(itemData.photo)
                    .into(itemView.findViewById<ImageView>(R.id.ivPhoto))
            }
            .create()
        // Three columns; turning off vertical scrolling keeps vertical drags with the outer record
        // list.
        rvPhotos.layoutManager = object : GridLayoutManager(context, 3) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        rvPhotos.adapter = adapter
    }

    /**
     * Same three-column grid as initMaintenanceRecordPhoto, but for result photos, using the same
     * item layout.
     */
    fun initMaintenanceResultRecordPhoto(rv: RecyclerView, photos: List<MaintenanceResultPhoto>){
        val adapter = BaseAdapter.Builder<MaintenanceResultPhoto>()
            .setData(photos as ArrayList<MaintenanceResultPhoto>)
            .setLayoutId(R.layout.item_maintenance_record_photo_fragment_maintenance_record)
            .addBindView { itemView, itemData, position ->
                Glide.with(this)
                    .load(itemData.photo)
                    .into(itemView.findViewById<ImageView>(R.id.ivPhoto))
            }
            .create()
        rv.layoutManager = object : GridLayoutManager(context, 3) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        rv.adapter = adapter
    }

    fun toDealerMenuMaintenanceDetails(maintenanceRecordId: Long) {
        // The record id goes to the details activity through preferences instead of intent extras,
        // and the worker choice values left from earlier are removed before the activity starts.
        FastSharedPreferencesUtils.setLong("CURRENT_MAINTENANCE_RECORD_ID", maintenanceRecordId)
        FastSharedPreferencesUtils.removeValue("CHOICE_WORKER_ID")
        FastSharedPreferencesUtils.removeValue("CHOICE_WORKER_NAME")
        startActivity(Intent(context, DealerMenuMaintenanceDetailsActivity::class.java))
    }
}
