/*
 * A worker closes out a maintenance order from this screen by naming a device, attaching up to six
 * photos and writing a result. A device code is either typed or scanned: ScanActivity leaves it in
 * shared preferences, onResume copies it into etCode, and the TextWatcher then asks
 * deviceViewModel for the device's details. Each tapped photo slot leads to a gallery pick, then a
 * crop, then an upload through fileViewModel, whose URL is written back into the tapped slot.
 * Submitting shows a confirmation dialog. updateMaintenance then checks the order id, device id
 * and result text before sending the update to viewModel, and a successful update pops the screen.
 */
package com.elnodor.db.features.main.me

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.net.toFile
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.elnodor.db.R
import com.elnodor.db.base.BaseAdapter
import com.elnodor.db.common.displayToast
import com.elnodor.db.domain.datastate.AreYouSureCallBack
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.datastate.MessageType
import com.elnodor.db.domain.datastate.StateMessage
import com.elnodor.db.domain.datastate.UIComponentType
import com.elnodor.db.domain.model.DeviceInfo
import com.elnodor.db.domain.model.MaintenanceResultPhoto
import com.elnodor.db.events.DeviceEventState
import com.elnodor.db.events.FileEventState
import com.elnodor.db.events.MaintenanceEventState
import com.elnodor.db.features.main.me.base.BaseMaintenanceFragment
import com.elnodor.db.features.scan.ScanActivity
import com.elnodor.db.utils.FastSharedPreferencesUtils
import com.elnodor.db.utils.TimeUtils
import com.permissionx.guolindev.PermissionX
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView

class WorkerMenuMaintenanceFragment : BaseMaintenanceFragment(R.layout.fragment_worker_menu_maintenance) {

    /**
     * Index into imgUrlList of the slot last tapped; the upload observer writes the returned URL
     * at this index, so it must still point at that slot when the upload finishes.
     */
    var clickPhotoPosition = 0
    /**
     * Photo slots shown in the grid: an empty string is the add-photo placeholder, and any other
     * entry is an uploaded URL.
     */
    val imgUrlList = ArrayList<String>()
    /**
     * Rebuilt from imgUrlList on every submit, so photos from an earlier attempt are not sent
     * twice.
     */
    private val photoList = ArrayList<MaintenanceResultPhoto>()

    /**
     * -1 means no order is known; updateMaintenance refuses to submit while it stays -1.
     */
    private var currentOrderId: Long = -1

    /**
     * Set only from a successful device lookup and reset to -1 whenever a new code is looked up,
     * so a device that no longer matches the typed code cannot be submitted.
     */
    private var deviceId: Long = -1

    /**
     * Passed to the confirmation dialog: proceed runs the submit checks, and cancel leaves
     * everything unchanged.
     */
    val callbackCompleteMaintenance: AreYouSureCallBack = object : AreYouSureCallBack {
        override fun proceed() {
            updateMaintenance()
        }

        override fun cancel() {
        }
    }

