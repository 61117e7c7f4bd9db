/*
 * Shows the signed-in user's profile page and sends the user on to the pages for editing it.
 * Account data comes back through viewModel.dataState, is stored with setAccountData, and is then
 * read back from cachedUserViewEntity into userInfo. updateUI paints the views from that snapshot,
 * and the click handlers make their choices from the same snapshot. A new avatar goes through
 * three steps, each started from onActivityResult: pick from the gallery, crop it square, then
 * upload it through the home SDK. After a successful upload, the new picture URL is sent back to
 * the view model as an update event.
 */
package com.elnodor.db.features.main.me

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import com.elnodor.db.R
import com.elnodor.db.common.displayInfoDialog
import com.elnodor.db.common.displayToast
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.viewstate.AccountViewState
import com.elnodor.db.events.AccountEventState
import com.elnodor.db.features.main.account.BaseAccountFragment
import com.elnodor.db.model.UserView
import com.elnodor.db.utils.FastSharedPreferencesUtils
import com.elnodor.db.utils.FileUtils
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import com.calverex.smart.android.user.api.IBooleanCallback
import com.calverex.smart.home.sdk.ThingHomeSdk
import java.io.File

class PersonalCenterFragment : BaseAccountFragment(R.layout.fragment_personal_center) {

    /**
     * Stays null until the first successful load. Only updateUI assigns it, so the click handlers
     * act on whatever the last SUCCESS state delivered.
     */
    private var userInfo: UserView? = null

