/*
 * Collects a device installation form, checks it and hands a create-device event to the view
 * model, then closes the screen when a success state arrives. The map and scan activities are
 * opened from here. Their address, coordinates and scanned code are read back from
 * FastSharedPreferencesUtils in onResume, which runs again when the user returns. The picked
 * purchase date lives in a field and is written to the screen by updateUI. Submission runs the
 * checks in order, stops at the first failure with a toast or dialog, and passes the same values
 * to both DeviceInfo and the event.
 */
package com.elnodor.db.features.main.me

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.datetime.datePicker
import com.elnodor.db.R
import com.elnodor.db.common.displayErrorDialog
import com.elnodor.db.common.displayToast
import com.elnodor.db.domain.datastate.AreYouSureCallBack
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.datastate.MessageType
import com.elnodor.db.domain.datastate.StateMessage
import com.elnodor.db.domain.datastate.UIComponentType
import com.elnodor.db.domain.model.DeviceInfo
import com.elnodor.db.domain.viewstate.CreateDeviceFields
import com.elnodor.db.events.DeviceEventState
import com.elnodor.db.features.main.me.base.BaseDeviceFragment
import com.elnodor.db.features.map.MapChoosePlaceActivity
import com.elnodor.db.features.scan.ScanActivity
import com.elnodor.db.utils.FastSharedPreferencesUtils
import com.elnodor.db.utils.StringUtils
import com.permissionx.guolindev.PermissionX
import java.text.SimpleDateFormat

class WorkerMenuInstallFragment : BaseDeviceFragment(R.layout.fragment_worker_menu_install) {

    /**
     * Passed to the are-you-sure dialog shown before location access. Proceed continues to the
     * permission request and map; cancel does nothing, so the dialog just closes.
     */
    private val locationPermissionsTipCallback = object : AreYouSureCallBack {
        override fun proceed() {
            toMapChoosePlace()
        }

        override fun cancel() {
        }

    }

