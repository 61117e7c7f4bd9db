/*
 * Collects a dealer application (company details, an address picked on a map, a business-type
 * choice and three uploaded photos) and submits it through the dealer view model. A photo tap
 * records the target slot in photo, then runs gallery pick, crop and upload; the upload observer
 * reads photo to decide which URL field and image to update. The business-type spinner is fed by a
 * dictionary request whose labels and values are kept in two parallel lists. The chosen address is
 * read back from FastSharedPreferencesUtils in onResume and createDealer, and those keys are
 * cleared in onDestroy.
 */
package com.elnodor.db.features.main.me

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.net.toFile
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.elnodor.db.R
import com.elnodor.db.common.displayErrorDialog
import com.elnodor.db.common.displayToast
import com.elnodor.db.domain.datastate.AreYouSureCallBack
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.datastate.MessageType
import com.elnodor.db.domain.datastate.StateMessage
import com.elnodor.db.domain.datastate.UIComponentType
import com.elnodor.db.domain.model.DealerInfo
import com.elnodor.db.domain.viewstate.CreateDealerFields
import com.elnodor.db.events.DealerEventState
import com.elnodor.db.events.DictEventState
import com.elnodor.db.events.FileEventState
import com.elnodor.db.features.main.me.base.BaseDealerFragment
import com.elnodor.db.features.map.MapChoosePlaceActivity
import com.elnodor.db.utils.FastSharedPreferencesUtils
import com.permissionx.guolindev.PermissionX
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView

class ApplyDealerFragment : BaseDealerFragment(R.layout.fragment_appy_dealer) {

    /**
     * Index 0 is a prompt entry; dictionary labels are appended after it, so a size of 1 means the
     * dictionary has not been loaded yet.
     */
    private val businessList = mutableListOf("请选择公司性质")
    /**
     * Parallel to businessList: the value at index i belongs to the label at index i, and "-1"
     * pairs with the prompt.
     */
    private val businessValueList = mutableListOf("-1")
    /**
     * These URLs are set only by the upload observer and stay null until that slot's upload
     * succeeds; they live on the fragment, so they outlive a recreated view.
     */
    private var businessLicenseUrl: String? = null
    private var IDCardFrontUrl: String? = null
    private var IDCardBackUrl: String? = null
    private var photo: Int = -1  // 1 营业执照  2 身份证正面  3 身份证反面
    /**
     * Null until the spinner reports a selection; position 0 means the prompt is still chosen,
     * which createDealer rejects.
     */
    private var businessSelectPos: Int? = null
    private var maintenance = ""


