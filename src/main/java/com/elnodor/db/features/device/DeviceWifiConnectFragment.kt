/*
 * Runs Wi-Fi pairing for a new device. The screen reads the current home id and the stored Wi-Fi
 * name and password, gets an activation token from ThingHomeSdk, starts an EZ-mode activator and
 * runs a 120-second countdown. When the activator reports a device, its product and device ids go
 * to the view model as a binding event. A SUCCESS data state then navigates to the success screen.
 * onResume starts an attempt each time the screen comes back, and onStop ends it by stopping the
 * activator and the timer.
 */
package com.elnodor.db.features.device

import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.elnodor.db.R
import com.elnodor.db.common.displayErrorDialog
import com.elnodor.db.common.displayInfoDialog
import com.elnodor.db.common.displayToast
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.events.DeviceEventState
import com.elnodor.db.features.main.me.base.BaseDeviceFragment
import com.elnodor.db.utils.FastSharedPreferencesUtils
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.builder.ActivatorBuilder
import com.calverex.smart.sdk.api.IThingActivator
import com.calverex.smart.sdk.api.IThingActivatorGetToken
import com.calverex.smart.sdk.api.IThingSmartActivatorListener
import com.calverex.smart.sdk.bean.DeviceBean
import com.calverex.smart.sdk.enums.ActivatorModelEnum

