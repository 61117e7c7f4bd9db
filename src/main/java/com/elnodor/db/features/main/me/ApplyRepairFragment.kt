/*
 * Builds a device repair request form in which the user enters or scans a device code, picks a map
 * address, a dealer and a visit time, and chooses a type. Type "1" also needs a description and up
 * to six photos. Results from the scan, map and dealer screens come back through
 * FastSharedPreferencesUtils keys that onResume reads, and onDestroy removes the location and
 * dealer keys. Photos go from gallery pick to crop to upload: onActivityResult hands the cropped
 * file to fileViewModel, and each returned URL fills the tapped slot of imgUrlList before the grid
 * is rebuilt. Device lookups go through deviceViewModel, while submittedRepair validates the form
 * and asks for confirmation before createMaintenance sends the request through viewModel, whose
 * success pops this screen.
 */
package com.elnodor.db.features.main.me

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.net.toFile
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.datetime.dateTimePicker
import com.bumptech.glide.Glide
import com.elnodor.db.R
import com.elnodor.db.base.BaseAdapter
import com.elnodor.db.common.displayErrorDialog
import com.elnodor.db.common.displayInfoDialog
import com.elnodor.db.common.displayToast
import com.elnodor.db.domain.datastate.AreYouSureCallBack
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.datastate.MessageType
import com.elnodor.db.domain.datastate.StateMessage
import com.elnodor.db.domain.datastate.UIComponentType
import com.elnodor.db.domain.model.DeviceInfo
import com.elnodor.db.domain.model.MaintenanceInfo
import com.elnodor.db.domain.model.MaintenancePhoto
import com.elnodor.db.domain.viewstate.CreateMaintenanceFields
import com.elnodor.db.events.DeviceEventState
import com.elnodor.db.events.FileEventState
import com.elnodor.db.events.MaintenanceEventState
import com.elnodor.db.features.main.me.base.BaseMaintenanceFragment
import com.elnodor.db.features.map.MapChoosePlaceActivity
import com.elnodor.db.features.scan.ScanActivity
import com.elnodor.db.utils.FastSharedPreferencesUtils
import com.permissionx.guolindev.PermissionX
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import kotlinx.android.synthetic.main.fragment_apply_repair.view.*
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar

/**
 * @Description 申请维修
 */
class ApplyRepairFragment : BaseMaintenanceFragment(R.layout.fragment_apply_repair) {

    /**
     * "1" shows the description and photo inputs and makes them required, "0" hides them, and the
     * value stays null until a radio button is checked.
     */
    private var type: String? = null // 维修、更换
    private var toHomeTime: String? = null // 上门时间
    private var address: String? = null // 公司地址
    private var longitude: String? = null // 位置经度
    private var latitude: String? = null // 位置纬度
    /**
     * Set by a successful device lookup or by the dealer choice read in onResume; deviceId is set
     * only by a lookup.
     */
    private var dealerId: Long? = null // 经销商ID
    private var deviceId: Long? = null // 设备ID

    /**
     * The upload observer writes its URL at this index as it stands when the upload succeeds, not
     * when the pick began.
     */
    var clickPhotoPosition: Int = 0
    /**
     * Photo grid slots, where a blank entry is an empty slot to tap; appends stop at six entries,
     * e.g. five URLs plus one blank, once filled, give six URLs and no new blank.
     */
    val imgUrlList = ArrayList<String>() // 图片地址

