/*
 * Shows one worker's details and lets a chosen worker be deleted after a confirmation dialog. On
 * view creation it resolves the worker id, sends a details event to the view model, and observes
 * its data states. A success state carrying worker details fills the text and photo views. One
 * carrying a delete result with code 200 shows a toast and pops back. The id comes from fast
 * shared preferences under "CHOICE_WORKER_ID"; the delete control is made visible only when that
 * stored id is found.
 */
package com.elnodor.db.features.main.me

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.elnodor.db.R
import com.elnodor.db.common.displayToast
import com.elnodor.db.domain.datastate.AreYouSureCallBack
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.datastate.MessageType
import com.elnodor.db.domain.datastate.StateMessage
import com.elnodor.db.domain.datastate.UIComponentType
import com.elnodor.db.domain.model.WorkerInfo
import com.elnodor.db.events.WorkerEventState
import com.elnodor.db.features.main.me.base.BaseWorkerFragment
import com.elnodor.db.utils.FastSharedPreferencesUtils
import kotlinx.android.synthetic.main.fragment_worker_info.*

class WorkerInfoFragment :
    BaseWorkerFragment(R.layout.fragment_worker_info) {
    // -1 marks "no id yet"; initUI must set it before getDetails or deleteWorker send it to the
    // view model.
    private var workerId: Long = -1

    // Passed to the confirmation dialog: proceed sends the delete event, while cancel leaves
    // everything unchanged.
    val deleteWorkerCallBack: AreYouSureCallBack = object : AreYouSureCallBack {
        override fun proceed() {
            deleteWorker()
        }

        override fun cancel() {}
    }

    // initUI runs first because it sets workerId and sends the details request.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        initListener()
        subscribeObservers()

    }

    private fun initUI() {
        tvTitle.text = "工人信息"
        workerId = FastSharedPreferencesUtils.getLong("CHOICE_WORKER_ID")
        if (workerId != -1L) {
            tvDelete.visibility = View.VISIBLE
        } else {
            // With no stored choice, the signed-in account's own worker id is used; the !! throws
            // if the cached user or its workerId is null.
            workerId = accountViewModel.cachedUserViewEntity.value?.workerId!!
        }

        getDetails()

    }

    private fun initListener() {
        ivBack.setOnClickListener {
            findNavController().popBackStack()
        }

        tvDelete.setOnClickListener {
            showDeleteWorkerDialog()
        }

    }

    private fun subscribeObservers() {
        viewModel.dataState.observe(
            viewLifecycleOwner,
            { dataState ->
                dataStateChangeListener?.onDataStateChangeListener(dataState)
                // Every state is forwarded to the listener before success payloads are examined.
                if (dataState is DataState.SUCCESS) {
                    dataState.data?.getWorkerDetailsFields?.worker?.data?.let {
                        updateUI(it)
                    }

                    // Only code 200 counts as a completed delete; any other code leaves the screen
                    // open.
                    dataState.data?.deleteWorkerFields?.let {
                        if (it.code == 200) {
                            activity?.displayToast("删除成功！")
                            findNavController().popBackStack()
                        }
                    }

                }
            }
        )
    }

    /**
     * 删除工人前弹出确认对话框
     */
    private fun showDeleteWorkerDialog() {
        uiCommunicationListener?.onUIMessageReceived(
            StateMessage(
                "${getString(R.string.are_you_sure_you_want_to_delete_the_worker)}",
                UIComponentType.AreYouSureDialog(deleteWorkerCallBack),
                MessageType.NONE
            )
        )
    }

    private fun getDetails() {
        viewModel.setEventState(WorkerEventState.GetDetailsEvent(workerId = workerId))
    }

    private fun deleteWorker() {
        viewModel.setEventState(WorkerEventState.DeleteEvent(workerId = workerId))
    }

    private fun updateUI(workerInfo: WorkerInfo) {
        tvCompanyName.text = workerInfo.companyName
        tvEntryTime.text = workerInfo.entryTime
        tvWorkerName.text = workerInfo.workerName
        // Sex "1" shows 男; any other value, including null, shows 女.
        tvSex.text = if ("1" == workerInfo.sex) "男" else "女"
        tvIdCard.text = workerInfo.idCard
        tvContactNumber.text = workerInfo.contactNumber
        tvHomeAdress.text = workerInfo.homeAdress

        // Skipped when no context is attached; a null photo URL shows the fallback, and a failed
        // load shows the error image.
        context?.let {
            Glide.with(it)
                .load(workerInfo.photoFront)
                .error(R.mipmap.ic_img_load_error)
                .placeholder(R.mipmap.ic_log)
                .fallback(R.mipmap.ic_log)
                .into(ivIDCardFront)

            Glide.with(it)
                .load(workerInfo.photoReverse)
                .error(R.mipmap.ic_img_load_error)
                .placeholder(R.mipmap.ic_log)
                .fallback(R.mipmap.ic_log)
                .into(ivIDCardBack)
        }
    }

}