    /**
     * The load request goes out from initUI before the observer is attached. LiveData only
     * delivers to this observer once the view lifecycle is started, so the result still reaches
     * it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        initListener()
        subscribeObservers()
    }

    private fun subscribeObservers() {
        // Every state is passed to dataStateChangeListener first, so loading and error states are
        // handled there. Only a SUCCESS state that carries a non-null user reaches the update
        // below.
        viewModel.dataState.observe(viewLifecycleOwner, Observer { dataState ->

            dataStateChangeListener?.onDataStateChangeListener(dataState)

            if (dataState is DataState.SUCCESS) {

                dataState.data?.let { data ->

                    data.user?.let { accountData ->
                        viewModel.setAccountData(accountData)
                        // updateUI reads cachedUserViewEntity rather than accountData, so
                        // setAccountData must run first or the page shows the previous user.
                        updateUI()
                    }
                }
            }
        })
    }

    private fun initUI() {
        requireView().findViewById<TextView>(R.id.tvTitle).text = "个人中心"
        // Sends GetAccountEvent. Its answer arrives through the dataState observer, which fills
        // userInfo and the views.
        getDetails()
    }

    private fun initListener() {

        // 返回
        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            findNavController()
                .popBackStack()
        }

        // 点击头像
        requireView().findViewById<LinearLayoutCompat>(R.id.llAvatar).setOnClickListener {
            upAvatar()
        }

        // 点击用户名称
        requireView().findViewById<LinearLayoutCompat>(R.id.llNickName).setOnClickListener {
            navUpdateAccountName()
        }

        // 申请经销商
        requireView().findViewById<TextView>(R.id.tvApplyDealer).setOnClickListener {

            // Null userInfo, as before the first load, matches no branch and nothing opens.
            // -1 means not applied and 0 means under review.
            if (userInfo?.dealerId == -1L) { // 表示未申请
                // navigate apply info
                navApplyDealerFragment()
            } else if (userInfo?.dealerId == 0L) { // 表示审核中
                activity?.displayToast("正在审核中，请您耐心等待！")
            } else if (userInfo != null) { // 表示审核完毕
                // navigate dealer info
                navDealerInfoFragment()
            }
        }

        // 申请维修中心
        requireView().findViewById<TextView>(R.id.tvApplyWorker).setOnClickListener {

            // Same three-way rule as dealerId; a null userInfo opens nothing.
            if (userInfo?.workerId == -1L) { // 表示未申请
                // navigate apply info
                navApplyWorkerFragment()
            } else if (userInfo?.workerId == 0L) { // 表示审核中
                activity?.displayToast("正在审核中，请您耐心等待！")
            } else if (userInfo != null) { // 表示审核完毕
                // navigate worker info
                navWorkerInfoFragment()
            }
        }

        // 绑定邮箱
        requireView().findViewById<TextView>(R.id.tvBindEmail).setOnClickListener {
            navBindEmailFragment()
        }

        // 注销账号
        requireView().findViewById<LinearLayoutCompat>(R.id.llDeleteAccount).setOnClickListener {
            // A null userInfo also counts as blank here, so before the first load this opens the
            // instructions page and not the dialog.
            if(userInfo?.deleteTime.isNullOrBlank()) {
                navDeleteAccountInstructionsFragment()
            } else {
                activity?.displayInfoDialog("您已申请注销账号，该账号将于 ${userInfo?.deleteTime} 注销，如需撤销账号注销，请在 ${userInfo?.deleteTime} 前重新登录该账号！")
            }

        }
    }

    private fun updateUI() {

        // This snapshot is what the click handlers in initListener use. Any update that skips this
        // method leaves them working on stale data.
        userInfo = viewModel.cachedUserViewEntity.value

        // 用户头像
        context?.let {
            // Glide shows the placeholder while loading, the fallback when headPicUrl is null, and
            // the error image when the load fails.
            Glide.with(it)
                .load(userInfo?.headPicUrl)
                .error(R.mipmap.ic_img_load_error)
                .placeholder(R.mipmap.ic_log)
                .fallback(R.mipmap.ic_log)
                .into(requireView().findViewById<ImageView>(R.id.ivAvatar))
        }

        // 用户名称
        requireView().findViewById<TextView>(R.id.tvUserName).text = userInfo?.nickName

        val email = userInfo?.email
        // Only a non-blank email changes the views: it shows tvEmail and hides the bind link. A
        // blank email leaves both as the layout set them.
        if (!email.isNullOrBlank()) {
            // 绑定邮箱
            requireView().findViewById<TextView>(R.id.tvEmail).text = email
            requireView().findViewById<TextView>(R.id.tvEmail).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvBindEmail).visibility = View.GONE
        }

        // 用户手机号
        requireView().findViewById<TextView>(R.id.tvPhone).text = "${userInfo?.phoneNumber?.take(3)}****${userInfo?.phoneNumber?.drop(7)?.take(4)}"

        // The same -1 and 0 codes as in the click handler. Any other dealerId gets the third
        // label.
        if (userInfo?.dealerId == -1L) { // 表示未申请
            requireView().findViewById<TextView>(R.id.tvApplyDealer).text = "去申请"
        } else if (userInfo?.dealerId == 0L) { // 表示审核中
            requireView().findViewById<TextView>(R.id.tvApplyDealer).text = "审核中"
        } else { // 表示审核完毕
            requireView().findViewById<TextView>(R.id.tvApplyDealer).text = "已申请"
        }

        // Mirrors the dealer labels, using workerId.
        if (userInfo?.workerId == -1L) { // 表示未申请
            requireView().findViewById<TextView>(R.id.tvApplyWorker).text = "去申请"
        } else if (userInfo?.workerId == 0L) { // 表示审核中
            requireView().findViewById<TextView>(R.id.tvApplyWorker).text = "审核中"
        } else { // 表示审核完毕
            requireView().findViewById<TextView>(R.id.tvApplyWorker).text = "已申请"
        }
    }

    private fun getDetails() {
        viewModel.setEventState(
            AccountEventState.GetAccountEvent
        )
    }

    // 上传头像
    private fun upAvatar() {
        // When the listener is null or returns false, no picker opens and nothing else happens.
        if (uiCommunicationListener?.isStoragePermissionGranted() == true) {
            pickFromGallery()
        }
    }

    private fun navUpdateAccountName() {
        findNavController().navigate(R.id.action_personalCenterFragment_to_updateAccountNameFragment)
    }

    private fun navApplyDealerFragment() {
        findNavController().navigate(R.id.action_personalCenterFragment_to_applyDealerFragment)
    }

    private fun navDealerInfoFragment() {
        findNavController().navigate(R.id.action_personalCenterFragment_to_dealerInfoFragment)
    }

    private fun navApplyWorkerFragment() {
        findNavController().navigate(R.id.action_personalCenterFragment_to_applyWorkerFragment)
    }

    private fun navWorkerInfoFragment() {
        // The stored CHOICE_WORKER_ID is cleared before the worker info page opens, so that page
        // does not find an earlier choice.
        FastSharedPreferencesUtils.removeValue("CHOICE_WORKER_ID")
        findNavController().navigate(R.id.action_personalCenterFragment_to_workerInfoFragment)
    }

    private fun navBindEmailFragment() {
        findNavController().navigate(R.id.action_personalCenterFragment_to_bindEmailFragment)
    }

    private fun navDeleteAccountInstructionsFragment() {
        findNavController().navigate(R.id.action_personalCenterFragment_to_deleteAccountInstructionsFragment)
    }

    // Pick From Gallery
    private fun pickFromGallery() {
        // Request code 201 here must match the first branch in onActivityResult. The extra MIME
        // types limit the picker to JPEG and PNG.
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = "image/*"
        val mimeTypes = arrayOf("image/jpeg", "image/png", "image/jpg")
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
        intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
        startActivityForResult(intent, 201)
    }

    // 启动图像裁剪
    private fun launchImageCrop(uri: Uri) {

        context?.let {
            // The 1:1 aspect ratio makes the avatar square. Starting with the fragment sends the
            // result to this fragment's onActivityResult and not the activity's.
            CropImage.activity(uri)
                .setAspectRatio(1, 1)
                .setGuidelines(CropImageView.Guidelines.ON)
                .start(it, this)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or crop is ignored. The only non-OK case handled is the cropper's own
        // error code, below.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // image picked from the gallery
                201 -> {
                    // A result with no URI shows an error dialog with an empty message.
                    data?.data?.let { uri ->

                        // Crop the image
                        activity?.let {
                            launchImageCrop(uri)
                        }
                    } ?: showErrorDialog("")
                }

                // image cropped
                CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE -> {
                    // The request code the cropper library uses when started with
                    // start(context, fragment).
                    val result = CropImage.getActivityResult(data)

                    context?.let {
                        // The cropped image's URI is turned into a File because
                        // uploadUserAvatarToTuya takes a File.
                        uploadUserAvatarToTuya(FileUtils.getFileByUri(it, result.uri))
                    }
                }
            }
        } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
            showErrorDialog("")
        }
    }

    // 上传用户头像到涂鸦
    private fun uploadUserAvatarToTuya(file : File) {
        // The upload runs in the SDK, and the result comes back through IBooleanCallback.
        ThingHomeSdk.getUserInstance().uploadUserAvatar(file, object : IBooleanCallback {
            override fun onSuccess() {
                // The new URL is read from the SDK's current user after the upload, not from the
                // upload call itself. It is null if that user is null.
                val avatarUrl = ThingHomeSdk.getUserInstance().user?.headPic
                // Only the fourth argument, the avatar URL, is set; the other three are null.
                viewModel.setEventState(AccountEventState.UpdateAccountEvent(null, null, null, avatarUrl))
            }

            override fun onError(code: String, error: String) {
                // The SDK's error text is shown as it is; the code is not used.
                activity?.displayToast(error)
            }
        })
    }
}
