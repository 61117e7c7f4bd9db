/*
 * Shows one device of the current home and sends its controls back to that device. On each resume
 * the saved home and device ids are read, the home detail is fetched, and the matching device bean
 * is kept. updateUI then copies its data points into the widgets with filling set. The listeners,
 * attached once per view, redraw their own widget and send a command through TuyaDeviceUtils only
 * once a bean is present and no fill is running.
 */
package com.elnodor.db.features.device

import android.content.Context
import android.os.Bundle
import android.os.Vibrator
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import com.elnodor.db.R
import com.elnodor.db.common.displayToast
import com.elnodor.db.features.main.account.BaseAccountFragment
import com.elnodor.db.utils.FastSharedPreferencesUtils
import com.elnodor.db.utils.TuyaDeviceUtils
import com.king.view.arcseekbar.ArcSeekBar
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback
import com.calverex.smart.sdk.bean.DeviceBean

/**
 * Shows and controls one device from the current home, using its data points (dps): 1 power, 3
 * mode, 4 fan speed, 9 UV, 10 wet, 24 target temperature, 16 filter life.
 */
class DeviceDetailsFragment : BaseAccountFragment(R.layout.fragment_device_details) {

    /**
     * Set only when a device in the fetched home matches currentDeviceId; a bean from an earlier
     * load stays if a later load finds no match.
     */
    private var deviceBean: DeviceBean? = null

    /**
     * -1 means no temperature has been shown yet, so the first dial change does not vibrate.
     */
    private var currentTemperature=-1

    /**
     * Read again on every resume, so a device chosen elsewhere is picked up when this screen
     * returns.
     */
    private var currentDeviceId: String? =null

    /** True while updateUI fills the controls, so their listeners send nothing then. */
    private var filling = false

    /**
     * Views and listeners are set up once per view here, while the data is loaded in onResume so
     * it is fetched again each time the screen comes back, for example from the settings screen.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initUI()
        initListener()
    }

    private fun initUI() {
        requireView().findViewById<ImageView>(R.id.ivBarMore).isVisible=true
    }

    override fun onResume() {
        super.onResume()
        initData()
    }

    /**
     * A home id of -1 means no home is saved; the device is not loaded then and the controls keep
     * their layout defaults.
     */
    private fun initData() {
        val currentHomeId =
            FastSharedPreferencesUtils.getLong("CURRENT_TUYA_HOME_ID")
        currentDeviceId =FastSharedPreferencesUtils.getString("CURRENT_TUYA_DEVICE_ID")
        if (currentHomeId != -1L) {
            getDetails(currentHomeId)
        }
    }

    private fun getDetails(currentHomeId: Long) {
        // The home detail arrives later in a callback, so the fragment may have lost its view by
        // then.
        ThingHomeSdk.newHomeInstance(currentHomeId)
            .getHomeDetail(object : IThingHomeResultCallback {
                override fun onSuccess(bean: HomeBean) {
                    // map is used only for its side effect; if several devices share the id, the
                    // last one wins.
                    bean.deviceList.map {
                        if (it.devId==currentDeviceId){
                            deviceBean=it
                        }
                    }
                    // updateUI calls requireView, which throws once the view is gone, so a late
                    // reply is dropped.
                    if (view == null) return
                    updateUI()
                }

                override fun onError(errorCode: String, errorMsg: String) {
                    // Skipped if the fragment is no longer attached to an activity.
                    activity?.displayToast(errorMsg)

                }

            })
    }

