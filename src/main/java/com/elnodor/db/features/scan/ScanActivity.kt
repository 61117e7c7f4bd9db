/*
 * Scans a QR code with a ZXingView and writes the decoded text to shared preferences under
 * "RESULT_SCAN_CODE", then closes. The screen that opened it reads the result from preferences,
 * not from an activity result. The camera and scan box start in `onStart` and the camera stops in
 * `onStop`, so it runs only while the screen is visible.
 */
package com.elnodor.db.features.scan

import android.os.Bundle
import cn.bingoogolapple.qrcode.core.QRCodeView
import cn.bingoogolapple.qrcode.zxing.ZXingView
import com.elnodor.db.R
import com.elnodor.db.base.BaseActivity
import com.elnodor.db.common.displayToast
import com.elnodor.db.utils.FastSharedPreferencesUtils

class ScanActivity : BaseActivity(R.layout.activity_scan), QRCodeView.Delegate {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        initUI()
    }

    override fun displayLoading(isLoading: Boolean) {}

    private fun initUI() {
        this.findViewById<ZXingView>(R.id.zxingView).setDelegate(this)
    }

    override fun onScanQRCodeSuccess(result: String?) {
        // A null result is ignored and scanning keeps going.
        if(result != null) {
            // Spotting stops before the result is stored, so a second decode cannot overwrite it.
            this.findViewById<ZXingView>(R.id.zxingView).stopSpot()
            FastSharedPreferencesUtils.setString("RESULT_SCAN_CODE", result)
            finish()
        }
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {}

    /**
     * If the camera cannot be opened, a toast is shown and the screen closes without storing
     * anything.
     */
    override fun onScanQRCodeOpenCameraError() {
        displayToast(this, "扫码失败！")
        this.findViewById<ZXingView>(R.id.zxingView).stopSpot()
        finish()
    }

    override fun onStart() {
        super.onStart()
        this.findViewById<ZXingView>(R.id.zxingView).startCamera()
        this.findViewById<ZXingView>(R.id.zxingView).startSpotAndShowRect()
    }

    override fun onStop() {
        super.onStop()
        this.findViewById<ZXingView>(R.id.zxingView).stopCamera()
    }
}
