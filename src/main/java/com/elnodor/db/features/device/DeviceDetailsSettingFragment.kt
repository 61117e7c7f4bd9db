/*
 * A settings screen for one smart-home device. On each resume it reads the current home and device
 * ids from shared preferences, fetches the home's details from the SDK and keeps the matching
 * device in deviceBean. That bean then drives the name and filter labels, a firmware lookup that
 * only logs, and the offline-reminder switch. User actions (rename, reminder toggle, filter reset
 * and removal) all act on deviceBean and do nothing while it is null. Reset and removal first show
 * a confirmation dialog through uiCommunicationListener, and the dialog's proceed callback makes
 * the SDK call.
 */
package com.elnodor.db.features.device

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.appcompat.widget.SwitchCompat
import androidx.navigation.fragment.findNavController
import com.elnodor.db.R
import com.elnodor.db.common.displayToast
import com.elnodor.db.domain.datastate.AreYouSureCallBack
import com.elnodor.db.domain.datastate.MessageType
import com.elnodor.db.domain.datastate.StateMessage
import com.elnodor.db.domain.datastate.UIComponentType
import com.elnodor.db.features.main.account.BaseAccountFragment
import com.elnodor.db.utils.FastSharedPreferencesUtils
import com.elnodor.db.utils.TuyaDeviceUtils
import com.calverex.sdk.core.PluginManager
import com.calverex.smart.android.device.bean.UpgradeInfoBean
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback
import com.calverex.smart.home.sdk.callback.IThingResultCallback
import com.calverex.smart.interior.api.IThingDevicePlugin
import com.calverex.smart.sdk.api.IGetOtaInfoCallback
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.bean.DeviceBean

class DeviceDetailsSettingFragment : BaseAccountFragment(R.layout.fragment_device_details_setting) {