    private fun updateUI(){
        if (deviceBean == null) return
        filling = true
        requireView().findViewById<TextView>(R.id.tvTitle).text=deviceBean?.name
        // The cast needs dp "1" to be present and Boolean. A missing value throws here.
        updateUIDeviceSwitch(deviceBean?.dps?.get("1") as Boolean)
        // The switch is checked when dp 1 is false, so checked means off; the listener below
        // inverts it back when sending.
        requireView().findViewById<SwitchCompat>(R.id.scDeviceSwitch).isChecked = !(deviceBean?.dps?.get("1") as Boolean)
        // the temperature bar starts at 16°; it shows and sets the target temperature, dp 24
        requireView().findViewById<ArcSeekBar>(R.id.sbDeviceTemperature).setProgress(deviceBean?.dps?.get("24")
            .toString().toInt()-16)

        // Maps stop, low, mind and high to 0 to 3. Any other value leaves the bar where it was.
        when(deviceBean?.dps?.get("4").toString()){
            "stop"->{
                requireView().findViewById<SeekBar>(R.id.sbDeviceFanSpeed).setProgress(0)
            }
            "low"->{
                requireView().findViewById<SeekBar>(R.id.sbDeviceFanSpeed).setProgress(1)
            }
            "mind"->{
                requireView().findViewById<SeekBar>(R.id.sbDeviceFanSpeed).setProgress(2)
            }
            "high"->{
                requireView().findViewById<SeekBar>(R.id.sbDeviceFanSpeed).setProgress(3)
            }
        }
        // Unknown or missing modes become 0, which turns all four mode buttons off and shows "--".
        when(deviceBean?.dps?.get("3").toString()){
            "hot"->{
                updateUIDeviceMode(1)
            }
            "cool"->{
                updateUIDeviceMode(2)
            }
            "TongFeng"->{
                updateUIDeviceMode(3)
            }
            "kuaisuchushi"->{
                updateUIDeviceMode(4)
            }
            else->{
                updateUIDeviceMode(0)
            }
        }
        // toBoolean is true only for the text "true" in any case, so a missing dp, which prints as
        // "null", counts as off.
        updateUIDeviceWet(deviceBean?.dps?.get("10").toString().toBoolean())
        updateUIDeviceUV(deviceBean?.dps?.get("9").toString().toBoolean())
        // Setting isChecked fires the switch listener only when the value changes. That listener
        // redraws the icon but sends nothing, because filling is still true.
        requireView().findViewById<SwitchCompat>(R.id.scDeviceWet).isChecked=deviceBean?.dps?.get("10").toString().toBoolean()
        requireView().findViewById<SwitchCompat>(R.id.scDeviceUV).isChecked=deviceBean?.dps?.get("9").toString().toBoolean()
        // Shows dp 16 as text with a unit suffix added.
        requireView().findViewById<TextView>(R.id.tvDeviceFilterLife).text=deviceBean?.dps?.get("16").toString()+"天"
        filling = false
    }

    /**
     * Only the background changes here; true shows the on image.
     */
    private fun updateUIDeviceSwitch(isChencked:Boolean) {
        requireView().findViewById<SwitchCompat>(R.id.scDeviceSwitch)
                .setBackgroundResource(if (isChencked) R.mipmap.ic_device_details_switch else R.mipmap.ic_device_details_switch_off)

    }
    /**
     * For modes 1 to 4, exactly one of the four mode buttons gets its on image and the label names
     * that mode. Any other value turns all four off.
     */
    private fun updateUIDeviceMode(mode:Int) {
        var modeValue:Boolean
        modeValue=if (mode==1) true else false
        requireView().findViewById<SwitchCompat>(R.id.scDeviceModeHot)
                .setBackgroundResource(if (modeValue) R.mipmap.ic_device_details_mode_hot else R.mipmap.ic_device_details_mode_hot_off)
        modeValue=if (mode==2) true else false
        requireView().findViewById<SwitchCompat>(R.id.scDeviceModeCool)
                .setBackgroundResource(if (modeValue) R.mipmap.ic_device_details_mode_cool else R.mipmap.ic_device_details_mode_cool_off)
        modeValue=if (mode==3) true else false
        requireView().findViewById<SwitchCompat>(R.id.scDeviceModeTongFeng)
                .setBackgroundResource(if (modeValue) R.mipmap.ic_device_details_mode_tongfeng else R.mipmap.ic_device_details_mode_tongfeng_off)
        modeValue=if (mode==4) true else false
        requireView().findViewById<SwitchCompat>(R.id.scDeviceChushi)
                .setBackgroundResource(if (modeValue) R.mipmap.ic_device_details_mode_chushi else R.mipmap.ic_device_details_mode_chushi_off)
        when(mode){
            1->requireView().findViewById<TextView>(R.id.tvDeviceMode).text="制热"
            2->requireView().findViewById<TextView>(R.id.tvDeviceMode).text="制冷"
            3->requireView().findViewById<TextView>(R.id.tvDeviceMode).text="通风"
            4->requireView().findViewById<TextView>(R.id.tvDeviceMode).text="除湿"
            else->requireView().findViewById<TextView>(R.id.tvDeviceMode).text="--"
        }

    }
    /**
     * The value label beside the wet switch is visible only while it is on.
     */
    private fun updateUIDeviceWet(isChencked:Boolean) {
        requireView().findViewById<SwitchCompat>(R.id.scDeviceWet)
                .setBackgroundResource(if (isChencked) R.mipmap.ic_device_details_mode_wet else R.mipmap.ic_device_details_mode_wet_off)

        requireView().findViewById<TextView>(R.id.tvDeviceModeWetValue).isVisible=isChencked

    }

