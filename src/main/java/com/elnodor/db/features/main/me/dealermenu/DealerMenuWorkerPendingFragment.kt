/*
 * Shows a paged list of workers awaiting review for the signed-in user's dealer, with approve and
 * reject buttons on each row. Resuming the fragment or pulling to refresh resets paging and clears
 * the list. Loading more asks for the next page. Results come back through the observed view-model
 * data state. A list result appends rows and advances the page counter. An audit result with code
 * 200 shows a toast and reloads from page one. The adapter shares `workerList`, so every change to
 * it is followed by a `notifyDataSetChanged`.
 */
package com.elnodor.db.features.main.me.dealermenu

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnodor.db.R
import com.elnodor.db.base.BaseAdapter
import com.elnodor.db.common.displayToast
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.WorkerInfo
import com.elnodor.db.domain.viewstate.WorkerViewState
import com.elnodor.db.events.WorkerEventState
import com.elnodor.db.features.main.me.base.BaseWorkerFragment
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class DealerMenuWorkerPendingFragment : BaseWorkerFragment(R.layout.fragment_list) {

    /**
     * The adapter receives this same instance through `setData` and the code changes it in place,
     * so each `clear` or `addAll` must be followed by a notify call.
     */
    private val workerList: ArrayList<WorkerInfo> = ArrayList()

    /**
     * Holds the next page to request. It grows only when a response's page count is at least the
     * current value. For example, with pages = 3, three loads leave it at 4, and a further
     * load-more appends nothing.
     */
    private var currentPageNum = 1

    /**
     * Null until `initWorkerList` runs from `onViewCreated`, so calls on it use `?.`.
     */
    private var mAdapter: BaseAdapter<WorkerInfo>? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapter is built before listeners and observers are attached, so a state that is
        // delivered right away can already notify it.
        initUI()
        initListener()
        subscribeObservers()
    }

    override fun onResume() {
        super.onResume()

        // Runs on every return to the foreground, so the list always restarts from page one.
        initData()
    }

    private fun initUI() {
        requireView().findViewById<TextView>(R.id.tvTitle).text = "待处理"

        initWorkerList()
    }

    private fun initData() {
        // Resetting the counter and clearing the rows before the request makes the response fill
        // an empty list instead of duplicating rows already shown.
        currentPageNum = 1
        workerList.clear()
        mAdapter?.notifyDataSetChanged()

        getWorkerList()
    }

    private fun initListener() {
        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                findNavController().popBackStack()
            }
        })

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                initData()
            }
        })

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener(object : OnLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Unlike refresh, this keeps `currentPageNum`, so it requests the page after the
                // last one accepted.
                getWorkerList()
            }
        })
    }

    private fun subscribeObservers() {
        viewModel.dataState.observe(viewLifecycleOwner, object : Observer<DataState<WorkerViewState>?> {
            override fun onChanged(it: DataState<WorkerViewState>?) {
                // Every state is forwarded to the listener before this fragment handles it.
                dataStateChangeListener?.onDataStateChangeListener(it)
                // A failed request also ends the pull-to-refresh and load-more spinners.
                if (it is DataState.ERROR) requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).run { finishRefresh(false); finishLoadMore(false) }

                when (it) {
                    is DataState.SUCCESS -> {
                        // List responses and audit responses both arrive as SUCCESS. Each block
                        // checks for its own fields, so both could run on one state.
                        it.data?.getWorkerListFields?.workerList?.let { model ->
                            if (currentPageNum <= model.pages!!) {
                                currentPageNum++

                                model.rows?.let { list ->
                                    workerList.addAll(list)
                                }
                            }

                            // Runs even when the page is past the count, so a load-more beyond the
                            // last page still stops its spinner.
                            mAdapter?.notifyDataSetChanged()

                            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).apply {
                                finishRefresh(true)
                                finishLoadMore(true)
                            }

                            // Uses the whole accumulated list, so the empty image appears only
                            // when no page has produced any rows.
                            requireView().findViewById<ImageView>(R.id.ivEmptyData).visibility = if (workerList.size > 0) {
                                View.GONE
                            } else {
                                View.VISIBLE
                            }
                        }

                        // Only code 200 shows the message and reloads from page one. Any other
                        // code is left to the forwarded state above.
                        it.data?.auditWorkerFields?.baseModel?.let { model ->
                            if (model.code?.toInt() == 200) {
                                activity?.let { it1 ->
                                    it1.displayToast(model.msg)
                                }

                                initData()
                            }
                        }

                    }
                }
            }
        })
    }

    private fun getWorkerList() {
        // When there is no cached user or `dealerId`, no request is sent.
        accountViewModel.cachedUserViewEntity.value?.let {
            it.dealerId?.let { id ->
                viewModel.setEventState(WorkerEventState.GetWorkerListEvent(id.toLong(), "0", currentPageNum))
            }
        }
    }

    /**
     * Approve sends state "1" and reject sends "2", each with an empty third argument. The
     * observer above handles the outcome.
     */
    fun auditWorker(workerId: Long, state: String) {
        viewModel.setEventState(WorkerEventState.AuditWorkerEvent(workerId, state, ""))
    }

    private fun initWorkerList() {
        mAdapter = BaseAdapter.Builder<WorkerInfo>()
            .setData(workerList)
            .setLayoutId(R.layout.item_fragment_dealer_menu_worker_pending)
            .addBindView { itemView, itemData, position ->
                //布局样式中，找到对应控件去赋值
                itemView.findViewById<TextView>(R.id.tvWorkerName).text = if (itemData.workerName.isNullOrBlank()) "未命名" else itemData.workerName
                itemView.findViewById<TextView>(R.id.tvContactNumber).text = if (itemData.contactNumber.isNullOrBlank()) "未命名" else itemData.contactNumber
                itemView.findViewById<TextView>(R.id.tvEntryTime).text = if (itemData.entryTime.isNullOrBlank()) "未命名" else itemData.entryTime
                itemView.findViewById<TextView>(R.id.tvHomeAdress).text = if (itemData.homeAdress.isNullOrBlank()) "未命名" else itemData.homeAdress

                // Every bound row shows the approve/reject bar.
                itemView.findViewById<LinearLayoutCompat>(R.id.llPending).visibility = View.VISIBLE

                // Rows are recycled, so clearing the listeners first stops a row with a null
                // `workerId` from keeping a previous row's listener and auditing the wrong worker.
                itemView.findViewById<TextView>(R.id.tvOk).setOnClickListener(null)
                itemView.findViewById<TextView>(R.id.tvNo).setOnClickListener(null)
                itemData.workerId?.let { id ->
                    itemView.findViewById<TextView>(R.id.tvOk).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            auditWorker(id.toLong(), "1")

                        }
                    })
                    itemView.findViewById<TextView>(R.id.tvNo).setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {

                            auditWorker(id.toLong(), "2")
                        }
                    })
                }
            }
            .create()

        //设置recyclerView的样式（线性|网格|瀑布流）
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = object : LinearLayoutManager(context) {
        }

        requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
    }
}