class DeviceWifiConnectFragment
    : BaseDeviceFragment(R.layout.fragment_device_wifi_connect) {
    // Holds the activator from the latest attempt so stopTuyaActivator can stop it before a retry
    // or when the screen stops.
    private var mTyActivator: IThingActivator? = null
    // Serves as both the activator timeout and the countdown shown on screen. Each timer tick
    // lowers it by one, and initTuyaActivator sets it back to 120.
    private var totalTime = 120
    // Stays null when no home is stored. In that case no token is requested and no binding event
    // is sent.
    private var homeId: Long? = null
    private var wifiName: String? = null
    private var wifiPwd: String? = null

    override fun onStop() {
        super.onStop()
        stopTuyaActivator()
        countDownTimer.cancel()
        // The attempt ends here, so the button is shown again for a retry on return.
        view?.findViewById<Button>(R.id.btnOK)?.visibility = View.VISIBLE
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        initData()
        initListener()
        subscribeObservers()
    }

    private fun initUI() {
        requireView().findViewById<TextView>(R.id.tvTitle).text = "连接设备"
    }

    private fun initData() {
        val homeIdTemp = FastSharedPreferencesUtils.getLong("CURRENT_TUYA_HOME_ID")
        // A stored value of -1 means no home has been saved yet.
        homeId = if (homeIdTemp == -1L) null else homeIdTemp
        wifiName = FastSharedPreferencesUtils.getString("CURRENT_WIFI_NAME")
        // The password is stored under a key that ends with the Wi-Fi name, so each network keeps
        // its own password.
        wifiPwd = FastSharedPreferencesUtils.getString("CURRENT_WIFI_PASSWORD$wifiName")
    }

    private fun initListener() {
        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            findNavController().popBackStack()
        }
        requireView().findViewById<Button>(R.id.btnOK).setOnClickListener {
            // Hiding the button blocks a second start while an attempt is running. Every failure
            // path shows it again.
            requireView().findViewById<Button>(R.id.btnOK).visibility = View.GONE
            addDeviceWifi()
        }
    }

    private fun subscribeObservers() {
        viewModel.dataState.observe(viewLifecycleOwner, Observer { dataState ->
            dataStateChangeListener?.onDataStateChangeListener(dataState)
            when (dataState) {
                is DataState.SUCCESS -> {
                    navDeviceWifiConnectSuccess()
                }
                is DataState.LOADING -> {
                    dataStateChangeListener?.onDataStateChangeListener(dataState)
                }
            }
        })
    }

    // Any running activator is stopped first, so pressing retry never leaves two activators
    // running at once.
    private fun addDeviceWifi() {
        stopTuyaActivator()
        getActivatorToken()
    }

    private fun getActivatorToken() {
        homeId?.let {
            ThingHomeSdk.getActivatorInstance().getActivatorToken(it, object: IThingActivatorGetToken {
                override fun onSuccess(token: String) {
                    // A token that arrives after the screen has left the resumed state is dropped,
                    // so no activator starts on a screen the user has left.
                    if (isResumed) initTuyaActivator(token)
                }

                override fun onFailure(errorCode: String, errorMsg: String) {
                    activity?.displayErrorDialog(errorMsg)
                    view?.findViewById<Button>(R.id.btnOK)?.visibility = View.VISIBLE
                }
            })
        }
    }

    private fun initTuyaActivator(token: String) {
        // A missing name or password ends the attempt before any activator is built and shows the
        // button again.
        wifiName?:run{
            activity?.displayToast("Wi-Fi 名称和密码不能为空！")
            view?.findViewById<Button>(R.id.btnOK)?.visibility = View.VISIBLE
            return
        }
        wifiPwd?:run {
            activity?.displayToast("Wi-Fi 名称和密码不能为空！")
            view?.findViewById<Button>(R.id.btnOK)?.visibility = View.VISIBLE
            return
        }
        totalTime = 120 // 120 seconds
        val builder = ActivatorBuilder()
            .setContext(context)
            .setSsid(wifiName)
            .setPassword(wifiPwd)
            .setActivatorModel(ActivatorModelEnum.THING_EZ)
            .setTimeOut(totalTime)
            .setToken(token)
            .setListener(activatorListener)
        mTyActivator = ThingHomeSdk.getActivatorInstance().newActivator(builder)
        mTyActivator?.start()
        // Cancelling before starting restarts the countdown from the full duration instead of
        // leaving an earlier run ticking.
        countDownTimer.cancel()
        countDownTimer.start()
    }

    private fun bindingDevice(tyProductId: String, tyDevId: String) {
        homeId?.let {
            // The view model handles the binding. Its SUCCESS state is what triggers the
            // navigation in subscribeObservers.
            viewModel.setEventState(DeviceEventState.BindingDeviceEvent(it, tyProductId, tyDevId, "2"))
        }
    }

    private fun navDeviceWifiConnectSuccess() {
        findNavController().navigate(R.id.action_deviceWifiConnectFragment_to_deviceWifiConnectSuccessFragment)
    }

    val activatorListener = object : IThingSmartActivatorListener {
        override fun onError(errorCode: String?, errorMsg: String?) {
            if (errorMsg != null) {
                // Only the exact message "out of time" gets the timeout dialog. Any other message
                // gets the general error dialog.
                when(errorMsg) {
                    "out of time" -> {
                        activity?.displayInfoDialog("连接超时")
                    }
                    else -> {
                        activity?.displayInfoDialog("连接错误")
                    }
                }
                requireView().findViewById<Button>(R.id.btnOK).visibility = View.VISIBLE
            }
        }

        override fun onActiveSuccess(devResp: DeviceBean?) {
            // A null device bean leaves the screen waiting, and the countdown keeps running.
            devResp?.let {
                bindingDevice(it.productId, it.devId)
            }
        }

        override fun onStep(step: String?, data: Any?) {
            Log.i("++++++++++", "++ITuyaSmartActivator+++++++onStep:++++$step+++$data")
        }
    }

    private fun stopTuyaActivator() {
        mTyActivator?.stop()
        mTyActivator?.onDestroy()
    }

    // The duration is fixed when the object is built: 1000 × 120 = 120000 ms, with one tick per
    // second.
    val countDownTimer = object :CountDownTimer(1000 * totalTime.toLong(), 1000){
        override fun onTick(millisUntilFinished: Long) {
            // For example, when totalTime is 118, i is 3. That shows vLoading0 and vLoading1 and
            // hides the other three. At i = 0 all five are shown.
            val i = totalTime % 5
            requireView().findViewById<View>(R.id.vLoading0).visibility = if (i < 5) View.VISIBLE else View.GONE
            requireView().findViewById<View>(R.id.vLoading1).visibility = if (i < 4) View.VISIBLE else View.GONE
            requireView().findViewById<View>(R.id.vLoading2).visibility = if (i < 3) View.VISIBLE else View.GONE
            requireView().findViewById<View>(R.id.vLoading3).visibility = if (i < 2) View.VISIBLE else View.GONE
            requireView().findViewById<View>(R.id.vLoading4).visibility = if (i < 1) View.VISIBLE else View.GONE
            requireView().findViewById<TextView>(R.id.tvTips).text = "正在连接设备 ${totalTime}s"
            totalTime--
        }

        override fun onFinish() {
            requireView().findViewById<TextView>(R.id.tvTips).text = "连接失败"
        }

    }

    // The attempt starts automatically on every resume, including the first one after
    // onViewCreated, so the user does not need to press the button.
    override fun onResume() {
        super.onResume()
        requireView().findViewById<Button>(R.id.btnOK).visibility = View.GONE
        addDeviceWifi()
    }
}