    private fun updateUIDeviceUV(isChencked:Boolean) {
        requireView().findViewById<SwitchCompat>(R.id.scDeviceUV)
                .setBackgroundResource(if (isChencked) R.mipmap.ic_device_details_mode_uv else R.mipmap.ic_device_details_mode_uv_off)

        requireView().findViewById<TextView>(R.id.tvDeviceModeUVValue).isVisible=isChencked


    }


    /**
     * Called once per view from onViewCreated, after initUI.
     */
    private fun initListener() {
        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            // Back closes the whole activity instead of popping the navigation stack.
            activity?.finish()
        }
        requireView().findViewById<ImageView>(R.id.ivBarMore).setOnClickListener {
            navDeviceDetailsSetting()
        }

        // Every control below sends nothing while deviceBean is null, before the device has
        // loaded.
        requireView().findViewById<SwitchCompat>(R.id.scDeviceSwitch).setOnCheckedChangeListener { compoundButton, isChencked ->
            if (filling) return@setOnCheckedChangeListener
            // Inverted to match updateUI. Unchecking the switch draws the on image and sends power
            // on.
            updateUIDeviceSwitch(!isChencked)
          deviceBean?.devId?.let { TuyaDeviceUtils.setSwitch(it,!isChencked,null) }

        }

        requireView().findViewById<ArcSeekBar>(R.id.sbDeviceTemperature).setOnChangeListener(object :ArcSeekBar.OnChangeListener{
            override fun onStartTrackingTouch(isCanDrag: Boolean) {

            }

            override fun onProgressChanged(progress: Float, max: Float, fromUser: Boolean) {
                // The fraction is dropped. Example: progress 9.7 gives 25°.
                val temperature=(16+progress).toInt()
                // Vibrates for 40 ms only when the whole-degree value changes, so small drags
                // within one degree stay silent.
                if (currentTemperature!=-1&&currentTemperature!=temperature){
                    val vibrator=activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
                    vibrator.vibrate(40)
                }
                currentTemperature=temperature
                requireView().findViewById<TextView>(R.id.tvDeviceTemperature).text="${temperature}°"
                // Sends a command on every progress change except while updateUI fills the dial.
                if (!filling) deviceBean?.devId?.let { TuyaDeviceUtils.setTemperature(it,temperature,null) }
                // The seven markers light up in a row up to the current value. Example: 24° lights
                // 16, 18, 20 and 23 and leaves 26, 28 and 30 unlit.
                requireView().findViewById<View>(R.id.vTemperature16).setBackgroundResource(if (temperature>=16) R.drawable.bg_app_btn_select else
                    R.drawable.bg_default_radius)
                requireView().findViewById<View>(R.id.vTemperature18).setBackgroundResource(if (temperature>=18) R.drawable.bg_app_btn_select else
                    R.drawable.bg_default_radius)
                requireView().findViewById<View>(R.id.vTemperature20).setBackgroundResource(if (temperature>=20) R.drawable.bg_app_btn_select else
                    R.drawable.bg_default_radius)
                requireView().findViewById<View>(R.id.vTemperature23).setBackgroundResource(if (temperature>=23) R.drawable.bg_app_btn_select else
                    R.drawable.bg_default_radius)
                requireView().findViewById<View>(R.id.vTemperature26).setBackgroundResource(if (temperature>=26) R.drawable.bg_app_btn_select else
                    R.drawable.bg_default_radius)
                requireView().findViewById<View>(R.id.vTemperature28).setBackgroundResource(if (temperature>=28) R.drawable.bg_app_btn_select else
                    R.drawable.bg_default_radius)
                requireView().findViewById<View>(R.id.vTemperature30).setBackgroundResource(if (temperature>=30) R.drawable.bg_app_btn_select else
                    R.drawable.bg_default_radius)
            }

            override fun onStopTrackingTouch(isCanDrag: Boolean) {

            }

            override fun onSingleTapUp() {

            }
        })
        // The mode buttons do not check filling, since updateUI only sets their backgrounds. A
        // change in either direction picks and sends this mode, so tapping an already active
        // button sends it again.
        requireView().findViewById<SwitchCompat>(R.id.scDeviceModeHot).setOnCheckedChangeListener { compoundButton, isChencked ->
            updateUIDeviceMode(1)
            deviceBean?.devId?.let { TuyaDeviceUtils.setMode(it,"hot",null) }
        }
        requireView().findViewById<SwitchCompat>(R.id.scDeviceModeCool).setOnCheckedChangeListener { compoundButton, isChencked ->
            updateUIDeviceMode(2)
            deviceBean?.devId?.let { TuyaDeviceUtils.setMode(it,"cool",null) }
        }
        requireView().findViewById<SwitchCompat>(R.id.scDeviceModeTongFeng).setOnCheckedChangeListener { compoundButton, isChencked ->
            updateUIDeviceMode(3)
            deviceBean?.devId?.let { TuyaDeviceUtils.setMode(it,"TongFeng",null) }
        }
        requireView().findViewById<SwitchCompat>(R.id.scDeviceChushi).setOnCheckedChangeListener { compoundButton, isChencked ->
            updateUIDeviceMode(4)
            deviceBean?.devId?.let { TuyaDeviceUtils.setMode(it,"kuaisuchushi",null) }
        }
        // The icon and value label are redrawn before the filling check, so a fill by updateUI
        // also refreshes them; only user changes send.
        requireView().findViewById<SwitchCompat>(R.id.scDeviceWet).setOnCheckedChangeListener { compoundButton, isChencked ->
            updateUIDeviceWet(isChencked)
            if (filling) return@setOnCheckedChangeListener
            deviceBean?.devId?.let { TuyaDeviceUtils.setWet(it,isChencked,null) }
        }

