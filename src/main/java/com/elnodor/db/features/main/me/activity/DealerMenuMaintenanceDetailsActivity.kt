/*
 * Shows one maintenance order's details and lets a dealer assign a worker to it. On create, the
 * activity asks the account view model for the cached account, and when that observer sees a
 * successful user, initData reads the current record id from shared preferences and requests the
 * details. The second observer renders those details through updateUI. The worker id and name are
 * read back from shared preferences in onResume, after returning from the worker chooser.
 * Submitting shows a confirm dialog whose proceed callback sends the update event, and a response
 * code of 200 closes the screen.
 */
package com.elnodor.db.features.main.me.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager

import com.bumptech.glide.Glide
import com.elnodor.db.R
import com.elnodor.db.base.BaseActivity
import com.elnodor.db.base.BaseAdapter
import com.elnodor.db.common.displayToast
import com.elnodor.db.domain.datastate.AreYouSureCallBack
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.datastate.MessageType
import com.elnodor.db.domain.datastate.StateMessage
import com.elnodor.db.domain.datastate.UIComponentType
import com.elnodor.db.domain.model.MaintenanceInfo
import com.elnodor.db.domain.model.MaintenancePhoto
import com.elnodor.db.events.AccountEventState
import com.elnodor.db.events.MaintenanceEventState
import com.elnodor.db.features.main.account.AccountViewModel
import com.elnodor.db.features.main.me.viewmodel.MaintenanceViewModel
import com.elnodor.db.utils.FastSharedPreferencesUtils

import kotlinx.android.synthetic.main.activity_dealer_menu_maintenance_details.*

import org.koin.androidx.viewmodel.ext.android.getViewModel

class DealerMenuMaintenanceDetailsActivity : BaseActivity(R.layout.activity_dealer_menu_maintenance_details) {
    private lateinit var accountViewModel: AccountViewModel
    private lateinit var viewModel: MaintenanceViewModel