    /**
     * Set only by getDetails when a device in the home has a devId equal to currentDeviceId. It is
     * never cleared, so a reload that finds no match keeps the earlier device.
     */
    var deviceBean : DeviceBean? = null
    /**
     * Re-read from preferences by every initData call, before the home detail request is sent.
     */
    private var currentDeviceId : String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initUI()
        initListener()
    }

    override fun onResume() {
        super.onResume()

        // Reloading on every resume, rather than once in onViewCreated, lets the screen pick up
        // changes made on the rename screen when the user navigates back.
        initData()
    }

    private fun initUI() {
        requireView().findViewById<TextView>(R.id.tvTitle).text = "设备设置"
    }

    private fun initListener() {
        // Back finishes the whole host activity instead of popping a navigation destination.
        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            activity?.finish()
        }

        requireView().findViewById<LinearLayoutCompat>(R.id.llDeviceName).setOnClickListener {
            navRenameDevice()
        }

        requireView().findViewById<SwitchCompat>(R.id.scOfflineReminder).setOnClickListener {
            // By the time the click listener runs the switch has already toggled, so its new
            // checked state is sent; setOfflineReminderStatus flips it back if the request fails.
            setOfflineReminderStatus(requireView().findViewById<SwitchCompat>(R.id.scOfflineReminder).isChecked)
        }

        requireView().findViewById<LinearLayoutCompat>(R.id.llDeviceFilterLife).setOnClickListener {
            showFilterLifeDialog()
        }

        requireView().findViewById<TextView>(R.id.tvRemoveDevice).setOnClickListener {
            showRemoveDeviceDialog()
        }
    }

    /* ---------------------------------------------------------------------------------------------
    * ---- START -- Are You Sure Dialog Callback
    * -------------------------------------------------------------------------------------------*/
    val callbackRemoveDevice: AreYouSureCallBack = object: AreYouSureCallBack {
        override fun proceed() {
            // Runs only after the user confirms the dialog opened by showRemoveDeviceDialog.
            removeDevice()
        }

        override fun cancel() {

        }
    }

    val callbackFilterLife: AreYouSureCallBack = object: AreYouSureCallBack {
        override fun proceed() {
            // Returns silently if no device has been loaded yet, so confirming the reset then does
            // nothing.
            val devId = deviceBean?.devId ?: return
            TuyaDeviceUtils.setFilterReset(devId, true,object : TuyaDeviceUtils.OnListener {
                override fun onSuccess() {
                    // A successful reset re-runs initData, which fetches the home details again so
                    // the labels show the device's new values.
                    initData()
                    activity?.let {
                        it.displayToast("滤芯复位成功！")
                    }
                }

                override fun onError(code: String?, error: String?) {
                    activity?.let {
                        it.displayToast("滤芯复位失败！")
                    }
                }
            })
        }

        override fun cancel() {

        }
    }

    private fun showRemoveDeviceDialog() {
        // The dialog is shown by whatever implements uiCommunicationListener. If that listener is
        // null, nothing appears and removal can never start.
        uiCommunicationListener?.onUIMessageReceived(
            StateMessage(
                message = getString(R.string.are_you_sure_you_want_to_delete_the_device),
                uiComponentType = UIComponentType.AreYouSureDialog(callbackRemoveDevice),
                messageType = MessageType.NONE
            )
        )
    }

    private fun showFilterLifeDialog() {
        uiCommunicationListener?.onUIMessageReceived(
            StateMessage(
                message = getString(R.string.are_you_sure_you_want_to_reset_the_filter),
                uiComponentType = UIComponentType.AreYouSureDialog(callbackFilterLife),
                messageType = MessageType.NONE
            )
        )
    }
    /* ---------------------------------------------------------------------------------------------
    * ---- END -- Are You Sure Dialog Callback
    * -------------------------------------------------------------------------------------------*/

    fun initData() {
        val id = FastSharedPreferencesUtils.getLong("CURRENT_TUYA_HOME_ID")
        currentDeviceId = FastSharedPreferencesUtils.getString("CURRENT_TUYA_DEVICE_ID")
        // When the stored home id is -1, no request is made and the screen keeps its current
        // contents. A null device id lets the request run but matches no device.
        if (id != -1L) {
            getDetails(id)
        }
    }

    private fun getDetails(currentHomeId: Long) {
        val home =  ThingHomeSdk.newHomeInstance(currentHomeId)
        home.getHomeDetail(object : IThingHomeResultCallback {
            override fun onSuccess(bean: HomeBean) {
                // The whole list is scanned without stopping, so if several entries had the same
                // id the last one would win.
                bean.deviceList.forEach {
                    if (it.devId == currentDeviceId) {
                        deviceBean = it
                    }
                }
                // These three steps run in this order once deviceBean may have been set, and each
                // one checks deviceBean for null on its own.
                updateUI()
                getFirmwareInfo()
                getOfflineReminderStatus()
            }
            override fun onError(errorCode: String, errorMsg: String) {
                activity?.let { it.displayToast(errorMsg) }
            }
        })
    }
    private fun getFirmwareInfo() {
        deviceBean?.let {
            // Asks the OTA service for the device's local firmware entries. The result is only
            // written to the log, one entry at a time, and nothing on screen changes.
            val upgradeInstance = PluginManager.service(IThingDevicePlugin::class.java).newOTAServiceInstance(it.devId)
            upgradeInstance.getDeviceLocalFirmwareInfo(object : IGetOtaInfoCallback {
                override fun onSuccess(upgradeInfoBeans: List<UpgradeInfoBean>) {
                    Log.i("++++++","+++++++++upgradeInfoBeans+++"+upgradeInfoBeans)
                    for (bean in upgradeInfoBeans){
                        Log.i("++++++","++++++++++++++++++++++++++++")
                        Log.i("++++++","+++++++++upgradeStatus+++"+bean.upgradeStatus)
                        Log.i("++++++","+++++++++currentVersion+++"+bean.currentVersion)
                        Log.i("++++++","++++++++++++++++++++++++++++")
                    }
                }

                override fun onFailure(code: String, error: String) {
                    Log.i("+++","++++++onFailure+++"+error)
                }
            })
        }
    }
    private fun getOfflineReminderStatus(){
        deviceBean?.let {
            // The same devId is used both to create the device instance and as the call's
            // argument.
            ThingHomeSdk.newDeviceInstance(it.devId).getOfflineReminderStatus(it.devId, object : IThingResultCallback<Boolean> {
                override fun onSuccess(result: Boolean) {
                    // The view is null if the result arrives after the fragment's view has been
                    // destroyed, and the safe call then skips the update.
                    view?.findViewById<SwitchCompat>(R.id.scOfflineReminder)?.let { view ->
                        view.isChecked = result
                    }
                }
                override fun onError(errorCode: String, errorMessage: String) {
                    Log.i("++++","+++getOfflineReminderStatus++"+errorCode+"++"+errorMessage)
                }
            })
        }
    }

    /**
     * The closed parameter receives the switch's checked state exactly as it is after the click.
     */
    private fun setOfflineReminderStatus(closed: Boolean){
        deviceBean?.let {
            ThingHomeSdk.newDeviceInstance(it.devId).setOfflineReminderStatus(it.devId, closed, object : IResultCallback {
                override fun onSuccess() {
                    Log.i("++++","+++setOfflineReminderStatus++"+"onSuccess")
                }
                override fun onError(code: String, error: String) {
                    Log.i("++++","+++setOfflineReminderStatus++"+code+"++"+error)
                    // Returns the switch to its state before the click, so the UI shows the
                    // setting that is still on the device.
                    view?.findViewById<SwitchCompat>(R.id.scOfflineReminder)?.isChecked = !closed
                }
            })
        }
    }

    private fun updateUI() {
        deviceBean?.let {
            view?.findViewById<TextView>(R.id.tvDeviceName)?.let { view ->
                view.text = it.name
            }
        }

        // The name step above already handles null on its own; this guard keeps the filter parsing
        // and label from running without a device.
        if (deviceBean == null) return
        // A missing or non-numeric entry is logged as null.
        val filterLife = (deviceBean?.dps?.get("5")).toString().toIntOrNull()
        // filterLife and filterDays are only logged; the label below uses the raw value rather
        // than the parsed number.
        val filterDays = (deviceBean?.dps?.get("16")).toString().toIntOrNull()
        Log.i("++++","+++filterLife++"+filterLife+"++"+filterDays)

        view?.findViewById<TextView>(R.id.tvDeviceFilterLife)?.let { view ->
            view.text = (deviceBean?.dps?.get("16")).toString() + "天"
        }
    }

    private fun removeDevice() {
        deviceBean?.let {
            // On success the toast appears first and then the host activity finishes, so the
            // screen for the removed device closes. On failure only the SDK's error text is shown.
            ThingHomeSdk.newDeviceInstance(it.devId).removeDevice(object : IResultCallback {
                override fun onSuccess() {
                    activity?.let {
                        it.displayToast("设备移除成功！")
                    }

                    activity?.finish()
                }

                override fun onError(code: String?, error: String?) {
                    activity?.let {
                        it.displayToast(error)
                    }
                }
            })
        }
    }

    private fun navRenameDevice() {
        deviceBean?.let {
            // Writes the id under the same key that initData reads, together with the device name,
            // before navigating to the rename screen. Nothing happens while no device is loaded.
            FastSharedPreferencesUtils.setString("CURRENT_TUYA_DEVICE_ID",it.devId)
            FastSharedPreferencesUtils.setString("CURRENT_TUYA_DEVICE_NAME", it.name)
            findNavController().navigate(R.id.action_deviceDetailsSettingFragment_to_renameDeviceFragment)
        }
    }
}
