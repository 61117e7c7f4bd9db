/*
 * Shows a paged list of maintenance records, either for the device id stored in shared preferences
 * or, when none is stored, for the cached logged-in user. Each resume and each pull-to-refresh
 * reset the page counter and the record list, then request page one; load-more requests whatever
 * page the counter already points to. Results come back through the view model's data state. A
 * success appends one page of rows and advances the counter; an error stops both spinners. The
 * record list is the adapter's data, so it is changed in place and followed by
 * notifyDataSetChanged. Each row holds up to two nested three-column photo grids.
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
import com.elnodor.db.domain.model.MaintenanceResultPhoto
import com.elnodor.db.domain.viewstate.MaintenanceViewState
import com.elnodor.db.events.MaintenanceEventState
import com.elnodor.db.features.main.me.base.BaseMaintenanceFragment
import com.elnodor.db.utils.FastSharedPreferencesUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class MaintenanceRecordsFragment : BaseMaintenanceFragment(R.layout.fragment_list) {

    /**
     * Stays null until initUI builds it in onViewCreated, which is why initData and the observer
     * use safe calls on it.
     */
    var mAdapter: BaseAdapter<MaintenanceInfo>? = null
    /**
     * The value -1 marks that no device is chosen, which makes fetchMaintenanceRecordList query by
     * user instead of by device.
     */
    private var deviceId: Long = -1
    /**
     * Given to the row adapter as its data, and every loaded page is appended here, so clearing or
     * filling it must be followed by notifyDataSetChanged.
     */
    val maintenanceRecordList = ArrayList<MaintenanceInfo>()
    /**
     * The next page to request, starting at 1. Only a successful response that lies within the
     * reported page count advances it.
     */
    private var currentPageNum = 1

    /**
     * initUI runs first so the adapter exists before any response arrives. The first fetch happens
     * in onResume, which runs after this method.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        initListener()
        subscribeObservers()
    }

    override fun onResume() {
        super.onResume()
        // Read again on every resume, so a device chosen on another screen takes effect when the
        // user returns here.
        deviceId = FastSharedPreferencesUtils.getLong("CHOICE_DEVICE_ID")
        initData()
    }

    private fun initData() {
        currentPageNum = 1
        maintenanceRecordList.clear()
        // Notifying right after the clear removes the old rows at once, before the new first page
        // arrives.
        mAdapter?.notifyDataSetChanged()
        fetchMaintenanceRecordList()
    }

    private fun subscribeObservers() {
        viewModel.dataState.observe(viewLifecycleOwner, Observer { dataState ->
            // A failed request also ends the pull-to-refresh and load-more spinners.
            if (dataState is DataState.ERROR) requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).run { finishRefresh(false); finishLoadMore(false) }
            // Every state is passed on here, not just success, and the listener itself may be
            // null.
            dataStateChangeListener?.onDataStateChangeListener(dataState)
            when (dataState) {
                is DataState.SUCCESS -> {
                    dataState.data?.getMaintenanceListFields?.maintenanceList?.let { list ->
                        if (currentPageNum <= list.pages!!) {
                            currentPageNum++
                            list.rows?.let { maintenanceRecordList.addAll(it) }
                        }
                        // Runs even when no rows were appended, so both spinners still finish and
                        // the empty-state image is updated.
                        mAdapter?.notifyDataSetChanged()
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                            .finishRefresh(true)
                        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                            .finishLoadMore(true)
                        requireView().findViewById<ImageView>(R.id.ivEmptyData).visibility =
                            if (maintenanceRecordList.size > 0) View.GONE else View.VISIBLE
                    }
                }
            }
        })

    }

    private fun initUI() {
        requireView().findViewById<TextView>(R.id.tvTitle).text = "维修记录"
        initMaintenanceRecord()
    }

    private fun initListener() {
        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            findNavController().popBackStack()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnRefreshListener {
                initData()
            }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
            .setOnLoadMoreListener {
                // Does not advance the counter itself. A second load-more sent before a success
                // arrives asks for the same page again.
                fetchMaintenanceRecordList()
            }

    }



    private fun initMaintenanceRecord() {
        mAdapter = BaseAdapter.Builder<MaintenanceInfo>()
            .setData(maintenanceRecordList)
            .setLayoutId(R.layout.item_maintenance_record_fragment_maintenance_record)
            .addBindView { itemView: View, itemData: MaintenanceInfo, position: Int ->

                itemView.findViewById<TextView>(R.id.tvContactName).text =
                    if (itemData.contactName?.isNotBlank() == true) itemData.contactName else "--"

                // Status values other than "0" and "1" have no branch, so the status text and
                // colour are not set for them.
                when (itemData.status) {
                    "0" -> {
                        itemView.findViewById<TextView>(R.id.tvStatus).text = "待维修"
                        context?.let {
                            itemView.findViewById<TextView>(R.id.tvStatus)
                                .setTextColor(it.getColor(R.color.red))
                        }
                    }
                    "1" -> {
                        itemView.findViewById<TextView>(R.id.tvStatus).text = "已维修"
                        context?.let {
                            itemView.findViewById<TextView>(R.id.tvStatus)
                                .setTextColor(it.getColor(R.color.bg_select))
                        }
                    }
                }

                // Type "0" and type "1" get fixed labels; any other value, including null, shows
                // "--".
                when (itemData.type) {
                    "0" -> itemView.findViewById<TextView>(R.id.tvType).text = "更换滤网"
                    "1" -> itemView.findViewById<TextView>(R.id.tvType).text = "设备故障"
                    else -> itemView.findViewById<TextView>(R.id.tvType).text = "--"
                }


                itemView.findViewById<TextView>(R.id.tvContactNumber).text =
                    if (itemData.contactNumber?.isNotBlank() == true) itemData.contactNumber else "--"
                itemView.findViewById<TextView>(R.id.tvMaintenanceName).text =
                    if (itemData.maintenanceName?.isNotBlank() == true) itemData.maintenanceName else "--"
                itemView.findViewById<TextView>(R.id.tvApplicationTime).text =
                    if (itemData.applicationTime?.isNotBlank() == true) itemData.applicationTime else "--"
                itemView.findViewById<TextView>(R.id.tvToHomeTime).text =
                    if (itemData.toHomeTime?.isNotBlank() == true) itemData.toHomeTime else "--"
                itemView.findViewById<TextView>(R.id.tvHomeAdress).text =
                    if (itemData.homeAdress?.isNotBlank() == true) itemData.homeAdress else "--"
                itemView.findViewById<TextView>(R.id.tvMaintenanceTime).text =
                    if (itemData.maintenanceTime?.isNotBlank() == true) itemData.maintenanceTime else "--"
                itemView.findViewById<TextView>(R.id.tvRemark).text =
                    if (itemData.remark?.isNotBlank() == true) itemData.remark else "--"
                // When photos is null, the photo grid is cleared for this row.
                itemData.photos?.let {
                    initMaintenanceRecordPhoto(itemView.findViewById(R.id.rvPhotos), it)
                } ?: run { itemView.findViewById<RecyclerView>(R.id.rvPhotos).adapter = null }

                // Worker name, maintenance time, result and result photos are shown only when
                // status is "1" and are hidden for every other status.
                itemView.findViewById<TextView>(R.id.tvWorkerNameTitle).visibility =
                    if (itemData.status == "1") View.VISIBLE else View.GONE
                itemView.findViewById<TextView>(R.id.tvWorkerName).visibility =
                    if (itemData.status == "1") View.VISIBLE else View.GONE
                itemView.findViewById<TextView>(R.id.tvMaintenanceTimeTitle).visibility =
                    if (itemData.status == "1") View.VISIBLE else View.GONE
                itemView.findViewById<TextView>(R.id.tvMaintenanceTime).visibility =
                    if (itemData.status == "1") View.VISIBLE else View.GONE
                itemView.findViewById<TextView>(R.id.tvResultTitle).visibility =
                    if (itemData.status == "1") View.VISIBLE else View.GONE
                itemView.findViewById<TextView>(R.id.tvResult).visibility =
                    if (itemData.status == "1") View.VISIBLE else View.GONE
                itemView.findViewById<RecyclerView>(R.id.rvResultPhotos).visibility =
                    if (itemData.status == "1") View.VISIBLE else View.GONE
                itemView.findViewById<TextView>(R.id.tvWorkerName).text =
                    if (itemData.workerName?.isNotBlank() == true) itemData.workerName else "--"
                itemView.findViewById<TextView>(R.id.tvMaintenanceTime).text =
                    if (itemData.maintenanceTime?.isNotBlank() == true) itemData.maintenanceTime else "--"
                itemView.findViewById<TextView>(R.id.tvResult).text =
                    if (itemData.result?.isNotBlank() == true) itemData.result else "--"
                // As with the request photos, a null list clears the adapter, so a reused row does
                // not keep the previous record's result photos.
                itemData.resultPhotos?.let {
                    initMaintenanceResultRecordPhoto(
                        itemView.findViewById(R.id.rvResultPhotos),
                        it
                    )
                } ?: run { itemView.findViewById<RecyclerView>(R.id.rvResultPhotos).adapter = null }

            }
            .create()
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager =
            object : LinearLayoutManager(context) {

            }
        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
    }

    private fun initMaintenanceRecordPhoto(rv: RecyclerView, photos: List<MaintenancePhoto>) {
        // The cast requires photos to be an ArrayList at runtime. Any other List implementation
        // throws ClassCastException here.
        val mAdapter = BaseAdapter.Builder<MaintenancePhoto>()
            .setData(photos as ArrayList<MaintenancePhoto>)
            .setLayoutId(R.layout.item_maintenance_record_photo_fragment_maintenance_record)
            .addBindView { itemView: View, itemData: MaintenancePhoto, position: Int ->
                Glide.with(this).load(itemData.photo).into(itemView.findViewById(R.id.ivPhoto))
            }
            .create()
        // Vertical scrolling is turned off so the three-column grid lays out at full height inside
        // the outer list row instead of scrolling by itself.
        rv.layoutManager = object : GridLayoutManager(context, 3) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        rv.adapter = mAdapter
    }

    /**
     * Same as initMaintenanceRecordPhoto but for result photos. It uses the same item layout and
     * the same ArrayList cast rule.
     */
    private fun initMaintenanceResultRecordPhoto(
        rv: RecyclerView,
        photos: List<MaintenanceResultPhoto>
    ) {
        val mAdapter = BaseAdapter.Builder<MaintenanceResultPhoto>()
            .setData(photos as ArrayList<MaintenanceResultPhoto>)
            .setLayoutId(R.layout.item_maintenance_record_photo_fragment_maintenance_record)
            .addBindView { itemView: View, itemData: MaintenanceResultPhoto, position: Int ->
                Glide.with(this).load(itemData.photo).into(itemView.findViewById(R.id.ivPhoto))
            }
            .create()
        rv.layoutManager = object : GridLayoutManager(context, 3) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        rv.adapter = mAdapter
    }

    // Without a chosen device the records are requested for the logged-in user.
    private fun fetchMaintenanceRecordList() {
        if (deviceId == -1L) {
            // If there is no cached user or no pk, no event is set, so the request is skipped and
            // the spinners are left as they are.
            accountViewModel.cachedUserViewEntity.value?.pk?.let { userId ->
                viewModel.eventState = MaintenanceEventState.GetMaintenanceRecordListEvent(
                    null,
                    null,
                    userId,
                    null,
                    null,
                    null,
                    currentPageNum
                )
            }
        } else {
            // A device query passes deviceId in place of the user id, together with the current
            // page counter.
            viewModel.eventState = MaintenanceEventState.GetMaintenanceRecordListEvent(
                null,
                null,
                null,
                deviceId,
                null,
                null,
                currentPageNum
            )
        }
    }
}
