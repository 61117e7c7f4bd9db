/*
 * Shows the step that comes before Wi-Fi pairing and sets its title. The back icon returns to the
 * previous destination. The OK button moves forward to the connect screen, which starts pairing as
 * soon as it resumes.
 */
package com.elnodor.db.features.device

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.elnodor.db.R
import com.elnodor.db.features.main.account.BaseAccountFragment

class DeviceWifiResetFragment
    : BaseAccountFragment(R.layout.fragment_device_wifi_reset) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        initListener()
    }

    private fun initUI() {
        requireView().findViewById<TextView>(R.id.tvTitle).text = "重置设备"
    }

    private fun initListener() {
        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            findNavController().popBackStack()
        }
        requireView().findViewById<Button>(R.id.btnOK).setOnClickListener {
            navDeviceWifi()
        }
    }

    private fun navDeviceWifi() {
        // This action leads to DeviceWifiConnectFragment. Its onResume begins an attempt right
        // away, so arriving here is enough to start pairing.
        findNavController().navigate(R.id.action_deviceWifiResetFragment_to_deviceWifiConnectFragment)
    }
}
