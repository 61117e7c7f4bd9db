/*
 * Collects an applicant's details for registering as a worker under a chosen dealer, uploads two
 * ID-card photos and submits the form through the worker view model. The dealer is picked on a
 * separate screen. Its choice comes back through shared-preference keys, which are read in
 * onResume and cleared in onDestroy. Tapping a photo sets a slot marker, opens the gallery, passes
 * the picked image through a cropper and hands the cropped file to the file view model. The upload
 * result goes to the front or back slot according to that marker. Submission checks the fields
 * locally and sends the create event only when no errors are reported; a successful response pops
 * the screen.
 */
package com.elnodor.db.features.main.me

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.net.toFile
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.datetime.datePicker
import com.bumptech.glide.Glide
import com.elnodor.db.R
import com.elnodor.db.common.displayErrorDialog
import com.elnodor.db.common.displayToast
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.WorkerInfo
import com.elnodor.db.domain.viewstate.CreateWorkerFields
import com.elnodor.db.domain.viewstate.RegistrationFields
import com.elnodor.db.events.FileEventState
import com.elnodor.db.events.WorkerEventState
import com.elnodor.db.features.main.me.base.BaseWorkerFragment
import com.elnodor.db.utils.FastSharedPreferencesUtils
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import java.text.SimpleDateFormat

class ApplyWorkerFragment : BaseWorkerFragment(R.layout.fragment_appy_worker) {