    /**
     * Passed to the AreYouSure dialog from locationPermissionsTip; confirming goes on to the real
     * permission request, and cancelling does nothing.
     */
    private val locationPermissionsTipCallback: AreYouSureCallBack =
        object : AreYouSureCallBack {
            override fun proceed() {
                toMapChoosePlace()
            }
            override fun cancel() {}
        }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: initUI builds the spinner adapter and images before listeners are
        // attached and observers start delivering results.
        initUI()
        initListener()
        subscribeObservers()
    }


    private fun initUI() {
        requireView().findViewById<TextView>(R.id.tvTitle)
            .run {
                text = "申请成为经销商"
            }
        initNatureBusiness()
        // 只有默认值的时候 加载数据
        if (businessList.size == 1) getDealerNatureBusinessDict()

        // Reshows any URL already uploaded before the view was recreated; a null URL makes Glide
        // show the template through fallback.
        showPhoto(businessLicenseUrl, requireView().findViewById(R.id.ivBusinessLicense), R.mipmap.ic_business_license_template)
        showPhoto(IDCardFrontUrl, requireView().findViewById(R.id.ivIDCardFront), R.mipmap.ic_id_code_template_front)
        showPhoto(IDCardBackUrl, requireView().findViewById(R.id.ivIDCardBack), R.mipmap.ic_id_code_template_back)
    }

    private fun initListener() {
        requireView().findViewById<ImageView>(R.id.ivBack)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    findNavController().popBackStack()
                }
            })

        requireView().findViewById<TextView>(R.id.tvAddress)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Permission handling is split: locationPermissionsTip checks first and may
                    // explain, and toMapChoosePlace makes the actual request.
                    locationPermissionsTip()
                }
            })

        requireView().findViewById<ImageView>(R.id.ivBusinessLicense)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The slot is recorded before picking begins, because the upload result
                    // carries no hint of which image it was for.
                    photo = 1
                    upBusinessLicense()
                }
            })


        requireView().findViewById<ImageView>(R.id.ivIDCardFront)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    photo = 2
                    upBusinessLicense()
                }
            })

        requireView().findViewById<ImageView>(R.id.ivIDCardBack)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    photo = 3
                    upBusinessLicense()
                }
            })

        requireView().findViewById<RadioGroup>(R.id.rgMaintenance)
            .setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
                override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
                    // Only these two ids change maintenance; until one is checked it stays an
                    // empty string and is sent that way.
                    if (checkedId == R.id.rbHave) { //是
                        maintenance = "1"
                    } else if (checkedId == R.id.rbNone) { // 否
                        maintenance = "0"
                    }

                }
            })

        requireView().findViewById<Button>(R.id.btSubmit)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    createDealer()
                }
            })

    }

    private fun locationPermissionsTip() {
        // A null context makes the left side null, which is not PERMISSION_GRANTED, so the
        // explanatory dialog is shown.
        if (context?.let {
                ContextCompat.checkSelfPermission(
                    it,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
            } == PackageManager.PERMISSION_GRANTED) {
            toMapChoosePlace()
        } else {
            // The user is shown a tip first; proceeding then calls toMapChoosePlace through
            // locationPermissionsTipCallback.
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
                Manifest.permission.ACCESS_FINE_LOCATION,

                )
            .request { allGranted, grantedList, deniedList ->
                if (allGranted) {
                    // Opened only when both coarse and fine location are granted; the chosen
                    // address is read back in onResume.
                    startActivity(Intent(context, MapChoosePlaceActivity::class.java))

                } else {
                    activity?.displayToast("请授定位权限")
                }
            }
    }


    private fun subscribeObservers() {
        // Every state is forwarded to the shared listener first; a URL is taken only from a
        // SUCCESS that carries uploadFile.url.
        fileViewModel.dataState.observe(viewLifecycleOwner, Observer { dataState ->
            dataStateChangeListener?.onDataStateChangeListener(dataState)
            (dataState as? DataState.SUCCESS)?.data?.uploadFile?.url?.let { url ->
                when (photo) {
                    // photo is read when the result arrives, so it must still name the slot that
                    // started this pick; -1 or any other value drops the URL.
                    1 -> {
                        businessLicenseUrl = url
                        showPhoto(
                            businessLicenseUrl,
                            requireView().findViewById(R.id.ivBusinessLicense),
                            R.mipmap.ic_business_license_template
                        )
                    }
                    2 -> {
                        IDCardFrontUrl = url
                        showPhoto(
                            IDCardFrontUrl,
                            requireView().findViewById(R.id.ivIDCardFront),
                            R.mipmap.ic_id_code_template_front
                        )
                    }
                    3 -> {
                        IDCardBackUrl = url
                        showPhoto(
                            IDCardBackUrl,
                            requireView().findViewById(R.id.ivIDCardBack),
                            R.mipmap.ic_id_code_template_back
                        )
                    }
                }
            }
        })

        /**
         * 创建经销商
         */
        viewModel.dataState.observe(viewLifecycleOwner, Observer { dataState ->
            dataStateChangeListener?.onDataStateChangeListener(dataState)
            // On success the screen is left and a toast confirms that the application was
            // submitted.
            if (dataState is DataState.SUCCESS) {
                findNavController().popBackStack()
                activity?.displayToast("提交成功，等待审核！")
            }
        })

        /**
         * 公司属性
         */
        dictViewModel.dataState.observe(viewLifecycleOwner, Observer { dataState ->
            dataStateChangeListener?.onDataStateChangeListener(dataState)
            if (dataState is DataState.SUCCESS) {
                // Each item appends a label and value together to keep the two lists aligned; a
                // null dictLabel or dictValue throws at the !!.
                dataState.data?.getDictListFields?.dictList?.data?.forEach { item ->
                    businessList.add(item.dictLabel!!)
                    businessValueList.add(item.dictValue!!)
                    // The adapter is rebuilt after each appended item, and each rebuild reapplies
                    // businessSelectPos.
                    initNatureBusiness()
                }
            }
        })
    }


    /**
     * The string is the dictionary type key; the response is handled by the dictViewModel
     * observer.
     */
    private fun getDealerNatureBusinessDict() {
        dictViewModel.setEventState(
            DictEventState.GetDictListEvent("dbl_dealer_nature_business")
        )
    }

    /**
     * Glide shows placeholder while loading, fallback when url is null, and ic_img_load_error if
     * loading fails.
     */
    private fun showPhoto(url: String?, iv: ImageView, placeholder: Int) {
        Glide.with(this)
            .load(url)
            .error(R.mipmap.ic_img_load_error)
            .placeholder(
                placeholder
            ).fallback(
                placeholder
            )
            .into(iv)
    }

    private fun createDealer() {
        // Coordinates are stored as strings; when a key is absent the value is null and is passed
        // on as null.
        val longitude = FastSharedPreferencesUtils.getString("SELECT_LOCATION_LONGITUDE")?.toDouble()
        val latitude = FastSharedPreferencesUtils.getString("SELECT_LOCATION_LATITUDE")?.toDouble()

        // The address view still holding this exact literal means no place has been chosen, since
        // onResume replaces the text once one is saved.
        if ("请选择公司地址" == requireView().findViewById<TextView>(R.id.tvAddress).text.toString()) {
            activity?.displayToast("请选择公司地址")
            return
        }

        if (requireView().findViewById<EditText>(R.id.etDetailedAddress).text.toString()
                .isBlank()
        ) {
            activity?.displayToast("请输入门牌号")
            return
        }

        // Rejects both "never selected" (null) and the prompt entry at index 0, so
        // businessSelectPos!! below cannot fail.
        if (businessSelectPos == null || businessSelectPos == 0) {
            activity?.displayToast("请选择公司性质")
            return
        }

        // This DealerInfo is built only for validation; the event below reads the same views again
        // to build its request. For example, tvAddress "Park Road" and etDetailedAddress "12" give
        // a detailedAddress of "Park Road 12".
        val dealer = DealerInfo(
            app = "0",
            companyName = requireView().findViewById<EditText>(R.id.etCompanyName).text.toString(),
            natureBusiness = businessValueList[businessSelectPos!!],
            maintenance = maintenance,
            licenseNumber = requireView().findViewById<EditText>(R.id.etLicenseNumber).text.toString(),
            license = businessLicenseUrl,
            detailedAddress = requireView().findViewById<TextView>(R.id.tvAddress).text.toString() + " " + requireView().findViewById<EditText>(
                R.id.etDetailedAddress
            ).text.toString(),
            longitude = longitude,
            latitude = latitude,
            legalName = requireView().findViewById<EditText>(R.id.etLegalName).text.toString(),
            legalIdNumber = requireView().findViewById<EditText>(R.id.etLegalIdNumber).text.toString(),
            photoFront = IDCardFrontUrl,
            photoReverse = IDCardBackUrl,
            contact = requireView().findViewById<EditText>(R.id.etContactName).text.toString(),
            contactNumber = requireView().findViewById<EditText>(R.id.etContactNumber).text.toString(),
        )

        val errorFields = CreateDealerFields(dealer).isValidForNewDealer()
        // Any result other than the none() value is shown as an error dialog and stops submission.
        if (errorFields != CreateDealerFields.NewDealerError.none()) {
            activity?.displayErrorDialog(errorFields)
            return
        }

        // The outcome arrives in the viewModel observer, which pops back on success.
        viewModel.setEventState(
            DealerEventState.CreateDealerEvent(
                app = "0",
                companyName = requireView().findViewById<EditText>(R.id.etCompanyName).text.toString(),
                natureBusiness = businessValueList[businessSelectPos!!],
                maintenance = maintenance,
                licenseNumber = requireView().findViewById<EditText>(R.id.etLicenseNumber).text.toString(),
                license = businessLicenseUrl,
                detailedAddress = requireView().findViewById<TextView>(R.id.tvAddress).text.toString() + " " + requireView().findViewById<EditText>(
                    R.id.etDetailedAddress
                ).text.toString(),
                longitude = longitude,
                latitude = latitude,
                legalName = requireView().findViewById<EditText>(R.id.etLegalName).text.toString(),
                legalIdNumber = requireView().findViewById<EditText>(R.id.etLegalIdNumber).text.toString(),
                photoFront = IDCardFrontUrl,
                photoReverse = IDCardBackUrl,
                contact = requireView().findViewById<EditText>(R.id.etContactName).text.toString(),
                contactNumber = requireView().findViewById<EditText>(R.id.etContactNumber).text.toString(),
            )
        )
    }


    /**
     * Despite its name, this serves all three photo slots; if the listener is null or storage is
     * not granted, nothing happens, though photo has already been set.
     */
    private fun upBusinessLicense() {
        // check for storage access permission
        if (uiCommunicationListener?.isStoragePermissionGranted() == true) {
            pickFromGallery()
        }
    }


    private fun initNatureBusiness() {
        // A null context gives a null adapter, so the spinner is left with no items.
        val designAdapter: ArrayAdapter<String>? = context?.let { context ->
            ArrayAdapter(
                context,
                R.layout.item_nature_business_fragment_dealer,
                businessList
            )
        }
        designAdapter?.setDropDownViewResource(R.layout.item_nature_business_fragment_dealer)
        requireView().findViewById<Spinner>(R.id.srNatureBusiness).prompt = "请选择公司性质"
        requireView().findViewById<Spinner>(R.id.srNatureBusiness).adapter = designAdapter

        // With no saved choice the prompt at index 0 is shown; otherwise the saved position is
        // restored after the adapter is replaced.
        if (businessSelectPos == null) {
            requireView().findViewById<Spinner>(R.id.srNatureBusiness).setSelection(0)
        } else {
            requireView().findViewById<Spinner>(R.id.srNatureBusiness)
                .setSelection(businessSelectPos!!)
        }

        requireView().findViewById<Spinner>(R.id.srNatureBusiness).onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?, position: Int,
                    id: Long
                ) {
                    // Every position is stored, including 0, and createDealer later refuses the
                    // prompt.
                    businessSelectPos = position
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                    // do nothing
                }
            }
    }

    private fun pickFromGallery() {
        // Picks from external image storage; EXTRA_MIME_TYPES limits the chooser to JPEG and PNG.
        var intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = "image/*"
        val mimeTypes = arrayOf(
            "image/jpeg",
            "image/png",
            "image/jpg"
        )
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        // Request code 201 is matched in onActivityResult, which then hands the image to
        // launchImageCrop.
        startActivityForResult(intent, 201)
    }


    private fun launchImageCrop(uri: Uri) {
        context?.let {
            // Starting with the fragment sends the crop result to this fragment's onActivityResult
            // under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
            CropImage.activity(uri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .start(it, this)
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only RESULT_OK continues the pick, crop and upload chain; a cancelled pick is ignored
        // without any message.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE -> {
                    val result = CropImage.getActivityResult(data)
                    val resultUri = result.uri
                    // toFile accepts only a file-scheme Uri and throws for any other scheme; the
                    // file is then uploaded for the slot held in photo.
                    val file = resultUri.toFile()
                    fileViewModel.setEventState(FileEventState.UploadFile(file))
                }
                // gallery pick
                201 -> {
                    val imageUri: Uri? = data?.data
                    // A missing Uri or a detached activity shows the error dialog with an empty
                    // message.
                    if (imageUri != null && activity != null) launchImageCrop(imageUri)
                    else showErrorDialog("")
                }
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE &&
            resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE
        ) {
            // A crop failure reports through the same empty-message error dialog.
            showErrorDialog("")
        }
    }


    override fun onResume() {
        super.onResume()
        // Runs again on return from the map screen, so a saved address replaces the default text
        // and is shown in black.
        FastSharedPreferencesUtils.getString("SELECT_LOCATION_ADDRESS")?.let {
            requireView().findViewById<TextView>(R.id.tvAddress).text = it
            context?.let { it1 ->
                requireView().findViewById<TextView>(R.id.tvAddress).setTextColor(
                    it1.getColor(R.color.black)
            ) }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the three location keys lets the next instance start with no place chosen and
        // fail the address check until one is picked.
        FastSharedPreferencesUtils.removeValue("SELECT_LOCATION_ADDRESS")
        FastSharedPreferencesUtils.removeValue("SELECT_LOCATION_LONGITUDE")
        FastSharedPreferencesUtils.removeValue("SELECT_LOCATION_LATITUDE")
    }
}
