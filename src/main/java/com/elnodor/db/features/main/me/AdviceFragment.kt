/*
 * Feedback screen: the user types advice and sends it by setting an event on the inherited
 * viewModel, then reacts to each data state that comes back. States go to the listener, and
 * success closes the screen and shows a toast. All setup reads the inflated view, so it runs from
 * onViewCreated.
 */
package com.elnodor.db.features.main.me

import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.elnodor.db.R
import com.elnodor.db.common.displayErrorDialog
import com.elnodor.db.common.displayToast
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.events.AdviceEventState
import com.elnodor.db.features.main.me.base.BaseAdviceFragment
import kotlinx.android.synthetic.main.fragment_advice.view.*

/**
 * 意见反馈页面
 */
class AdviceFragment: BaseAdviceFragment(R.layout.fragment_advice) {


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer binds to viewLifecycleOwner, which exists only once the view is created, so
        // it is set up here rather than earlier.
        initUI()
        initListener()
        subscribeObservers()
    }

    /**
     *  视图初始化
     */
    private fun initUI() {

        view!!.tvTitle.text = "意见反馈"
    }

    /**
     * 添加事件监听
     */
    private fun initListener() {
        view!!.ivBack.setOnClickListener {
            findNavController().popBackStack()
        }

        view!!.btSubmit.setOnClickListener {
            createAdvice()
        }
    }

    /**
     * 初始化observer
     */
    private fun subscribeObservers() {
        // 数据改变监听
        viewModel.dataState.observe(viewLifecycleOwner, Observer { dataState ->

            dataStateChangeListener?.onDataStateChangeListener(dataState)

            if (dataState is DataState.SUCCESS) {
                // The screen pops itself before the toast, so the toast appears over the previous
                // screen.
                findNavController().popBackStack()
                activity?.displayToast("提交成功！")

            } else if (dataState is DataState.LOADING) {
                dataStateChangeListener?.onDataStateChangeListener(dataState)
            }
        })
    }

    /**
     * 检验并传递参数
     */
    private fun createAdvice() {
        // isBlank also rejects text made only of whitespace, so such input shows an error dialog
        // and sends no event.
        if (view!!.etAdvice.text.toString().isBlank()) {
            activity?.displayErrorDialog("请输入意见内容！")
            return
        }
        // A submission is requested only by assigning eventState, and the raw text goes in
        // untrimmed.
        viewModel.eventState = AdviceEventState.CreateAdviceEvent(view!!.etAdvice.text.toString())
    }
}