    /**
     * Holds "1" after the male button is checked and "0" after the female one, and stays null
     * until the radio group reports a check.
     */
    private var sex: String? = null
    private var IDCardFrontUrl: String? = null
    private var IDCardBackUrl: String? = null
    private var entryTime: String? = null
    /**
     * Marks which ID-card slot the next upload fills: 2 for the front, 3 for the back and -1
     * before any tap. It is read only when the upload result arrives, so tapping the other slot
     * while an upload is still running sends that result to the newer slot.
     */
    private var photo = -1
    /**
     * -1 means no dealer has been chosen, the same sentinel that onResume compares the stored
     * preference against.
     */
    private var dealerId = -1L

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        initListener()
        subscribeObservers()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the key here means a later instance of this screen starts with no dealer
        // instead of the previous selection.
        FastSharedPreferencesUtils.removeValue("CHOICE_DEALER_DEALER_ID")
    }

    override fun onResume() {
        super.onResume()
        // onResume runs again when the dealer picker is popped, so this is where the picker's
        // stored dealer id and company name reach this screen.
        if (FastSharedPreferencesUtils.getLong("CHOICE_DEALER_DEALER_ID") != -1L) {
            dealerId = FastSharedPreferencesUtils.getLong("CHOICE_DEALER_DEALER_ID")
            val companyName = FastSharedPreferencesUtils.getString("CHOICE_DEALER_COMPANY_NAME")
            requireView().findViewById<TextView>(R.id.tvDealer).text = companyName
            context?.let {
                requireView().findViewById<TextView>(R.id.tvDealer).setTextColor(it.getColor(R.color.black))
            }
        }
    }

    override fun onActivityResult(requestCode:Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than OK ends here; only a cropper error shows a dialog, and a cancelled
        // gallery pick is ignored.
        if (resultCode != Activity.RESULT_OK){
            if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                showErrorDialog("")
            }
            return
        }
        when (requestCode) {
            // 201 is the request code that pickFromGallery passes to startActivityForResult.
            201 -> {
                data?.let { data ->
                    data.data?.let { uri ->
                        if (activity != null) {
                            launchImageCrop(uri)
                        } else {
                            showErrorDialog("")
                        }
                    } ?: showErrorDialog("")
                } ?: showErrorDialog("")
            }
            CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE -> {
                val result = CropImage.getActivityResult(data)
                // The cropper returns a file URI, which toFile converts so the file view model can
                // upload it.
                val resultUri: Uri = result.uri
                fileViewModel.setEventState(FileEventState.UploadFile(resultUri.toFile()))
            }
        }
    }

    // private members
    private fun initUI() {
        requireView().findViewById<TextView>(R.id.tvTitle).text = "申请成为安装工人"
        initData()
    }

    private fun initData() {
        viewModel.setEventState(WorkerEventState.InitWorkerEvent)
    }

    private fun initListener() {
        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            findNavController().popBackStack()
        }
        requireView().findViewById<TextView>(R.id.tvDealer).setOnClickListener {
            navChoiceDealerFragment()
        }
        requireView().findViewById<TextView>(R.id.tvEntryTime).setOnClickListener {
            selectTime()
        }
        requireView().findViewById<ImageView>(R.id.ivIDCardFront).setOnClickListener {
            // The slot marker is set before the picker opens so the upload observer knows which
            // field and image view the returned URL belongs to.
            photo = 2
            upBusinessLicense()
        }
        requireView().findViewById<ImageView>(R.id.ivIDCardBack).setOnClickListener {
            photo = 3
            upBusinessLicense()
        }
        requireView().findViewById<RadioGroup>(R.id.rgSex).setOnCheckedChangeListener { _, id ->
            when (id) {
                R.id.rbMale -> {
                    sex = "1"
                }
                R.id.rbFemale -> {
                    sex = "0"
                }
            }
        }
        requireView().findViewById<Button>(R.id.btSubmit).setOnClickListener {
            createWorker()
        }
    }

    private fun subscribeObservers() {
        // Only a successful upload that carries a non-null URL updates a slot; with photo still at
        // -1 the URL is dropped.
        fileViewModel.dataState.observe(viewLifecycleOwner, Observer { dataState ->
            dataStateChangeListener?.onDataStateChangeListener(dataState)
            if (dataState is DataState.SUCCESS) {
                dataState.data?.let { it ->
                    it.uploadFile?.url?.let {
                        when(photo) {
                            2 -> {
                                IDCardFrontUrl = it
                                showPhoto(it, requireView().findViewById(R.id.ivIDCardFront))
                            }
                            3 -> {
                                IDCardBackUrl = it
                                showPhoto(it, requireView().findViewById(R.id.ivIDCardBack))
                            }
                        }
                    }
                }
            }
        })
        viewModel.dataState.observe(viewLifecycleOwner, Observer { dataState ->
            dataStateChangeListener?.onDataStateChangeListener(dataState)
            if (dataState is DataState.SUCCESS) {
                // A successful create closes the form and then shows a confirmation toast.
                findNavController().popBackStack()
                activity?.let { activity ->
                    displayToast(activity, "提交成功，等待审核！")
                }
            } else if (dataState is DataState.LOADING) {
                dataStateChangeListener?.onDataStateChangeListener(dataState)
            }
        })
    }

    private fun updateUI() {
        // Shows the formatted date and switches the text to black, the same colour change onResume
        // applies to the dealer label.
        requireView().findViewById<TextView>(R.id.tvEntryTime).text = entryTime
        context?.let{
            requireView().findViewById<TextView>(R.id.tvEntryTime).setTextColor(it.getColor(R.color.black))
        }
    }

    private fun navChoiceDealerFragment() {
        findNavController().navigate(R.id.action_applyWorkerFragment_to_choiceDealerFragment)
    }

    private fun selectTime() {
        context?.let {
            MaterialDialog(it).show {
                datePicker { dialog, datetime ->
                    val formatter = SimpleDateFormat("yyyy-MM-dd")
                    entryTime = formatter.format(datetime.time)
                    updateUI()
                }
            }
        }
    }

    private fun showPhoto(url: String, iv: ImageView) {
        Glide.with(this)
            .load(url)
            .into(iv)
    }

    private fun createWorker() {
        val workerInfo = WorkerInfo(
            dealerId = dealerId,
            workerName = requireView().findViewById<EditText>(R.id.etWorkerName).text.toString(),
            sex =  sex,
            idCard = requireView().findViewById<EditText>(R.id.etIdCard).text.toString(),
            photoFront = IDCardFrontUrl,
            photoReverse = IDCardBackUrl,
            entryTime = entryTime,
            homeAdress = requireView().findViewById<EditText>(R.id.etHomeAdress).text.toString(),
            contactNumber = requireView().findViewById<EditText>(R.id.etContactNumber).text.toString()
        )
        // WorkerInfo is built only for this check; the event sent below is assembled from the
        // views again.
        val errors = CreateWorkerFields(
            workerInfo
        ).isValidForNewWorker()

        // The result is compared with RegistrationFields' "none" value; anything else is shown in
        // a dialog and stops the submission.
        if (errors != RegistrationFields.RegistrationError.none()) {
            activity?.let { activity ->
                displayErrorDialog(activity, errors)
            }
            return
        }
        // The fields are read from the views a second time rather than taken from workerInfo.
        viewModel.setEventState(
            WorkerEventState.CreateWorkerEvent(
                dealerId = dealerId,
                workerName = requireView().findViewById<EditText>(R.id.etWorkerName).text.toString(),
                sex = sex,
                idCard = requireView().findViewById<EditText>(R.id.etIdCard).text.toString(),
                photoFront = IDCardFrontUrl,
                photoReverse = IDCardBackUrl,
                entryTime = entryTime,
                homeAdress = requireView().findViewById<EditText>(R.id.etHomeAdress).text.toString(),
                contactNumber = requireView().findViewById<EditText>(R.id.etContactNumber).text.toString()
            )
        )
    }

    private fun upBusinessLicense() {
        // The gallery opens only when the listener reports storage permission as granted;
        // otherwise the tap does nothing here.
        if(uiCommunicationListener?.isStoragePermissionGranted() == true){
            pickFromGallery()
        }
    }
    private fun pickFromGallery(){
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = "image/*"
        // EXTRA_MIME_TYPES narrows the generic image type to JPEG and PNG in pickers that honour
        // it.
        val mimeTypes = arrayOf("image/jpeg", "image/png", "image/jpg")
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        startActivityForResult(intent, 201)

    }

    private fun launchImageCrop(uri: Uri) {
        context?.let {
            // Starting with this fragment as the target sends the crop result to its
            // onActivityResult under CROP_IMAGE_ACTIVITY_REQUEST_CODE.
            CropImage.activity(uri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .start(it, this)
        }
    }
}
