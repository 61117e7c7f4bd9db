/*
 * Lists three permissions, each with a purpose line and a granted-or-not label, and opens this
 * app's system settings page when any row is tapped. onViewCreated builds the adapter over an
 * empty functionList, and onResume fills it. checkPermission queries location, storage and camera,
 * initData copies those flags into the row entities, and notifyDataSetChanged redraws. Because the
 * check runs in onResume, returning from the settings page shows any permission the user just
 * changed.
 */
package com.elnodor.db.features.main.me

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.elnodor.db.R
import com.elnodor.db.base.BaseAdapter
import com.elnodor.db.base.BaseFragment
import com.elnodor.db.utils.SpacesItemDecoration
import kotlinx.android.synthetic.main.fragment_privacy_permission.*

class PrivacyPermissionFragment : BaseFragment(R.layout.fragment_privacy_permission) {

    private val functionList: ArrayList<MeFunctionEntity> = arrayListOf()
    // Indexed in step with the name and description lists in initData: 0 location, 1 storage, 2
    // camera.
    private val functionStatusList: MutableList<Boolean> = mutableListOf(false, false, false)
    private var mAdapter = BaseAdapter<MeFunctionEntity>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initUI()
        initListener()
    }

    private fun initUI() {
        tvTitle.text = "隐私权限设置"

        initPrivacy()
    }

    private fun initListener() {
        ivBack.setOnClickListener { findNavController().popBackStack() }
    }

    // Builds one entity per name, reading the description and status at the same index, so all
    // three lists must be the same length. A fourth name with no fourth description or flag would
    // throw IndexOutOfBoundsException here.
    private fun initData() {
        functionList.clear()

        val functionNameList: List<String> = listOf(
            "访问地理位置",
            "访问存储权限",
            "访问相机权限"
        )

        val functionDescribeList: List<String> = listOf(
            "用于判断地区、设备添加、获取Wi-Fi列表、设备报修等功能",
            "用于设置用户头像，设备报修，身份认证等功能",
            "用于设备扫码功能"
        )

        for (i in functionNameList.indices) {
            val function = MeFunctionEntity()
            function.name = functionNameList[i]
            function.describe = functionDescribeList[i]
            // The flag is copied when the entity is built, so a row shows a new permission state
            // only after checkPermission runs initData again.
            function.status = functionStatusList[i]

            functionList.add(function)
        }
    }

    private fun initPrivacy() {
        mAdapter = BaseAdapter.Builder<MeFunctionEntity>()
            .setData(functionList)
            .setLayoutId(R.layout.item_privacy_fragment_privacy_permission)
            .addBindView { itemView, itemData, position ->
                itemView.findViewById<TextView>(R.id.tvTitle).text =
                    if (itemData.name.isNullOrBlank()) "未命名" else itemData.name
                itemView.findViewById<TextView>(R.id.tvDescribe).text =
                    if (itemData.describe.isNullOrBlank()) "未命名" else itemData.describe
                // A granted permission shows the enabled label; any other state shows the prompt
                // to go to settings.
                itemView.findViewById<TextView>(R.id.tvStatus).text =
                    if (itemData.status) "已开启" else "去设置"

                // Every row opens the same settings page, whichever permission it shows.
                itemView.setOnClickListener {
                    toSettingAppDetail()
                }
            }
            .create()

        rvPrivacy.addItemDecoration(SpacesItemDecoration(1f, 0f))
        rvPrivacy.layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        rvPrivacy.adapter = mAdapter
    }

    fun toSettingAppDetail() {
        activity?.let {
            val intent = Intent()
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
            // The package scheme plus this app's package name points the details screen at this
            // app. With no activity attached, nothing is started.
            intent.data = Uri.fromParts("package", it.packageName, null)
            startActivity(intent)
        }
    }

    // With no context the flags keep their last values, but the rows are still rebuilt and
    // redrawn.
    private fun checkPermission() {
        context?.let {
            functionStatusList[0] =
                ContextCompat.checkSelfPermission(
                    it,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            functionStatusList[1] =
                ContextCompat.checkSelfPermission(
                    it,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) == PackageManager.PERMISSION_GRANTED
            functionStatusList[2] =
                ContextCompat.checkSelfPermission(
                    it,
                    Manifest.permission.CAMERA
                ) == PackageManager.PERMISSION_GRANTED
        }

        initData()
        mAdapter.notifyDataSetChanged()
    }

    override fun onResume() {
        super.onResume()

        checkPermission()
    }
}
