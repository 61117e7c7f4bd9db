/*
 * Shows a pick list of a dealer's workers and closes after one is tapped, storing that worker's id
 * and name in shared preferences. Each resume asks the account view model for the cached account,
 * and a successful reply carrying a user stores it and reloads the list from page one. Worker
 * pages are requested with the cached user's dealerId and appended into one list that backs the
 * adapter, while the refresh layout drives reloads and further pages.
 */
package com.elnodor.db.features.main.me.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnodor.db.R
import com.elnodor.db.base.BaseActivity
import com.elnodor.db.base.BaseAdapter
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.WorkerInfo
import com.elnodor.db.events.AccountEventState
import com.elnodor.db.events.WorkerEventState
import com.elnodor.db.features.main.account.AccountViewModel
import com.elnodor.db.features.main.me.viewmodel.WorkerViewModel
import com.elnodor.db.utils.FastSharedPreferencesUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.koin.androidx.viewmodel.ext.android.getViewModel

class DealerMenuChooseWorkerActivity : BaseActivity(R.layout.activity_list) {
    private lateinit var viewModel: WorkerViewModel
    private lateinit var accountViewModel: AccountViewModel
    private var mAdapter: BaseAdapter<WorkerInfo>? = null
    /**
     * The adapter is given this same list, so rows are added or cleared here in place and then
     * shown with notifyDataSetChanged.
     */
    private val workerList = arrayListOf<WorkerInfo>()
    /**
     * The next page number to request; it only moves forward when a page is accepted.
     */
    private var currentPageNum = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both view models must be set before subscribeObservers runs, since it reads them at once
        // and lateinit would throw.
        accountViewModel = getViewModel()
        viewModel = getViewModel()
        initUI()
        initListener()
        subscribeObservers()
    }

    override fun onResume() {
        super.onResume()
        getCachedUser()
    }

    private fun initUI() {
        findViewById<TextView>(R.id.tvTitle).text = "选择员工"
        initWorkerList()
    }

    /**
     * If there is no cached token or account_pk, no event is sent, so no list load is started on
     * this resume.
     */
    private fun getCachedUser() {
        accountViewModel.cachedTokenViewEntity.value?.account_pk?.let {
            accountViewModel.setEventState(
                AccountEventState.GetAccountCacheEvent(it)
            )
        }
    }

    /**
     * The list is cleared and the adapter notified before fetching, so rows already loaded are not
     * shown twice after page one comes back.
     */
    private fun initData() {
        currentPageNum = 1
        workerList.clear()
        mAdapter?.notifyDataSetChanged()
        getWorkerList()
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }

        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnRefreshListener { initData() }
        findViewById<SmartRefreshLayout>(R.id.refreshLayout).setOnLoadMoreListener { getWorkerList() }
    }

    private fun subscribeObservers() {
        accountViewModel.dataState.observe(this, Observer { dataState ->
            onDataStateChangeListener(dataState)
            if (dataState is DataState.SUCCESS) {
                dataState.data?.let { data ->
                    data.user?.let {
                        accountViewModel.setAccountData(it)
                        // Every successful account reply with a user restarts the list from page
                        // one, so returning to this screen reloads it.
                        initData()
                    }
                }
            }
        })

        viewModel.dataState.observe(this, Observer { dataState ->
            // A failed request also ends the pull-to-refresh and load-more spinners.
            if (dataState is DataState.ERROR) findViewById<SmartRefreshLayout>(R.id.refreshLayout).run { finishRefresh(false); finishLoadMore(false) }
            onDataStateChangeListener(dataState)
            if (dataState is DataState.SUCCESS) {
                dataState.data?.let { data ->
                    data.getWorkerListFields?.workerList?.let {
                        // A page is appended only while the counter is within pages. For example,
                        // with pages = 3, pages 1 to 3 each add their rows and move the counter to
                        // 4. A later load-more then asks for page 4, adds nothing and only ends
                        // the spinners.
                        if (currentPageNum <= it.pages!!) {
                            currentPageNum++
                            it.rows?.let { it1 -> workerList.addAll(it1) }
                        }
                        mAdapter?.notifyDataSetChanged()

                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
                        findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)
                        // The empty-state image is set from the whole accumulated list, not from
                        // the page just received.
                        findViewById<ImageView>(R.id.ivEmptyData).isVisible = workerList.size <= 0
                    }
                }
            }
        })
    }

    private fun getWorkerList() {
        // The `?: return` leaves without any request when there is no cached user view or no
        // dealerId, so the refresh spinners are not finished on that path.
        val userView = accountViewModel.cachedUserViewEntity.value
        viewModel.setEventState(
            WorkerEventState.GetWorkerListEvent(
                userView?.dealerId ?: return,
                1.toString(),
                currentPageNum
            )
        )
    }

    private fun initWorkerList() {
        mAdapter = BaseAdapter.Builder<WorkerInfo>()
            .setData(workerList)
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

                // A row without a workerId ignores the tap and keeps the screen open. Otherwise
                // the id and name are saved before finish().
                itemView.setOnClickListener {
                    itemData.workerId?.let {
                        FastSharedPreferencesUtils.setLong("CHOICE_WORKER_ID", it)
                        FastSharedPreferencesUtils.setString(
                            "CHOICE_WORKER_NAME",
                            itemData.workerName
                        )
                        finish()
                    }
                }
            }
            .create()

        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = object : LinearLayoutManager(this) {}
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
    }

    /**
     * The progress bar is shown or hidden from the loading flag passed in by the base class.
     */
    override fun displayLoading(isLoading: Boolean) {
        findViewById<ProgressBar>(R.id.progress_bar).visibility = if (isLoading) View.VISIBLE else View.GONE
    }
}
