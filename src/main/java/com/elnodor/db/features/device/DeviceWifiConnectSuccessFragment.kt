/*
 * Shows the final screen after a device has been paired. It sets the title and makes both the back
 * icon and the OK button close the hosting activity.
 */
package com.elnodor.db.features.device

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.elnodor.db.R
import com.elnodor.db.features.main.account.BaseAccountFragment

class DeviceWifiConnectSuccessFragment
    : BaseAccountFragment(R.layout.fragment_device_wifi_connect_success) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        initListener()
    }

    private fun initUI() {
        requireView().findViewById<TextView>(R.id.tvTitle).text = "连接设备"
    }

    private fun initListener() {
        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            // Finishing the activity, instead of popping back, leaves the whole pairing flow at
            // once.
            activity?.finish()
        }
        requireView().findViewById<Button>(R.id.btnOK).setOnClickListener {
            activity?.finish()
        }
    }
}
