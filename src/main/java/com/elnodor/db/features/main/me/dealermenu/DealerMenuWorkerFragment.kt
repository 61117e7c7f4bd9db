/*
 * Shows a dealer's workers as a paged list with pull-to-refresh and load-more, plus a count badge
 * on the message icon. Each request sends two events to the view model: one page of workers for
 * the cached dealerId and currentPageNum, and a worker count. Both results come back through the
 * same dataState observer. The observer sets the badge from the count and appends rows to
 * workerList, which the adapter binds by reference. Tapping a row saves the worker's id in
 * preferences and then opens the worker info screen. Tapping the message icon opens the
 * pending-workers screen.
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
import com.elnodor.db.domain.model.WorkerInfo
import com.elnodor.db.domain.viewstate.WorkerViewState
import com.elnodor.db.events.WorkerEventState
import com.elnodor.db.features.main.me.base.BaseWorkerFragment
import com.elnodor.db.utils.FastSharedPreferencesUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * Takes viewModel, accountViewModel and dataStateChangeListener from BaseWorkerFragment.
 */
class DealerMenuWorkerFragment : BaseWorkerFragment(R.layout.fragment_list) {

    /**
     * 工人列表
     */
    private val workerList = ArrayList<WorkerInfo>()
    /**
     * Next page to request, 1-based; it is reset to 1 by initData and advanced only by a response
     * whose page count still covers it.
     */
    private var currentPageNum = 1
    private var mAdapter: BaseAdapter<WorkerInfo>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        initListener()
        subscribeObservers()
    }

    override fun onResume() {
        super.onResume()
        // Every resume clears the list and reloads from page 1, along with a fresh count.
        initData()
    }

    private fun initUI() {
        requireView().findViewById<TextView>(R.id.tvTitle).text = "工人管理"

        initWorkerList()

        // The message icon is hidden by the shared layout's default and is shown only on this
        // screen, where it leads to pending workers.
        requireView().findViewById<ImageView>(R.id.ivMessage).visibility = View.VISIBLE
    }

    private fun initData() {
        currentPageNum = 1
        workerList.clear()
        mAdapter?.notifyDataSetChanged()
        getWorkerList()
    }

    private fun initListener() {
        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            findNavController().popBackStack()
        }
        requireView().findViewById<ImageView>(R.id.ivMessage).setOnClickListener {
            navDealerMenuWorkerPending()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            initData()
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener {
            // Load-more repeats both requests, so the badge count is fetched again with each new
            // page.
            getWorkerList()
        }
    }

    private fun subscribeObservers() {
        viewModel.dataState.observe(viewLifecycleOwner, Observer { dataState ->
            // A failed request also ends the pull-to-refresh and load-more spinners.
            if (dataState is DataState.ERROR) requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).run { finishRefresh(false); finishLoadMore(false) }
            // Every state, error included, is also passed to the host listener when one is set.
            dataStateChangeListener?.onDataStateChangeListener(dataState)

            when (dataState) {
                is DataState.SUCCESS -> {
                    dataState.data?.getWorkerCountFields?.count?.count?.let {
                        // A count of 0 or no count leaves the badge untouched; it is never hidden
                        // here once it has been shown.
                        if (it > 0) {
                            requireView().findViewById<TextView>(R.id.tvMessageNum).text =
                                it.toString()
                            requireView().findViewById<TextView>(R.id.tvMessageNum).visibility =
                                View.VISIBLE
                        }
                    }


                    // The same success state is checked for both the count and the list, since
                    // both arrive through one observer.
                    dataState.data?.let {
                        // 工人列表
                        it.getWorkerListFields?.workerList?.let { workerList ->
                            if (currentPageNum <= workerList.pages!!) {
                                currentPageNum += 1
                                workerList.rows?.let { it1 -> this.workerList.addAll(it1) }
                            }
                            // Refreshing even when no rows were added lets the empty image and
                            // spinners update on a past-the-end page.
                            mAdapter?.notifyDataSetChanged()

                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                                .finishRefresh(true)
                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)
                                .finishLoadMore(true)
                            requireView().findViewById<ImageView>(R.id.ivEmptyData).visibility =
                                if (this.workerList.size > 0) View.GONE else View.VISIBLE
                        }
                    }
                }
            }
        })
    }

    private fun getWorkerList() {
        // Without a cached user or dealerId, neither event is sent.
        accountViewModel.cachedUserViewEntity.value?.dealerId?.let { dealerId ->
            viewModel.setEventState(
                WorkerEventState.GetWorkerListEvent(
                    dealerId,
                    1.toString(),
                    currentPageNum
                )
            )
            // The count event is sent with the same dealerId, right after the list request.
            viewModel.setEventState(
                WorkerEventState.GetWorkerCountEvent(
                    dealerId,
                    "0"
                )
            )
        }
    }

    private fun navDealerMenuWorkerPending() {
        findNavController().navigate(R.id.action_dealerMenuWorkerFragment_to_dealerMenuWorkerPendingFragment)
    }


    /**
     * Public so the item click lambda in the adapter can call it; the worker id must already be
     * saved before it runs.
     */
    fun navWorkerInfoFragment() {
        findNavController().navigate(R.id.action_dealerMenuWorkerFragment_to_workerInfoFragment)
    }

    private fun initWorkerList() {
        mAdapter = BaseAdapter.Builder<WorkerInfo>()
            .setData(workerList)//设置数据
            .setLayoutId(R.layout.item_fragment_dealer_menu_worker_pending)
            .addBindView { itemView, itemData, position ->
                itemView.findViewById<TextView>(R.id.tvWorkerName).text =
                    if (itemData.workerName.isNullOrBlank()) "未命名" else itemData.workerName
                itemView.findViewById<TextView>(R.id.tvContactNumber).text =
                    if (itemData.contactNumber.isNullOrBlank()) "未命名" else itemData.contactNumber
                itemView.findViewById<TextView>(R.id.tvEntryTime).text =
                    if (itemData.entryTime.isNullOrBlank()) "未命名" else itemData.entryTime
                itemView.findViewById<TextView>(R.id.tvHomeAdress).text =
                    if (itemData.homeAdress.isNullOrBlank()) "未命名" else itemData.homeAdress

                itemView.setOnClickListener {
                    // Rows without a workerId do not react to taps.
                    itemData.workerId?.let {
                        // The chosen id is written before navigating, so it is already in
                        // preferences when the worker info screen opens.
                        FastSharedPreferencesUtils.setLong("CHOICE_WORKER_ID", it)
                        navWorkerInfoFragment()
                    }
                }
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
}