        // Same order as the wet switch: redraw first, then send only outside a fill.
        requireView().findViewById<SwitchCompat>(R.id.scDeviceUV).setOnCheckedChangeListener { compoundButton, isChencked ->
                updateUIDeviceUV(isChencked)
            if (filling) return@setOnCheckedChangeListener
            deviceBean?.devId?.let { TuyaDeviceUtils.setUV(it,isChencked,null) }
         }

        requireView().findViewById<SeekBar>(R.id.sbDeviceFanSpeed).setOnSeekBarChangeListener(
            object :SeekBar.OnSeekBarChangeListener{
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // The label shows the raw step number with a suffix, even for a step that
                    // sends nothing.
                    requireView().findViewById<TextView>(R.id.tvDeviceFanSpeed).text="${progress}档"
                    // Uses the same four fan speed strings that updateUI reads back. A progress
                    // outside 0 to 3, or a fill by updateUI, updates the label but sends nothing.
                    if (filling) return
                    when(progress){
                        0-> deviceBean?.devId?.let { TuyaDeviceUtils.setFanSpeed(it,"stop",null) }
                        1-> deviceBean?.devId?.let { TuyaDeviceUtils.setFanSpeed(it,"low",null) }
                        2-> deviceBean?.devId?.let { TuyaDeviceUtils.setFanSpeed(it,"mind",null) }
                        3-> deviceBean?.devId?.let { TuyaDeviceUtils.setFanSpeed(it,"high",null) }
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {

                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {

                }
            }
            )

    }

    /**
     * When the user comes back from settings, onResume fetches the device again.
     */
    private fun navDeviceDetailsSetting() {
        findNavController().navigate(R.id.action_deviceDetailsFragment_to_deviceDetailsSettingFragment)
    }

    /**
     * Gives a 10 ms pulse through the activity's vibrator service.
     */
    private fun vibrate() {
        val vibrator=activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        vibrator.vibrate(10)
    }
}
