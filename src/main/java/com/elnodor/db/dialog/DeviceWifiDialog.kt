/*
 * Shows a custom-layout dialog with Wi-Fi name and password fields, and passes the entered values
 * to the listener when OK is pressed. Each call to showDialog builds a new dialog, and dismiss
 * closes the last one shown.
 */
package com.elnodor.db.dialog

import android.app.Activity
import android.content.Context
import android.net.wifi.WifiManager
import android.view.LayoutInflater
import android.widget.Button
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import com.elnodor.db.R
import com.elnodor.db.common.displayToast

/**
 * Asks for the Wi-Fi name and password the new device joins; the name is prefilled with the
 * network the phone is on, when it can be read.
 */
class DeviceWifiDialog(private val activity: Activity?, private val listener: OnCkListener) {

    interface OnCkListener {
        fun onOkList(wifiName: String, wifiPwd: String)
    }

    private var dialog: AlertDialog? = null

    fun showDialog() {
        // With no activity, nothing is built or shown.
        val activity = activity ?: return
        val view = LayoutInflater.from(activity).inflate(R.layout.dialog_device_wifi, null)
        val etWifiName = view.findViewById<EditText>(R.id.etWifiName)
        val etWifiPwd = view.findViewById<EditText>(R.id.etWifiPwd)
        val wifi = activity.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
        // Android reports the SSID wrapped in double quotes, which are trimmed here. UNKNOWN_SSID
        // comes back when the name can't be read, and the field then stays empty.
        val ssid = wifi?.connectionInfo?.ssid?.trim('"')
        if (!ssid.isNullOrBlank() && ssid != WifiManager.UNKNOWN_SSID) etWifiName.setText(ssid)
        view.findViewById<Button>(R.id.btnOK).setOnClickListener {
            val name = etWifiName.text.toString().trim()
            // Only the trimmed name is checked: an empty name shows a toast and keeps the dialog
            // open. The password may be empty and is passed as typed.
            if (name.isEmpty()) {
                activity.displayToast("请输入Wi-Fi名称")
            } else {
                dismiss()
                listener.onOkList(name, etWifiPwd.text.toString())
            }
        }
        dialog = AlertDialog.Builder(activity).setView(view).show()
    }

    fun dismiss() {
        dialog?.dismiss()
    }
}
