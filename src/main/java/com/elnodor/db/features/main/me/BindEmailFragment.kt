/*
 * Lets the user attach an email address to their account. The address is checked first, and a
 * request for a verification code starts a 60-second countdown that locks the send button. The
 * code is then sent to the home SDK to bind the address. A successful bind only posts an
 * account-update event to the shared viewModel. The screen closes later, when that viewModel's
 * dataState emits a SUCCESS carrying a user, which is also stored as the account data.
 */
package com.elnodor.db.features.main.me

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.elnodor.db.R
import com.elnodor.db.common.displayToast
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.events.AccountEventState
import com.elnodor.db.features.main.account.BaseAccountFragment
import com.elnodor.db.utils.SendVerifyCodeUtils
import com.elnodor.db.utils.StringUtils
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.sdk.api.IResultCallback
import kotlinx.android.synthetic.main.fragment_bind_email.view.*

class BindEmailFragment : BaseAccountFragment(R.layout.fragment_bind_email) {
    // Seconds left, shown on the button. onTick prints the value and then decrements it, and
    // onFinish puts it back to 60.
    var totalTime = 60
    // The duration is worked out once, when the field is set up: 1000 * 60 = 60000 ms, with a tick
    // every 1000 ms. Changing totalTime afterwards changes only the label, never the timer's
    // length.
    val countDownTimer: CountDownTimer = object : CountDownTimer((1000 * totalTime).toLong(), 1000) {
        override fun onFinish() {
            requireView().btnSendVerifyCode.isEnabled = true
            requireView().btnSendVerifyCode.text = "验证码"
            totalTime = 60
        }

        // The first tick shows "60 s", the next "59 s", and so on. The button is disabled on each
        // tick, so a code can't be requested again during the countdown.
        override fun onTick(millisUntilFinished: Long) {
            requireView().btnSendVerifyCode.isEnabled = false
            requireView().btnSendVerifyCode.text = "$totalTime s"
            totalTime--
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        initListener()
        subscribeObservers()
    }

    private fun initUI() {
        requireView().tvTitle.text = "绑定邮箱"
    }

    private fun subscribeObservers() {
        viewModel.dataState.observe(viewLifecycleOwner, Observer {
            dataStateChangeListener?.onDataStateChangeListener(it)
            when(it) {
                is DataState.SUCCESS -> {
                    val user = it.data?.user
                    // Only a SUCCESS that carries a user stores it and closes the screen. Other
                    // successes are just passed on to the listener above.
                    if (null != user) {
                        viewModel.setAccountData(user)
                        findNavController().popBackStack()
                    }
                }
            }
        })
    }

    private fun initListener() {
        requireView().ivBack.setOnClickListener { findNavController().popBackStack() }
        requireView().btnSendVerifyCode.setOnClickListener { sendVerifyCode() }
        requireView().btnBind.setOnClickListener { bindEmail() }
    }

    private fun sendVerifyCode() {
        // An invalid address returns here before the timer starts, so the send button stays
        // enabled.
        if (!StringUtils.isEmail(requireView().etEmail.text.toString())) {
            activity?.let { activity -> activity.displayToast("请输入正确的邮箱地址!") }
            return
        }
        countDownTimer.start()
        activity?.let {
            SendVerifyCodeUtils.sendToEmail(it, "86", requireView().etEmail.text.toString())
        }
    }

    private fun bindEmail() {
        if (!StringUtils.isEmail(requireView().etEmail.text.toString())) {
            activity?.let { activity -> activity.displayToast("请输入正确的邮箱地址!") }
            return
        }
        // A code shorter than 6 characters is rejected locally. A code of 6 or more characters is
        // sent exactly as typed.
        if (requireView().etCode.text.toString().length < 6) {
            activity?.let { activity -> activity.displayToast("请输入正确的验证码!") }
            return
        }
        val email = requireView().etEmail.text.toString()
        ThingHomeSdk.getUserInstance().bindEmail("86", email, requireView().etCode.text.toString(), ThingHomeSdk.getUserInstance().user!!.sid,
            object : IResultCallback {
                override fun onError(code: String?, error: String?) {
                    activity?.let { activity -> activity.displayToast(error) }
                }

                // Nothing navigates here. Closing the screen waits for the observer in
                // subscribeObservers to receive a user.
                override fun onSuccess() {
                    viewModel.setEventState(AccountEventState.UpdateAccountEvent(email, null, null, null))
                }
            })
    }

    override fun onStop() {
        super.onStop()
        // Cancelling alone would leave the button disabled with an old count. Calling onFinish
        // re-enables the button and resets totalTime, ready for the next visit.
        countDownTimer.cancel()
        countDownTimer.onFinish()
    }
}