    /**
     * Rebuilt from the non-blank slots on each submit and then handed to the create event.
     */
    private val photoList = ArrayList<MaintenancePhoto>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        initListener()
        subscribeObservers()
    }

    private fun subscribeObservers() {
        // Fills the tapped slot with the uploaded URL; for example ["a", ""] with slot 1 tapped
        // and URL "b" becomes ["a", "b", ""], while replacing slot 0 keeps the size at two.
        fileViewModel.dataState.observe(viewLifecycleOwner, { dataState ->
            dataStateChangeListener?.onDataStateChangeListener(dataState)
            when (dataState) {
                is DataState.SUCCESS -> {
                    dataState.data?.uploadFile?.url?.let {
                        // 仅当填充的是空位时才追加新的空位
                        val isPlaceholder = imgUrlList[clickPhotoPosition].isBlank()
                        imgUrlList[clickPhotoPosition] = it
                        if (isPlaceholder && imgUrlList.size < 6) {
                            imgUrlList.add("")
                        }
                        initPhoto()
                    }
                }
            }
        })
        deviceViewModel.dataState.observe(viewLifecycleOwner, { dataState ->
            dataStateChangeListener?.onDataStateChangeListener(dataState)
            when (dataState) {
                is DataState.SUCCESS -> {
                    // Only device details reaching this observer update the form; a lookup that
                    // yields no device leaves the cleared state set by getDeviceDetails.
                    dataState.data?.getDeviceDetailsFields?.device?.data?.let {
                        updateDeviceInfoUI(it)
                    }
                }
                is DataState.LOADING -> {
                    dataStateChangeListener?.onDataStateChangeListener(dataState)
                }
            }
        })

        viewModel.dataState.observe(viewLifecycleOwner, { dataState ->
            dataStateChangeListener?.onDataStateChangeListener(dataState)
            when (dataState) {
                is DataState.SUCCESS -> {
                    // The confirmation dialog is shown through the activity because this fragment
                    // is leaving the back stack.
                    findNavController().popBackStack()
                    activity?.displayInfoDialog("提交成功，请耐心等待上门维修服务！")
                }
                is DataState.LOADING -> {
                    dataStateChangeListener?.onDataStateChangeListener(dataState)
                }
            }
        })
    }

    /**
     * A DeviceInfo without deviceId hides the time rows and resets the dealer only when a device
     * had been bound, so a dealer picked by hand (deviceId still null) survives a failed or
     * cleared lookup.
     */
    private fun updateDeviceInfoUI(deviceInfo: DeviceInfo) {
        if (deviceInfo.deviceId != null) {
            // Empty or null times show "--" rather than a blank row.
            requireView().tvPurchaseTime.text =
                if (deviceInfo.purchaseTime.isNullOrEmpty()) "--" else deviceInfo.purchaseTime
            requireView().tvInstallTime.text =
                if (deviceInfo.createTime.isNullOrEmpty()) "--" else deviceInfo.createTime
            requireView().llPurchaseTime.isVisible = true
            requireView().llInstallTime.isVisible = true
            dealerId = deviceInfo.dealerId
            deviceId = deviceInfo.deviceId
            requireView().tvDealer.text = deviceInfo.drName
            context?.let { requireView().tvDealer.setTextColor(it.getColor(R.color.black)) }
        } else {
            requireView().llPurchaseTime.isVisible = false
            requireView().llInstallTime.isVisible = false
            if (deviceId != null) {
                dealerId = null
                deviceId = null
                requireView().tvDealer.text = "请选择公司"
                context?.let { requireView().tvDealer.setTextColor(it.getColor(R.color.hint)) }
            }
        }
    }

    /**
     * The single blank slot is added only when the list is empty, because the fields outlive the
     * view and a recreated view keeps earlier photos and the chosen time.
     */
    private fun initUI() {
        requireView().tvTitle.text = "设备报修"
        if (imgUrlList.size == 0) {
            imgUrlList.add("")
        }
        // Description and photo inputs stay hidden until type "1" is checked.
        requireView().llDescriptionTitle.isGone = true
        requireView().cvDescription.isGone = true
        requireView().rvPhoto.isGone = true
        if (toHomeTime != null) updateUI()
        initPhoto()
    }

    private fun initListener() {
        requireView().ivBack.setOnClickListener {
            findNavController().popBackStack()
        }

        // Visibility follows the type, so switching to "0" hides but keeps any photos and
        // description already entered.
        requireView().rgType.setOnCheckedChangeListener { _, i ->
            when (i) {
                R.id.rbTypeRepair -> {
                    type = "1"
                }
                R.id.rbTypeReplace -> {
                    type = "0"
                }
            }
            requireView().llDescriptionTitle.isVisible = ("1" == type)
            requireView().cvDescription.isVisible = ("1" == type)
            requireView().rvPhoto.isVisible = ("1" == type)
        }

        // Every non-empty edit, including the text onResume sets from a scan, starts a new device
        // lookup.
        requireView().etCode.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (s.isNullOrEmpty().not()) {
                    getDeviceDetails(s.toString())
                }
            }
        })

        requireView().ivScanCode.setOnClickListener {
            checkPermission()
        }

        requireView().tvAddress.setOnClickListener {
            locationPermissionsTip()
        }

        requireView().tvDealer.setOnClickListener {
            navChoiceDealerFragment()
        }

        requireView().tvToHomeTime.setOnClickListener {
            selectTime()
        }

        requireView().btSubmit.setOnClickListener {
            submittedRepair()
        }
    }

    /**
     * The scanned code does not come back here directly; ScanActivity leaves it under
     * RESULT_SCAN_CODE for onResume.
     */
    private fun checkPermission() {
        PermissionX.init(this)
            .permissions(Manifest.permission.CAMERA)
            .request { allGranted, _, _ ->
                if (allGranted) {
                    startActivity(Intent(context, ScanActivity::class.java))
                } else {
                    activity?.displayToast("请授权相机权限")
                }
            }
    }

    private val locationPermissionsTipCallback: AreYouSureCallBack =
        object : AreYouSureCallBack {
            override fun proceed() {
                toMapChoosePlace()
            }
            override fun cancel() { }
        }

    /**
     * A null context makes the comparison false, so the tip dialog is shown; its proceed path
     * calls toMapChoosePlace, which requests both location permissions.
     */
    private fun locationPermissionsTip() {
        if (context?.let {
                ContextCompat.checkSelfPermission(
                    it,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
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
        PermissionX.init(this)
            .permissions(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            .request { allGranted, _, _ ->
                if (allGranted) {
                    startActivity(Intent(context, MapChoosePlaceActivity::class.java))
                } else {
                    activity?.displayToast("请授定位权限")
                }
            }
    }

    private fun getDeviceDetails(deviceCode: String) {
        // The previous device's fields are cleared first, so a code whose lookup fails keeps none.
        updateDeviceInfoUI(DeviceInfo())
        deviceViewModel.setEventState(DeviceEventState.GetDeviceDetailsEvent(deviceCode))
    }

    /**
     * The dealer list is reachable only after onResume has loaded a non-blank longitude and
     * latitude from preferences.
     */
    private fun navChoiceDealerFragment() {
        if (!longitude.isNullOrBlank() && !latitude.isNullOrBlank()) {
            findNavController().navigate(R.id.action_applyRepairFragment_to_choiceDealerFragment)
        } else {
            activity?.displayToast("请您先选择您的详细地址！")
        }
    }

    /**
     * The picker allows now up to 30 days ahead, and seconds are fixed at zero, so picking 14:35
     * on a day gives "yyyy/MM/dd 14:35:00" with that date.
     */
    private fun selectTime() {
        context?.let {
            val dialog = MaterialDialog(it)
            val minCalendar = Calendar.getInstance() //最小日期
            val maxCalendar = Calendar.getInstance() //最大日期
            maxCalendar.add(Calendar.DAY_OF_MONTH, 30)
            dialog.dateTimePicker(minCalendar, maxCalendar, requireFutureDateTime = true) { _, dateTime ->
                toHomeTime =
                    SimpleDateFormat("yyyy/MM/dd HH:mm:00").format(dateTime.time).toString()
                updateUI()
            }

            dialog.show()
        }
    }

    /**
     * A new adapter over imgUrlList is built on each call, which is how an upload result shows up
     * in the grid.
     */
    private fun initPhoto() {
        val mAdapter =
            BaseAdapter.Builder<String>()
                .setData(imgUrlList)
                .setLayoutId(R.layout.item_photo_fragment_apply_repair)
                .addBindView { itemView, itemData, position ->
                    if (itemData.isNotBlank()) {
                        Glide.with(this).load(itemData)
                            .into(itemView.findViewById<ImageView>(R.id.ivPhoto))
                    }
                    // Tapping a slot, filled or blank, records its index and starts the pick, so a
                    // filled slot can be replaced.
                    itemView.setOnClickListener {
                        clickPhotoPosition = position
                        upBusinessLicense()
                        if (imgUrlList.size < 6 && position + 1 == imgUrlList.size) {
                        }
                    }
                }
                .create()

        // Three columns with vertical scrolling turned off, so the grid sizes to its rows inside
        // the page.
        requireView().rvPhoto.layoutManager = object : GridLayoutManager(context, 3) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        requireView().rvPhoto.adapter = mAdapter
    }

    private fun updateUI() {
        requireView().tvToHomeTime.text = toHomeTime
        context?.let { requireView().tvToHomeTime.setTextColor(it.getColor(R.color.black)) }
    }

    /**
     * Without storage permission as reported by the listener, nothing happens here.
     */
    internal fun upBusinessLicense() {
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
        // Request code 201 is matched in onActivityResult to start cropping.
        startActivityForResult(intent, 201)
    }

    private fun launchImageCrop(uri: Uri) {
        context?.let {
            // Passing the fragment makes the crop result arrive in this fragment's
            // onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
            CropImage.activity(uri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .start(it, this)
        }
    }

    override fun onResume() {
        super.onResume()
        // The address text changes only when address, longitude and latitude are all stored.
        address = FastSharedPreferencesUtils.getString("SELECT_LOCATION_ADDRESS")
        longitude = FastSharedPreferencesUtils.getString("SELECT_LOCATION_LONGITUDE")
        latitude = FastSharedPreferencesUtils.getString("SELECT_LOCATION_LATITUDE")
        if (address != null && longitude != null && latitude != null) {
            requireView().tvAddress.text = address
            context?.let { requireView().tvAddress.setTextColor(it.getColor(R.color.black)) }
        }

        // -1 is taken as no dealer chosen.
        if (FastSharedPreferencesUtils.getLong("CHOICE_DEALER_DEALER_ID") != -1L) {
            dealerId = FastSharedPreferencesUtils.getLong("CHOICE_DEALER_DEALER_ID")
            requireView().tvDealer.text =
                FastSharedPreferencesUtils.getString("CHOICE_DEALER_COMPANY_NAME")
            context?.let { requireView().tvDealer.setTextColor(it.getColor(R.color.black)) }
        }

        // The scanned code is removed once read so it applies only once; setting the text fires
        // the watcher, which starts the device lookup.
        FastSharedPreferencesUtils.getString("RESULT_SCAN_CODE")?.let {
            FastSharedPreferencesUtils.removeValue("RESULT_SCAN_CODE")
            requireView().etCode.text = Editable.Factory.getInstance().newEditable(it)
        }
    }

    /**
     * The address and time checks compare the view text with its prompt text, which stays in place
     * until a value is picked.
     */
    private fun submittedRepair() {
        val longitude = FastSharedPreferencesUtils.getString("SELECT_LOCATION_LONGITUDE")?.toDouble()
        val latitude = FastSharedPreferencesUtils.getString("SELECT_LOCATION_LATITUDE")?.toDouble()

        if ("请选择公司地址" == requireView().tvAddress.text.toString()) {
            activity?.displayToast("请选择公司地址")
            return
        }

        if ("请选择上门时间" == requireView().tvToHomeTime.text.toString()) {
            activity?.displayToast("请选择上门时间")
            return
        }

        if (requireView().etDetailedAddress.text.toString().isBlank()) {
            activity?.displayToast("请输入门牌号")
            return
        }

        // Sort numbers follow slot positions, e.g. ["a", "b", ""] gives photos with sort 1 and 2.
        photoList.clear()
        imgUrlList.forEachIndexed { index, s ->
            if (s.isNotBlank()) {
                photoList.add(
                    MaintenancePhoto(
                        sort = index + 1, photo = imgUrlList[index]
                    )
                )
            }
        }

        // Only type "1" needs a description and at least one photo; a null or "0" type skips these
        // checks.
        when (type) {
            "1" -> {
                if (requireView().etDescription.text.toString().isEmpty()) {
                    activity?.displayToast("请输入描述内容")
                    return
                } else if (photoList.isEmpty()) {
                    activity?.displayToast("请上传照片")
                    return
                }
            }
        }

        // Used only for validation; the request actually sent is rebuilt in createMaintenance,
        // which also carries deviceId and the description.
        val newMaintenance = MaintenanceInfo(
            dealerId = dealerId,
            maintenanceName = requireView().etNatureBusiness.text.toString(),
            type = type,
            toHomeTime = requireView().tvToHomeTime.text.toString(),
            homeAdress = requireView().tvAddress.text.toString() + " " + requireView().etDetailedAddress.text,
            longitude = longitude,
            latitude = latitude,
            contactName = requireView().etCompanyName.text.toString(),
            contactNumber = requireView().etContactNumber.text.toString(),
            photos = photoList,
        )

        // Any result other than none() is shown as an error dialog, and only a clean result
        // reaches the confirmation step.
        val errors = CreateMaintenanceFields(newMaintenance).isValidForNewMaintenance()
        if (errors != CreateMaintenanceFields.NewMaintenanceError.none()) {
            activity?.displayErrorDialog(errors)
        } else {
            showSubmittedRepairDialog()
        }
    }

    /**
     * Confirming the dialog is the only path in this class to createMaintenance.
     */
    val submittedRepair = object : AreYouSureCallBack {
        override fun proceed() {
            createMaintenance()
        }

        override fun cancel() { }
    }

    private fun showSubmittedRepairDialog() {
        uiCommunicationListener?.onUIMessageReceived(
            StateMessage(
                getString(R.string.are_you_sure_you_want_submitted_repair),
                UIComponentType.AreYouSureDialog(submittedRepair),
                MessageType.NONE
            )
        )
    }

    private fun createMaintenance() {
        // Longitude and latitude are read again from preferences rather than taken from the
        // fields.
        val longitude = FastSharedPreferencesUtils.getString("SELECT_LOCATION_LONGITUDE")?.toDouble()
        val latitude = FastSharedPreferencesUtils.getString("SELECT_LOCATION_LATITUDE")?.toDouble()
        viewModel.setEventState(
            MaintenanceEventState.CreateMaintenanceEvent(
                dealerId = dealerId,
                deviceId = deviceId,
                maintenanceName = requireView().etNatureBusiness.text.toString(),
                type = type,
                toHomeTime = requireView().tvToHomeTime.text.toString(),
                homeAdress = requireView().tvAddress.text.toString() + " " + requireView().etDetailedAddress.text,
                longitude = longitude,
                latitude = latitude,
                contactName = requireView().etCompanyName.text.toString(),
                contactNumber = requireView().etContactNumber.text.toString(),
                remark = if (type == "1") requireView().etDescription.text.toString() else null,
                photos = if (type == "1") photoList else null,
            )
        )
    }

    /**
     * Clears the location and dealer keys so the next form starts without them; the scan key is
     * already removed when read.
     */
    override fun onDestroy() {
        super.onDestroy()
        FastSharedPreferencesUtils.removeValue("CHOICE_DEALER_DEALER_ID")
        FastSharedPreferencesUtils.removeValue("SELECT_LOCATION_ADDRESS")
        FastSharedPreferencesUtils.removeValue("SELECT_LOCATION_LONGITUDE")
        FastSharedPreferencesUtils.removeValue("SELECT_LOCATION_LATITUDE")
    }


    /**
     * Request 201 leads to cropping, and a successful crop starts the upload; a cancelled pick or
     * crop does nothing.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 201) {
                val imageUri = data?.data
                if (imageUri != null && activity != null) {
                    launchImageCrop(imageUri)
                } else {
                    showErrorDialog("")
                }
            } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                val result = CropImage.getActivityResult(data)
                val resultUri = result.uri
                // toFile accepts only a file-scheme Uri.
                val voucherFile = resultUri.toFile()
                fileViewModel.setEventState(FileEventState.UploadFile(voucherFile))
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            showErrorDialog("")
        }
    }

}