    /**
     * -1 means "no record", and both getMaintenanceDetails and showCompleteMaintenanceDialog stop
     * while it still holds that value.
     */
    private var maintenanceRecordId = -1L
    private var workerId = -1L
    /**
     * When non-blank, this name wins over the server's worker name in updateUI, so a reload of the
     * details does not hide a worker picked locally.
     */
    private var workerName: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        accountViewModel = getViewModel<AccountViewModel>()
        viewModel = getViewModel<MaintenanceViewModel>()
        initUI()
        // If there is no cached token or no account_pk, no event is sent, the account observer
        // never reaches initData, and no details are loaded.
        loadCachedAccount()
        initListener()
        subscribeObservers()
    }
    private fun loadCachedAccount() {
        val tokenView = accountViewModel.cachedTokenViewEntity.value
        tokenView?.account_pk?.let { pk ->
            accountViewModel.setEventState(AccountEventState.GetAccountCacheEvent(pk))
        }
    }
    private fun initUI() {
        tvTitle.text = "维修单详情"
    }
    /**
     * Called only from the account observer after a success that carries a user, so the details
     * are fetched again on each such success.
     */
    private fun initData() {
        maintenanceRecordId = FastSharedPreferencesUtils.getLong("CURRENT_MAINTENANCE_RECORD_ID")
        getMaintenanceDetails()
    }
    private fun getMaintenanceDetails() {
        if (maintenanceRecordId == -1L)
            return
        viewModel.setEventState(MaintenanceEventState.GetMaintenanceDetailsEvent(maintenanceRecordId))
    }
    private fun updateMaintenance() {
        // Sends the worker id last read in onResume; showCompleteMaintenanceDialog has already
        // rejected -1 for both ids before this can run.
        viewModel.setEventState(MaintenanceEventState.UpdateMaintenanceEvent(
            maintenanceRecordId,
            workerId))
    }
    private fun initListener() {
        ivBack.setOnClickListener {
            finish()
        }
        tvWorkerName.setOnClickListener {
            navDealerMenuChooseWorker()
        }
        ivWorkerName.setOnClickListener {
            navDealerMenuChooseWorker()
        }
        btSubmit.setOnClickListener {
            showCompleteMaintenanceDialog()
        }
    }
    private fun showCompleteMaintenanceDialog() {
        if (maintenanceRecordId == -1L) {
            displayToast("维修单ID不能为空!")
            return
        }
        if (workerId == -1L) {
            displayToast("请选择员工!")
            return
        }
        // Only proceed in callbackCompleteMaintenance leads to the update request; cancel leaves
        // every value as it was.
        onUIMessageReceived(
            StateMessage(
                getString(R.string.are_you_sure_you_want_to_distribution_maintenance),
                UIComponentType.AreYouSureDialog(callbackCompleteMaintenance),
                MessageType.NONE
            )
        )
    }
    val callbackCompleteMaintenance = object : AreYouSureCallBack {
        override fun proceed() {
            updateMaintenance()
        }
        override fun cancel() {
            // do nothing
        }
    }
    private fun subscribeObservers() {
        accountViewModel.dataState.observe(
            this,
            Observer { dataState ->
                onDataStateChangeListener(dataState)
                // onDataStateChangeListener sees every state first; only a success carrying a user
                // goes on to load the details.
                if (dataState is DataState.SUCCESS) {
                    dataState.data
                        ?.user
                        ?.let { userData ->
                            accountViewModel.setAccountData(userData)
                            initData()
                        }
                }
            })
        viewModel.dataState.observe(
            this,
            Observer { dataState ->
                onDataStateChangeListener(dataState)
                // The same success object is checked for both the details fields and the update
                // fields, so one handler serves both requests.
                if (dataState is DataState.SUCCESS) {
                    dataState.data
                        ?.getMaintenanceDetailsFields
                        ?.maintenance
                        ?.data
                        ?.let { maintenanceInfo ->
                            updateUI(maintenanceInfo)
                        }
                    dataState.data
                        ?.updateMaintenanceFields
                        ?.baseModel
                        ?.let {
                            // Any other code leaves the screen open and shows no toast from here.
                            if (it.code == 200) {
                                displayToast("分配成功！")
                                finish()
                            }
                        }
                }
            })
    }
    private fun updateUI(maintenanceInfo: MaintenanceInfo) {
        tvType.text = if (maintenanceInfo.type.isNullOrBlank()) {
            "--"
        } else {
            // A type of "0" gets the filter-replacement label; any other non-blank value, such as
            // "1" or "7", gets the device-fault label.
            if ("0" == maintenanceInfo.type) "更换滤网" else "设备故障"
        }
        // The status counts as assigned whenever the server's worker name is non-blank, and only
        // in that case is the highlight colour applied below.
        tvWorkerStatus.text = if (maintenanceInfo.workerName.isNullOrBlank()) {
            "未分配"
        } else {
            "已分配"
        }
        if (maintenanceInfo.workerName.isNullOrBlank().not()) {
            tvWorkerStatus.setTextColor(getColor(R.color.bg_select))
        }
        // Precedence runs local choice, then server name, then "--"; for example, with no local
        // name and an empty server name, the label shows "--".
        tvWorkerName.text = if (workerName.isNullOrBlank()) {
            if (maintenanceInfo.workerName.isNullOrEmpty()) "--" else maintenanceInfo.workerName
        } else {
            workerName
        }
        tvContactName.text = if (maintenanceInfo.contactName.isNullOrEmpty()) {
            "--"
        } else {
            maintenanceInfo.contactName
        }
        tvContactNumber.text = if (maintenanceInfo.contactNumber.isNullOrEmpty()) {
            "--"
        } else {
            maintenanceInfo.contactNumber
        }
        tvMaintenanceName.text = if (maintenanceInfo.maintenanceName.isNullOrEmpty()) {
            "--"
        } else {
            maintenanceInfo.maintenanceName
        }
        tvApplicationTime.text = if (maintenanceInfo.applicationTime.isNullOrEmpty()) {
            "--"
        } else {
            maintenanceInfo.applicationTime
        }
        tvToHomeTime.text = if (maintenanceInfo.toHomeTime.isNullOrEmpty()) {
            "--"
        } else {
            maintenanceInfo.toHomeTime
        }
        tvHomeAdress.text = if (maintenanceInfo.homeAdress.isNullOrEmpty()) {
            "--"
        } else {
            maintenanceInfo.homeAdress
        }
        tvRemark.text = if (maintenanceInfo.remark.isNullOrEmpty()) {
            "--"
        } else {
            maintenanceInfo.remark
        }
        // A null photo list leaves the grid untouched, while an empty list still gets an adapter
        // with no items.
        maintenanceInfo.photos?.let {
            initMaintenanceRecordPhoto(it)
        }
    }
    private fun initMaintenanceRecordPhoto(photos: List<MaintenancePhoto>) {
        val mAdapter = BaseAdapter
            .Builder<MaintenancePhoto>()
            .setData(photos as ArrayList<MaintenancePhoto>)
            .setLayoutId(R.layout.item_maintenance_record_photo_fragment_maintenance_record)
            .addBindView { itemView, itemData, position ->
                Glide.with(this)
                    .load(itemData.photo)
                    .into(itemView.findViewById<ImageView>(R.id.ivPhoto))
            }.create()
        // Three columns, with vertical scrolling turned off so the grid does not scroll on its own
        // inside the page.
        rvPhotos.layoutManager = object : GridLayoutManager(this, 3) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        rvPhotos.adapter = mAdapter
    }
    private fun navDealerMenuChooseWorker() {
        val intent = Intent(this, DealerMenuChooseWorkerActivity::class.java)
        // Started without a result callback; the chosen worker reaches this screen through the
        // preference values read in onResume.
        startActivity(intent)
    }
    override fun onResume() {
        super.onResume()
        // Also runs on the first show right after onCreate, so values already stored are picked up
        // before any choice is made on this screen.
        workerId = FastSharedPreferencesUtils.getLong("CHOICE_WORKER_ID")
        workerName = FastSharedPreferencesUtils.getString("CHOICE_WORKER_NAME")
        // Only null is checked here, so a blank stored name still replaces the label, whereas
        // updateUI would fall back to the server name for it.
        if (workerName != null) {
            tvWorkerName.text = workerName
        }
    }
    override fun displayLoading(isLoading: Boolean) {
        // GONE also frees the bar's layout space while no load is running.
        progress_bar.visibility = if (isLoading) View.VISIBLE else View.GONE
    }
}