    /**
     * Stays null until a date is picked and is passed on as is, so an unpicked date reaches
     * validation as null.
     */
    private var purchaseTime: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        initListener()
        // Listeners and observers need the inflated view, and the observer is bound to
        // viewLifecycleOwner, so all three run after super.onViewCreated.
        subscribeObservers()
    }

    private fun initUI() {
        requireView().findViewById<TextView>(R.id.tvTitle).text = "设备安装"
        requireView().findViewById<TextView>(R.id.tvAddress).setOnClickListener {
            locationPermissionsTip()
        }
    }

    private fun initListener() {
        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            findNavController().popBackStack()
        }
        requireView().findViewById<ImageView>(R.id.ivScanCode).setOnClickListener {
            checkPermission()
        }
        requireView().findViewById<TextView>(R.id.tvPurchaseTime).setOnClickListener {
            selectTime()
        }
        requireView().findViewById<Button>(R.id.btSubmit).setOnClickListener {
            createDevice()
        }
    }

    private fun subscribeObservers() {
        viewModel.dataState.observe(viewLifecycleOwner) { dataState ->
            dataStateChangeListener?.onDataStateChangeListener(dataState)

            // Any SUCCESS state, whatever its payload, pops this screen and shows the toast.
            if (dataState is DataState.SUCCESS<*>) {
                findNavController().popBackStack()
                activity?.displayToast("提交成功！")
            } else if (dataState is DataState.LOADING) {
                dataStateChangeListener?.onDataStateChangeListener(dataState)
            }
        }
    }

    /**
     * When fine location is already granted the tip is skipped. A null context makes the
     * comparison false, so the tip dialog is shown.
     */
    private fun locationPermissionsTip() {
        if (context?.let {
                ContextCompat.checkSelfPermission(it, Manifest.permission.ACCESS_FINE_LOCATION)
            } == PackageManager.PERMISSION_GRANTED) {
            toMapChoosePlace()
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

    private fun toMapChoosePlace() {
        // The map opens only if both coarse and fine location are granted. Any denial shows a
        // toast instead.
        PermissionX.init(this@WorkerMenuInstallFragment).permissions(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
        ).request { allGranted, _, _ ->
            if (allGranted) {
                startActivity(Intent(context, MapChoosePlaceActivity::class.java))
            } else {
                activity?.displayToast("请授定位权限")
            }
        }
    }

    private fun checkPermission() {
        // The scanner opens only when camera permission is granted. Its result is picked up later
        // in onResume.
        PermissionX.init(this@WorkerMenuInstallFragment).permissions(Manifest.permission.CAMERA)
            .request { allGranted, _, _ ->
                if (allGranted) {
                    startActivity(Intent(context, ScanActivity::class.java))
                } else {
                    activity?.displayToast("请授权相机权限")
                }
            }
    }

    private fun selectTime() {
        context?.let {
            MaterialDialog(it).show {
                datePicker { _, datetime ->
                    purchaseTime = SimpleDateFormat("yyyy-MM-dd").format(datetime.time)
                    updateUI()
                }
            }
        }
    }

    /**
     * Does nothing while no date is picked, so the field keeps its placeholder text and color.
     * onResume calls it too, so a picked date is written back onto a recreated view.
     */
    private fun updateUI() {
        purchaseTime?.let { t ->
            requireView().findViewById<TextView>(R.id.tvPurchaseTime).text = t
            context?.let {
                requireView().findViewById<TextView>(R.id.tvPurchaseTime)
                    .setTextColor(it.getColor(R.color.black))
            }
        }
    }

    private fun createDevice() {
        val mLongitude = (FastSharedPreferencesUtils.getString("SELECT_LOCATION_LONGITUDE"))?.toDouble()
        val mLatitude = (FastSharedPreferencesUtils.getString("SELECT_LOCATION_LATITUDE"))?.toDouble()

        val idCardNum = requireView().findViewById<EditText>(R.id.etPurchaserIDCard)
        // Each check stops at its first failure, so the user sees one message at a time. The ID
        // card is checked before the address fields.
        if (!StringUtils.isIDCard(idCardNum.text.toString())) {
            activity?.displayToast("请输入正确的身份证号")
            return
        }

        val addressAreaTV = requireView().findViewById<TextView>(R.id.tvAddress)
        val addressAreaStr = addressAreaTV.text.toString()
        // The address view still holds its placeholder text when no place has been applied from
        // preferences in onResume.
        if ("请选择地址" == addressAreaStr) {
            activity?.displayToast("请选择地址")
            return
        }

        val addressDetailET = requireView().findViewById<EditText>(R.id.etDetailedAddress)
        val addressDetail = addressDetailET.text.toString()
        if (addressDetail.isBlank()) {
            activity?.displayToast("请输入门牌号")
            return
        }

        val mDeviceTypeId = "vfakgcdymv544ccu"
        val mCode = requireView().findViewById<EditText>(R.id.etCode).text.toString()
        val mPurchaser = requireView().findViewById<EditText>(R.id.etPurchaser).text.toString()
        val mPurchaserIDCard = requireView().findViewById<EditText>(R.id.etPurchaserIDCard).text.toString()
        val mPurchaserPhone = requireView().findViewById<EditText>(R.id.etPurchaserPhone).text.toString()
        val mPurchaseTime = purchaseTime
        // Joins the chosen area and the typed detail with one space. For example, area "X
        // District" and detail "12" give "X District 12".
        val mSite = addressAreaTV.text.toString() + ' ' + addressDetailET.text.toString()
        val deviceType = "2"

        val deviceInfo = DeviceInfo(
            tyProductId = mDeviceTypeId,
            deviceCode = mCode,
            purchaser = mPurchaser,
            purchaserIDCard = mPurchaserIDCard,
            purchaserPhone = mPurchaserPhone,
            purchaseTime = mPurchaseTime,
            longitude = mLongitude,
            latitude = mLatitude,
            location = mSite,
            status = deviceType
        )
        // This is a second check over the assembled values. Anything other than
        // NewDeviceError.none() is shown in an error dialog, and nothing is submitted.
        val validDeviceError = CreateDeviceFields(deviceInfo).isValidForNewDevice()
        if (validDeviceError != CreateDeviceFields.NewDeviceError.none()) {
            activity?.displayErrorDialog(validDeviceError)
            return
        }
        // The event is set only when both the cached user and its workerDealerId are non-null.
        // Otherwise the method returns with no message. The outcome comes back through the
        // dataState observer in subscribeObservers.
        val userView = accountViewModel.cachedUserViewEntity.value
        if (userView != null) {
            userView.workerDealerId?.let { ownerPartyId ->
                viewModel.eventState = DeviceEventState.CreateDeviceEvent(
                    dealerId = ownerPartyId,
                    tyProductId = mDeviceTypeId,
                    deviceCode = mCode,
                    purchaser = mPurchaser,
                    purchaserIDCard = mPurchaserIDCard,
                    purchaserPhone = mPurchaserPhone,
                    purchaseTime = mPurchaseTime,
                    longitude = mLongitude,
                    latitude = mLatitude,
                    location = mSite,
                    status = deviceType
                )
            }
        }
    }

    /**
     * Runs when the user returns from MapChoosePlaceActivity or ScanActivity, which is when their
     * results in preferences are applied.
     */
    override fun onResume() {
        super.onResume()
        updateUI()

        // The address key is not removed after reading. The stored address is therefore reapplied
        // on every resume, even over a later placeholder.
        val mAddress = FastSharedPreferencesUtils.getString("SELECT_LOCATION_ADDRESS")
        if (mAddress != null) {
            requireView().findViewById<TextView>(R.id.tvAddress).text = mAddress
            context?.let {
                requireView().findViewById<TextView>(R.id.tvAddress)
                    .setTextColor(it.getColor(R.color.black))
            }
        }
        val mScanCode = FastSharedPreferencesUtils.getString("RESULT_SCAN_CODE")
        // A new scan result replaces whatever was typed in the code field, once.
        if (mScanCode != null) {
            FastSharedPreferencesUtils.removeValue("RESULT_SCAN_CODE")
            requireView().findViewById<EditText>(R.id.etCode)
                .setText(Editable.Factory.getInstance().newEditable(mScanCode))
        }
    }
}
