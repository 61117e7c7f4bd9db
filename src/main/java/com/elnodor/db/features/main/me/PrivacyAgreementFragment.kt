/*
 * Shows a fixed, non-scrolling list of four agreement documents and opens the chosen one in
 * WebViewActivity. onViewCreated builds the adapter over functionList while that list is still
 * empty. onResume then runs checkPermission, which records three permission states, refills
 * functionList through initData and calls notifyDataSetChanged so the rows appear. A tap writes a
 * title and a URL under two shared-preference keys and then starts WebViewActivity with a bare
 * Intent, so those keys are the only data passed from a row to the web view.
 */
package com.elnodor.db.features.main.me

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.elnodor.db.R
import com.elnodor.db.base.BaseAdapter
import com.elnodor.db.base.BaseFragment
import com.elnodor.db.features.webview.WebViewActivity
import com.elnodor.db.utils.FastSharedPreferencesUtils
import com.elnodor.db.utils.SpacesItemDecoration
import kotlinx.android.synthetic.main.fragment_privacy_permission.*

class PrivacyAgreementFragment : BaseFragment(R.layout.fragment_privacy_permission) {

    // Rows shown by the adapter. They are emptied and refilled on every onResume, in the same
    // order that the click handler's position branches expect.
    private val functionList: ArrayList<MeFunctionEntity> = arrayListOf()
    // One flag per checked permission, in the order location, storage, camera. checkPermission
    // overwrites all three whenever a context is attached.
    private val functionStatusList: MutableList<Boolean> = mutableListOf(false, false, false)
    // Placeholder instance that initPrivacy replaces. onResume runs after onViewCreated, so the
    // notifyDataSetChanged call in checkPermission reaches the built adapter, not this one.
    private var mAdapter = BaseAdapter<MeFunctionEntity>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initUI()
        initListener()
    }

    private fun initUI() {
        tvTitle.text = "隐私协议"

        initPrivacy()
    }

    private fun initListener() {
        ivBack.setOnClickListener { findNavController().popBackStack() }
    }

    // Rebuilds functionList from a fixed name list after clearing it, so repeated calls from
    // onResume never add duplicates: four names in, four rows out. Only the name is set on each
    // entity.
    private fun initData() {
        functionList.clear()

        val functionNameList: List<String> = listOf(
            "用户协议",
            "隐私政策",
            "儿童隐私保护声明",
            "第三方 SDK 服务清单"
        )

        for (i in functionNameList.indices) {
            val function = MeFunctionEntity()
            function.name = functionNameList[i]

            functionList.add(function)
        }
    }

    // Called once from initUI. It builds the adapter, registers the mapping from a tapped row
    // index to a page, and sets up the RecyclerView.
    private fun initPrivacy() {
        mAdapter = BaseAdapter.Builder<MeFunctionEntity>()
            .setData(functionList)
            .setLayoutId(R.layout.item_function_fragment_me)
            .addBindView { itemView, itemData, position ->
                itemView.findViewById<TextView>(R.id.tvTitle).text =
                    if (itemData.name.isNullOrBlank()) "未命名" else itemData.name
                // The shared row layout has an icon view, which is hidden for every agreement row.
                itemView.findViewById<ImageView>(R.id.ivIcon).visibility = View.GONE

                itemView.setOnClickListener {
                    // Positions follow the order of functionNameList in initData: 0 user
                    // agreement, 1 privacy policy, 2 children's privacy statement, 3 third-party
                    // SDK list. Reordering that list without changing these branches opens the
                    // wrong page. A position with no branch writes nothing, yet toWebView still
                    // runs, so the previously stored title and URL would be used again.
                    when (position) {
                        // Title and URL are written as a pair; writing only one would leave the
                        // other key holding the value from an earlier tap.
                        0 -> {
                            // 用户协议
                            FastSharedPreferencesUtils.setString(
                                "CURRENT_WEB_VIEW_ACTIVITY_TITLE",
                                "用户协议"
                            )
                            FastSharedPreferencesUtils.setString(
                                "CURRENT_WEB_VIEW_ACTIVITY_URL",
                                "http://docs.example/static/protocol/user-protocol.html"
                            )
                        }
                        1 -> {
                            // 隐私政策
                            FastSharedPreferencesUtils.setString(
                                "CURRENT_WEB_VIEW_ACTIVITY_TITLE",
                                "隐私政策"
                            )
                            FastSharedPreferencesUtils.setString(
                                "CURRENT_WEB_VIEW_ACTIVITY_URL",
                                "http://docs.example/static/protocol/privacy-protocol.html"
                            )
                        }
                        2 -> {
                            // 儿童隐私保护声明
                            FastSharedPreferencesUtils.setString(
                                "CURRENT_WEB_VIEW_ACTIVITY_TITLE",
                                "儿童隐私保护声明"
                            )
                            FastSharedPreferencesUtils.setString(
                                "CURRENT_WEB_VIEW_ACTIVITY_URL",
                                "http://docs.example/static/protocol/children-privacy-protocol.html"
                            )
                        }
                        3 -> {
                            // 第三方 SDK 服务清单
                            FastSharedPreferencesUtils.setString(
                                "CURRENT_WEB_VIEW_ACTIVITY_TITLE",
                                "第三方 SDK 服务清单"
                            )
                            FastSharedPreferencesUtils.setString(
                                "CURRENT_WEB_VIEW_ACTIVITY_URL",
                                "http://docs.example/static/protocol/sdk-protocol.html"
                            )
                        }
                    }

                    // Called after both writes, so the two keys already hold the chosen page when
                    // the activity starts.
                    toWebView()
                }
            }
            .create()

        rvPrivacy.addItemDecoration(SpacesItemDecoration(1f, 0f))
        // Vertical scrolling is turned off in the layout manager, so the list itself never scrolls
        // its rows.
        rvPrivacy.layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        rvPrivacy.adapter = mAdapter
    }

    fun toWebView() {
        // No extras are attached; the page to show travels only through the two preference keys.
        val intent = Intent(activity, WebViewActivity::class.java)
        startActivity(intent)
    }

    // Reads each permission's granted state into functionStatusList. With no context attached the
    // previous flags are kept, but the list is still rebuilt and the adapter notified.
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
        // initData replaced every row, so the whole data set is refreshed rather than single
        // items.
        mAdapter.notifyDataSetChanged()
    }

    // Runs on every return to this screen; this is where the rows are first filled and later
    // refreshed.
    override fun onResume() {
        super.onResume()

        checkPermission()
    }
}