    /**
     * Order matters: initUI adds the placeholder before the photo adapter is built, and the
     * observers are attached once the views they update exist.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        initData()
        initListener()
        subscribeObservers()
    }

    private fun initUI() {
        requireView().findViewById<TextView>(R.id.tvTitle).text = "设备维修"
        // Keeps one tappable placeholder in the grid, while the size check avoids adding a second
        // one when the view is rebuilt but the list has kept its entries.
        if (imgUrlList.size == 0) {
            imgUrlList.add("")
        }
        initPhoto()
    }

    private fun initData() {
        currentOrderId = FastSharedPreferencesUtils.getLong("CURRENT_MAINTENANCE_RECORD_ID")
    }

    private fun initListener() {
        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            findNavController().popBackStack()
        }
        requireView().findViewById<EditText>(R.id.etCode).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Clearing the field starts no lookup, so deviceId keeps whatever the last lookup
                // set.
                if (!s.isNullOrEmpty()) {
                    getDeviceDetails(s.toString())
                }
            }
        })
        // The scan result does not come back through this listener; onResume reads it from shared
        // preferences.
        requireView().findViewById<ImageView>(R.id.ivScanCode).setOnClickListener {
            checkPermission()
        }
        requireView().findViewById<Button>(R.id.btSubmit).setOnClickListener {
            showCompleteMaintenanceDialog()
        }
    }

    private fun showCompleteMaintenanceDialog() {
        uiCommunicationListener?.onUIMessageReceived(
            StateMessage(
                getString(R.string.are_you_sure_you_want_to_complete_maintenance),
                UIComponentType.AreYouSureDialog(callbackCompleteMaintenance),
                MessageType.NONE,
            ),
        )
    }

    private fun subscribeObservers() {
        fileViewModel.dataState.observe(viewLifecycleOwner, Observer { dataState ->
            dataStateChangeListener?.onDataStateChangeListener(dataState)
            if (dataState is DataState.SUCCESS) {
                // The uploaded URL fills the slot that was tapped. A new placeholder is added
                // while there are fewer than six entries and no empty slot is left; with six, the
                // grid holds six photos and no empty slot.
                dataState.data?.uploadFile?.url?.let { url ->
                    imgUrlList[clickPhotoPosition] = url
                    if (imgUrlList.size < 6 && !imgUrlList.contains("")) {
                        imgUrlList.add("")
                    }
                    initPhoto()
                }
            }
        })
        deviceViewModel.dataState.observe(viewLifecycleOwner, Observer { dataState ->
            dataStateChangeListener?.onDataStateChangeListener(dataState)
            if (dataState is DataState.SUCCESS) {
                // Only a successful lookup that carries device data updates the labels and
                // deviceId.
                dataState.data?.getDeviceDetailsFields?.device?.data?.let {
                    updateUI(it)
                }
            } else if (dataState is DataState.LOADING) {
                dataStateChangeListener?.onDataStateChangeListener(dataState)
            }
        })
        viewModel.dataState.observe(viewLifecycleOwner, Observer { dataState ->
            dataStateChangeListener?.onDataStateChangeListener(dataState)
            if (dataState is DataState.SUCCESS) {
                // A successful update leaves this screen before the toast is shown from the
                // activity.
                findNavController().popBackStack()
                activity?.displayToast("提交成功！")
            } else if (dataState is DataState.LOADING) {
                dataStateChangeListener?.onDataStateChangeListener(dataState)
            }
        })
    }

    private fun initPhoto() {
        // A new adapter is built on every call, so each change to imgUrlList is shown by rebinding
        // every slot; placeholder slots load no image but can still be tapped.
        val mAdapter = BaseAdapter.Builder<String>()
            .setData(imgUrlList)
            .setLayoutId(R.layout.item_photo_fragment_apply_repair)
            .addBindView { itemView, itemData, position ->
                if (!itemData.isNullOrBlank()) {
                    val image = itemView.findViewById<ImageView>(R.id.ivPhoto)
                    Glide.with(this).load(itemData).into(image)
                }
                itemView.setOnClickListener {
                    // Recorded before the picker opens, so a tap on a filled slot replaces that
                    // photo rather than adding a new one.
                    clickPhotoPosition = position
                    upBusinessLicense()
                }
            }
            .create()
        // Three columns with vertical scrolling turned off, so six slots fill two rows and the
        // grid does not scroll by itself.
        requireView().findViewById<RecyclerView>(R.id.rvPhoto).layoutManager = object : GridLayoutManager(context, 3) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rvPhoto).adapter = mAdapter
    }

    fun upBusinessLicense() {
        // The gallery opens only when the host reports storage permission; otherwise the tap does
        // nothing.
        if (uiCommunicationListener?.isStoragePermissionGranted() == true) {
            pickFromGallery()
        }
    }

    private fun pickFromGallery() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = "image/*"
        val mimeTypes = arrayOf("image/jpeg", "image/png", "image/jpg")
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        // Request code 201 is matched in onActivityResult to send the picked image to cropping.
        startActivityForResult(intent, 201)
    }

    private fun launchImageCrop(uri: Uri) {
        context?.let {
            CropImage.activity(uri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .start(it, this)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or crop does nothing; only a crop that ends with the crop error code
        // shows the error dialog.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // Image picked from the gallery
                201 -> {
                    val selectedImage = data?.data
                    selectedImage?.let { uri ->
                        activity?.let {
                            launchImageCrop(uri)
                        }
                    } ?: showErrorDialog("")
                }
                CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE -> {
                    val result = CropImage.getActivityResult(data)
                    val resultUri = result.uri
                    // The cropped image is uploaded as a File, and the file observer then places
                    // its URL at clickPhotoPosition.
                    fileViewModel.setEventState(FileEventState.UploadFile(resultUri.toFile()))
                }
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            showErrorDialog("")
        }
    }

    private fun updateUI(device: DeviceInfo) {
        // Null or empty device fields are shown as blank text.
        requireView().findViewById<TextView>(R.id.tvPurchaser).text = if (device.purchaser.isNullOrEmpty()) "" else device.purchaser
        requireView().findViewById<TextView>(R.id.tvPurchaserPhone).text = if (device.purchaserPhone.isNullOrEmpty()) "" else device.purchaserPhone
        requireView().findViewById<TextView>(R.id.tvPurchaseTime).text = if (device.purchaseTime.isNullOrEmpty()) "" else device.purchaseTime
        requireView().findViewById<TextView>(R.id.tvAddress).text = if (device.location.isNullOrEmpty()) "" else device.location
        // A missing device id becomes -1, which updateMaintenance rejects.
        deviceId = device.deviceId ?: -1L
    }

    private fun checkPermission() {
        PermissionX.init(this)
            .permissions(Manifest.permission.CAMERA)
            .request { allGranted, grantedList, deniedList ->
                if (allGranted) {
                    // Started without waiting for a result; the scanned code is read from shared
                    // preferences in onResume.
                    startActivity(Intent(context, ScanActivity::class.java))
                } else {
                    activity?.displayToast("请授权相机权限")
                }
            }
    }

    private fun updateMaintenance() {
        // Checks run in order (order id, then device id, then result text), and the first one that
        // fails shows a toast and stops the submit.
        if (currentOrderId == -1L) {
            activity?.displayToast("订单ID不能为空!")
            return
        }
        // A device id of 0 is rejected just as -1 is.
        if (deviceId == -1L || deviceId == 0L) {
            activity?.displayToast("请输入正确的设备编码!")
            return
        }

        if (requireView().findViewById<EditText>(R.id.etResult).text.toString().isBlank()) {
            activity?.displayToast("请填写维修结果!")
            return
        }

        photoList.clear()
        // Placeholders are skipped, and each photo's order number is its slot index plus one: for
        // example, ["a", "b", ""] gives "a" as 1 and "b" as 2.
        for ((index) in imgUrlList.withIndex()) {
            if (imgUrlList[index].isNullOrBlank()) {
                continue
            }
            photoList.add(MaintenanceResultPhoto(null, null, index + 1, imgUrlList[index]))
        }

        // With no cached worker id, the submit stops here without any message.
        val workerId = (accountViewModel.cachedUserViewEntity.value)?.workerId ?: return
        // The update carries the order, worker and device ids, a fixed "1", the result text, the
        // photos and a time from TimeUtils; the viewModel observer handles what comes back.
        viewModel.setEventState(
            MaintenanceEventState.UpdateMaintenanceEvent(
                currentOrderId,
                workerId,
                deviceId,
                "1",
                requireView().findViewById<EditText>(R.id.etResult).text.toString(),
                photoList,
                TimeUtils.getMaintenanceTime(),
            ),
        )
    }

    override fun onResume() {
        super.onResume()
        // A new RESULT_SCAN_CODE is taken once: setting it here fires the TextWatcher on etCode and
        // so starts a device lookup.
        FastSharedPreferencesUtils.getString("RESULT_SCAN_CODE")?.let {
            FastSharedPreferencesUtils.removeValue("RESULT_SCAN_CODE")
            requireView().findViewById<EditText>(R.id.etCode).text = Editable.Factory.getInstance().newEditable(it)
        }
    }

    private fun getDeviceDetails(deviceCode: String) {
        // Cleared before each lookup, so submitting is blocked until this code's details arrive.
        deviceId = -1L
        deviceViewModel.setEventState(DeviceEventState.GetDeviceDetailsEvent(deviceCode))
    }
}
