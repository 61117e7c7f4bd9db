/*
 * Lets the signed-in user delete their account after entering an SMS code. The verify-code button
 * sends a code to the cached phone number and starts a 60-second lockout. The delete button checks
 * the code's format, asks the home SDK to cancel the account, and on success posts
 * DeleteAccountEvent to the account view model. When a SUCCESS state carrying a user response
 * arrives, the observer closes the screen and shows the server message.
 */
package com.elnodor.db.features.main.me

import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.elnodor.db.R
import com.elnodor.db.common.displayToast
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.events.AccountEventState
import com.elnodor.db.features.main.account.BaseAccountFragment
import com.elnodor.db.model.UserView
import com.elnodor.db.utils.SendVerifyCodeUtils
import com.elnodor.db.utils.StringUtils
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.sdk.api.IResultCallback

class DeleteAccountFragment : BaseAccountFragment(R.layout.fragment_delete_account) {
    var userInfo: UserView?=null
    var totalTime = 60
    /**
     * The duration is fixed at construction from the initial totalTime, so the timer runs 60 000
     * ms with a tick each second. totalTime is a separate display counter that each tick
     * decrements, giving labels of 60 s, 59 s and so on.
     */
    val countDownTimer = object:CountDownTimer(totalTime * 1000.toLong(), 1000){
        override fun onFinish() {
            view?.findViewById<Button>(R.id.btnSendVerifyCode)?.isEnabled = true
            view?.findViewById<Button>(R.id.btnSendVerifyCode)?.text = "验证码"
            // Reset so the next start counts down from 60 again.
            totalTime = 60
        }

        override fun onTick(millisUntilFinished: Long) {
            view?.findViewById<Button>(R.id.btnSendVerifyCode)?.isEnabled = false
            view?.findViewById<Button>(R.id.btnSendVerifyCode)?.text = "${totalTime} s"
            totalTime--
        }

    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        initData()
        initListener()
        subscribeObservers()
    }


    private fun initUI(){
        view?.findViewById<TextView>(R.id.tvTitle)?.text = "注销账号"
    }

    private fun initData(){
        userInfo = viewModel.cachedUserViewEntity.value
        context?.let {
            Glide.with(it).load(userInfo?.headPicUrl).error(R.mipmap.ic_img_load_error).placeholder(
                R.mipmap.ic_log).fallback(R.mipmap.ic_log).into(view?.findViewById(R.id.ivAvatar)!!)
        }
        // Keeps the first three digits and the four digits after the seventh, so 13812345678 shows
        // as 138****5678.
        view?.findViewById<TextView>(R.id.tvPhone)?.text = "${userInfo?.phoneNumber?.take(3)}****${userInfo?.phoneNumber?.drop(7)?.take(4)}"
    }

    private fun initListener(){
        view?.findViewById<ImageView>(R.id.ivBack)?.setOnClickListener {
            findNavController().popBackStack()
        }
        view?.findViewById<Button>(R.id.btnSendVerifyCode)?.setOnClickListener {
            sendVerifyCode()
        }
        view?.findViewById<Button>(R.id.btnDelete)?.setOnClickListener {
            cancelTuyaAccount()
        }
    }

    private fun subscribeObservers(){
        viewModel.dataState.observe(viewLifecycleOwner, Observer { dataState->
            run {
                dataStateChangeListener?.onDataStateChangeListener(dataState)
                when(dataState){
                    is DataState.SUCCESS->{
                        dataState.data?.user?.let {response->
                            findNavController().popBackStack()
                            activity?.let {
                                displayToast(it, response.msg)
                            }
                        }
                    }
                }
            }
        })
    }

    private fun cancelTuyaAccount(){
        // Only the format of the entered code is checked here. If the check fails, a toast is
        // shown and the SDK is not called.
        if(!StringUtils.isVerifyCode(view?.findViewById<EditText>(R.id.etCode)?.text.toString())){
            activity?.let{
                displayToast(it, "请输入正确的短信验证码!")
            }
            return
        }
        ThingHomeSdk.getUserInstance().cancelAccount(object:IResultCallback{
            override fun onError(code: String?, error: String?) {
                activity?.let {
                    displayToast(it, error)
                }
            }

            // Server-side deletion runs only after the SDK call succeeds; an SDK error just shows
            // its message as a toast.
            override fun onSuccess() {
                // 在此调用您的服务器进行用户注销的业务逻辑
                cancelAccount()
            }

        })
    }

    private fun cancelAccount(){
        viewModel.setEventState(AccountEventState.DeleteAccountEvent)
    }

    private fun sendVerifyCode(){
        // The lockout starts before sending, and the send itself is skipped when no activity is
        // attached.
        countDownTimer.start()
        activity?.let {
            SendVerifyCodeUtils.sendToPhone(it, userInfo?.phoneNumber.toString(), "", "86", 8)
        }
    }

    override fun onStop() {
        super.onStop()
        // Cancelling stops further ticks. Calling onFinish directly then re-enables the button and
        // resets the counter, so the screen is usable when shown again.
        countDownTimer.cancel()
        countDownTimer.onFinish()
    }
}
