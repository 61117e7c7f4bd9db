/*
 * Runs the add-device entry screen. Tapping the product card checks fine location. If it is
 * granted, PermissionX requests coarse and fine location; otherwise an are-you-sure tip goes
 * through uiCommunicationListener, and its proceed makes the same request. When all are granted, a
 * Wi-Fi dialog collects a network name and password, stores them with FastSharedPreferencesUtils
 * and navigates to the Wi-Fi reset screen. The isShowDeviceWifiDialog flag lets onResume reopen
 * that dialog, and the single deviceWifiDialog reference is dismissed before a replacement is
 * built.
 */
package com.elnodor.db.features.device

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import com.elnodor.db.R
import com.elnodor.db.common.displayToast
import com.elnodor.db.dialog.DeviceWifiDialog
import com.elnodor.db.domain.datastate.AreYouSureCallBack
import com.elnodor.db.domain.datastate.MessageType
import com.elnodor.db.domain.datastate.StateMessage
import com.elnodor.db.domain.datastate.UIComponentType
import com.elnodor.db.features.main.account.BaseAccountFragment
import com.elnodor.db.utils.FastSharedPreferencesUtils
import com.permissionx.guolindev.PermissionX

class ProductFragment : BaseAccountFragment(R.layout.fragment_product) {
    /**
     * Set to true by the first showDeviceWifiDialog call and not cleared in this class, so each
     * later onResume with fine location granted reopens the dialog.
     */
    private var isShowDeviceWifiDialog: Boolean = false
    /**
     * Keeps the dialog currently shown so the next showDeviceWifiDialog call can dismiss it first.
     */
    private var deviceWifiDialog: DeviceWifiDialog? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        initListener()
    }

    private fun initUI() {
        requireView().findViewById<TextView>(R.id.tvTitle).text = "添加设备"
    }

    private fun initListener() {
        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            activity?.finish()
        }
        requireView().findViewById<CardView>(R.id.cvProduct).setOnClickListener {
            locationPermissionsTip()
        }
    }

    private fun locationPermissionsTip() {
        val it = context
        // A null context, such as after detaching, fails this check and falls through to the tip
        // dialog instead of requesting permissions.
        if (it != null && ContextCompat.checkSelfPermission(
                it,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            locationPermission()
        } else {
            uiCommunicationListener?.onUIMessageReceived(
                StateMessage(
                    getString(R.string.location_permissions_tip),
                    UIComponentType.AreYouSureDialog(locationPermissionsTipCallback),
                    MessageType.TIP
                )
            )
        }
    }

    private fun locationPermission() {
        PermissionX.init(this)
            .permissions(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            .request { allGranted, _, _ ->
                if (allGranted) {
                    showDeviceWifiDialog()
                } else {
                    activity?.let {
                        displayToast(it, "请授定位权限")
                    }
                }
            }
    }

    private val locationPermissionsTipCallback: AreYouSureCallBack = object : AreYouSureCallBack {
        override fun proceed() {
            locationPermission()
        }

        // Declining the tip does nothing: no permission request is made and the screen stays as it
        // is.
        override fun cancel() {}
    }

    private fun navDeviceWifiReset() {
        findNavController().navigate(R.id.action_productFragment_to_deviceWifiResetFragment)
    }

    override fun onResume() {
        super.onResume()
        context?.let {
            if (ContextCompat.checkSelfPermission(
                    it,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                // Without this flag, every resume with location already granted would pop the
                // dialog before the user ever tapped the card.
                if (isShowDeviceWifiDialog) {
                    showDeviceWifiDialog()
                }
            }
        }
    }

    private fun showDeviceWifiDialog() {
        isShowDeviceWifiDialog = true
        // Dismissing the old dialog first keeps repeated resumes from stacking several Wi-Fi
        // dialogs.
        deviceWifiDialog?.dismiss()
        deviceWifiDialog = DeviceWifiDialog(activity, object : DeviceWifiDialog.OnCkListener {
            override fun onOkList(wifiName: String, wifiPwd: String) {
                FastSharedPreferencesUtils.setString("CURRENT_WIFI_NAME", wifiName)
                // The password key is suffixed with the network name, so each network keeps its
                // own entry; for example, name "Home" is stored under "CURRENT_WIFI_PASSWORDHome".
                FastSharedPreferencesUtils.setString("CURRENT_WIFI_PASSWORD$wifiName", wifiPwd)
                navDeviceWifiReset()
            }
        })
        deviceWifiDialog?.showDialog()
    }
}
