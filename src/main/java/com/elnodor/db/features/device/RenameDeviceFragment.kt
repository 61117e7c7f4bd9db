/*
 * Renames a device. initData reads the stored device id and name from FastSharedPreferencesUtils
 * and prefills the edit field. The save button passes the field's text to renameDevice on an
 * IThingDevice built by ThingHomeSdk. Blank input is rejected with a toast before any SDK call. On
 * success it toasts and pops back, and on error it shows the SDK's error text and stays on the
 * screen.
 */
package com.elnodor.db.features.device

import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.elnodor.db.R
import com.elnodor.db.common.displayToast
import com.elnodor.db.features.main.account.BaseAccountFragment
import com.elnodor.db.utils.FastSharedPreferencesUtils
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.api.IThingDevice

class RenameDeviceFragment : BaseAccountFragment(R.layout.fragment_rename_device) {
    /**
     * Filled from preferences in initData and read by upDeviceName to build the device instance.
     */
    private var currentDeviceId:String?=null
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        initListener()
    }

    private fun initUI() {
        requireView().findViewById<TextView>(R.id.tvTitle).text = "修改设备名称"
        requireView().findViewById<Button>(R.id.btnSave).visibility = View.VISIBLE
        initData()
    }

    private fun initData() {
        currentDeviceId = FastSharedPreferencesUtils.getString("CURRENT_TUYA_DEVICE_ID")
        // The apply block runs only when a name is stored; otherwise the field keeps its layout
        // content.
        val currentDeviceName = FastSharedPreferencesUtils.getString("CURRENT_TUYA_DEVICE_NAME")?.apply {
            requireView().findViewById<EditText>(R.id.etDeviceName)?.text = Editable.Factory.getInstance().newEditable(this)
        }
    }

    private fun initListener() {
        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            findNavController().popBackStack()
        }
        requireView().findViewById<Button>(R.id.btnSave).setOnClickListener {
            upDeviceName()
        }
    }

    private fun upDeviceName(){
        // isBlank also rejects whitespace-only input such as "   ", but the text sent below is not
        // trimmed, so " Lamp " is saved with its spaces.
        if (requireView().findViewById<EditText>(R.id.etDeviceName).text.toString().isBlank()){
            activity?.let {
                displayToast(it,"设备名称不能为空！")
            }
            return
        }
        // A fresh device instance is built on each save from the id loaded in initData.
        val mDevice: IThingDevice = ThingHomeSdk.newDeviceInstance(currentDeviceId)
        mDevice.renameDevice(requireView().findViewById<EditText>(R.id.etDeviceName).text.toString(), object : IResultCallback {
            override fun onError(code: String, error: String) {
                activity?.let {
                    // The SDK's error message is shown unchanged, and the screen stays open so the
                    // user can retry.
                    displayToast(it,error)
                }
            }
            override fun onSuccess() {
                activity?.let {
                    displayToast(it,"修改成功！")
                }
                // The callback can arrive after the view is gone, and this check keeps navigation
                // from running then.
                if (view != null) findNavController().popBackStack()
            }
        })
    }
}
