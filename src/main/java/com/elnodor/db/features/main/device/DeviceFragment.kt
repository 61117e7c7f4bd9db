/*
 * Shows the devices of the currently selected home, keyed by a home id stored in shared
 * preferences under CURRENT_TUYA_HOME_ID. On view creation and on every resume, initData reads
 * that id. It then either fetches the home detail through the home SDK or clears the screen to an
 * empty state. A fetch that fails, or that returns a home with id 0, removes the stored id and
 * runs initData again. A loaded home fills an outer list with one card per device: on/off and
 * child-lock switches plus a three-column grid of readings and room names built by initDeviceItem.
 */
package com.elnodor.db.features.main.device

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.graphics.Typeface
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnodor.db.R
import com.elnodor.db.base.BaseAdapter
import com.elnodor.db.dialog.SelectHomeDialog
import com.elnodor.db.features.device.DeviceActivity
import com.elnodor.db.features.device.DeviceDetailsActivity
import com.elnodor.db.features.home.HomeActivity
import com.elnodor.db.features.main.account.BaseAccountFragment
import com.elnodor.db.features.main.me.MeFunctionEntity
import com.elnodor.db.utils.FastSharedPreferencesUtils
import com.elnodor.db.utils.TuyaDeviceUtils
import com.elnodor.db.utils.UnitUtils
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback
import com.calverex.smart.sdk.bean.DeviceBean

class DeviceFragment : BaseAccountFragment(R.layout.fragment_device) {

    /**
     * Set only by a successful getDetails, and read by initDeviceList for the devices and by
     * initDeviceItem for the rooms.
     */
    private var currentHome: HomeBean? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initListener()
    }

    private fun initData() {
        // -1 is treated as "no home chosen". Any other value, even a stale one, goes to
        // getDetails, whose error and zero-id paths remove the key and call back into this method.
        val currentHomeId = FastSharedPreferencesUtils.getLong("CURRENT_TUYA_HOME_ID")
        if (currentHomeId != -1L) {
            getDetails(currentHomeId)
        } else {
            clearCurrentHomeUI()
        }
    }

    /**
     * 清空数据
     */
    private fun clearCurrentHomeUI() {
        // Only the title and visibility change here; whatever adapter rvDevice already has is left
        // in place and just hidden.
        requireView().findViewById<TextView>(R.id.tvTitle).setText("")
        requireView().findViewById<RecyclerView>(R.id.rvDevice).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.ivEmptyData).visibility = View.VISIBLE
    }

    /**
     * The add button and the empty-state image follow the same rule: with a stored home id they
     * open DeviceActivity, otherwise they ask for a home first.
     */
    private fun initListener() {
        // 点击切换家庭
        requireView().findViewById<View>(R.id.ivHomeList).setOnClickListener { showHomeDialog() }
        // 点击添加配网设备
        requireView().findViewById<View>(R.id.ivHomeAdd).setOnClickListener {
            if (FastSharedPreferencesUtils.getLong("CURRENT_TUYA_HOME_ID") != -1L) {
                startActivity(Intent(context,DeviceActivity::class.java))
            } else {
                showHomeDialog()
            }
        }
        // 点击添加配网设备
        requireView().findViewById<View>(R.id.ivEmptyData).setOnClickListener {
            if (FastSharedPreferencesUtils.getLong("CURRENT_TUYA_HOME_ID") != -1L) {
                startActivity(Intent(context,DeviceActivity::class.java))
            } else {
                showHomeDialog()
            }
        }
    }

    /**
     * 选择家庭对话框
     */
    private fun showHomeDialog() {
        SelectHomeDialog(activity as Activity, object : SelectHomeDialog.OnCkListener {
            override fun onItemListener(homeBean: HomeBean) {
                // Both id and name are saved before initData, because initData reads the id back
                // from preferences instead of taking it as an argument.
                FastSharedPreferencesUtils.setLong("CURRENT_TUYA_HOME_ID", homeBean.homeId)
                FastSharedPreferencesUtils.setString("CURRENT_TUYA_HOME_NAME", homeBean.name)
                initData()
            }

            override fun onToHomeList() {
                // Nothing is saved here; when that activity returns, onResume reloads the screen.
                startActivity(Intent(context, HomeActivity::class.java))
            }
        }).show()
    }

    /**
     * 请求数据
     */
    private fun getDetails(currentHomeId: Long) {
        ThingHomeSdk.newHomeInstance(currentHomeId).getHomeDetail(object : IThingHomeResultCallback {
            override fun onSuccess(bean: HomeBean) {
                // The result arrives asynchronously and may come after the view is destroyed;
                // returning here keeps requireView from throwing.
                if (view == null) return
                if (bean.homeId == 0L) {
                    // 可能出现该家庭已经被删除，导致数据为空
                    FastSharedPreferencesUtils.removeValue("CURRENT_TUYA_HOME_ID")
                    initData()
                    return
                }
                currentHome = bean
                currentHome?.name?.let { requireView().findViewById<TextView>(R.id.tvTitle).setText(it) }
                // A home with devices shows the list; an empty device list shows the tappable
                // empty-state image instead.
                if (currentHome?.deviceList?.size!! > 0) {
                    initDeviceList()
                } else {
                    requireView().findViewById<RecyclerView>(R.id.rvDevice).visibility = View.GONE
                    requireView().findViewById<ImageView>(R.id.ivEmptyData).visibility = View.VISIBLE
                }
            }

            // Any error is taken to mean the stored home is unusable. The id is dropped, and
            // initData is rerun only if a view still exists.
            override fun onError(errorCode: String, errorMsg: String) {
                FastSharedPreferencesUtils.removeValue("CURRENT_TUYA_HOME_ID")
                if (view != null) initData()
            }
        })
    }

    private fun initDeviceList() {
        // Visibility is reset because an earlier empty home may have hidden the list and shown the
        // empty image.
        requireView().findViewById<RecyclerView>(R.id.rvDevice).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.ivEmptyData).visibility = View.GONE
        currentHome?.let {
            // A new adapter is built on every load from the home's device list. Each card reads
            // data points by key: "1" drives the power switch and "7" the child lock. Each is on
            // only when the value equals the Boolean true.
            val mAdapter = BaseAdapter.Builder<DeviceBean>()
                .setData(it.deviceList as ArrayList<DeviceBean>)
                .setLayoutId(R.layout.item_device_fragment_home)
                .addBindView { itemView, itemData: DeviceBean, position ->
                    // 设备名称
                    itemView.findViewById<TextView>(R.id.tvDeviceName)
                        .setText(if (itemData.name.isNullOrBlank()) "未命名" else itemData.name)
                    // 设备童锁状态
                    setChildLock(itemView.findViewById(R.id.scDeviceChildLock), itemData.dps["7"] == true)
                    // 设备开关状态
                    setDeviceSwitch(itemView.findViewById(R.id.scDeviceSwitch), itemData.dps["1"] == true)
                    // 设备功能
                    initDeviceItem(
                        itemView.findViewById(R.id.rvDeviceItem),
                        itemData.dps,
                        itemData.productId,
                        itemData.devId
                    )
                    // 点击童锁
                    itemView.findViewById<SwitchCompat>(R.id.scDeviceChildLock).setOnCheckedChangeListener { _, isChecked ->
                        context?.let { _ ->
                            // 设置童锁
                            setChildLock(itemView.findViewById(R.id.scDeviceChildLock), !isChecked)
                            // The switch shows the inverse of the lock state, so !isChecked after
                            // a tap is the lock value to send. For example, a locked device shows
                            // unchecked; the tap checks it, false is sent, and the background
                            // turns to the off icon. No callback is passed, so the card is only
                            // refreshed from the device on the next load.
                            TuyaDeviceUtils.setChildLock(
                                itemData.devId,
                                !isChecked,
                                null
                            )
                        }
                    }
                    // 点击开关
                    itemView.findViewById<SwitchCompat>(R.id.scDeviceSwitch).setOnCheckedChangeListener { _, isChecked ->
                        context?.let { _ ->
                            // 设置开关
                            setDeviceSwitch(itemView.findViewById(R.id.scDeviceSwitch), !isChecked)
                            // Same inversion for power: a device that is on shows an unchecked
                            // switch, and tapping it makes isChecked true, which sends false.
                            TuyaDeviceUtils.setSwitch(
                                itemData.devId,
                                !isChecked,
                                null
                            )
                        }
                    }
                }
                .create()
            requireView().findViewById<RecyclerView>(R.id.rvDevice)
                .apply {
                    // Vertical scrolling is turned off in this list so it does not take scroll
                    // gestures itself.
                    layoutManager = object : LinearLayoutManager(context) {
                        override fun canScrollVertically(): Boolean {
                            return false
                        }
                    }
                    adapter = mAdapter
                }
        }
    }

    /*——————————————Device Function———————————————*/
    private fun setChildLock(scChildLock: SwitchCompat, it: Boolean) {
        // The background icon shows the real lock state, while the checked flag below holds its
        // inverse.
        scChildLock.setBackgroundResource(if (it) R.mipmap.ic_device_child_lock else R.mipmap.ic_device_child_lock_off)
        // The switch is checked when the lock is off, as its listener sends !isChecked.
        scChildLock.isChecked = !it
    }

    private fun setDeviceSwitch(scChildLock: SwitchCompat, it: Boolean) {
        // Mirrors setChildLock: the icon follows the power state, and the checked flag is inverted
        // to match the listener that sends !isChecked.
        scChildLock.setBackgroundResource(if (it) R.mipmap.ic_device_switch else R.mipmap.ic_device_switch_off)
        scChildLock.isChecked = !it
    }

    /**
     * 设备功能
     */
    private fun initDeviceItem(
        rvDeviceItem: RecyclerView,
        dps: Map<String, Any>,
        productId: String,
        devId: String
    ) {
        // Four parallel lists, one entry per grid cell, are read by the same index below, so they
        // must stay the same length. For any other product id they stay empty and the grid shows
        // nothing.
        var functionNameList = arrayListOf<String>()
        var functionUnitList = arrayListOf<String>()
        var functionDescribeList = arrayListOf<String>()
        var functionImgList = arrayListOf<Int>()
        when (productId) {
            "vfakgcdymv544ccu" -> {
                // Nine cells fill a three-column grid row by row. The first two columns hold
                // readings; indices 2, 5 and 8, the third column, are placeholders for room names
                // set below.
                functionNameList =
                    arrayListOf("室内温度", "TVOC", "", "室内湿度", "CH₂O", "", "PM2.5", "CO₂", "")
                functionUnitList =
                    arrayListOf("℃", "mg/m³", "", "%", "ug/m³", "", "ug/m³", "ppm", "")
                // Each reading is the data-point value at that key as text, or empty when the key
                // is absent. For example, dps["12"] = 24 shows "24" with unit ℃ in the first cell.
                functionDescribeList = arrayListOf(
                    dps["12"]?.toString() ?: "",
                    dps["14"]?.toString() ?: "",
                    "",
                    dps["13"]?.toString() ?: "",
                    dps["27"]?.toString() ?: "",
                    "",
                    dps["2"]?.toString() ?: "",
                    dps["15"]?.toString() ?: "",
                    ""
                )
                functionImgList = arrayListOf(
                    R.mipmap.ic_item_home_device_1,
                    R.mipmap.ic_item_home_device_2,
                    R.mipmap.ic_room_other,
                    R.mipmap.ic_item_home_device_3,
                    R.mipmap.ic_item_home_device_4,
                    R.mipmap.ic_room_other,
                    R.mipmap.ic_item_home_device_5,
                    R.mipmap.ic_item_home_device_6,
                    R.mipmap.ic_room_other
                )
                // Room cells depend on the room count. With none, a default-room cell sits in the
                // middle row. One room goes to the middle row, and two fill the top and middle
                // rows. The else branch shows the first three rooms. For example, rooms 客厅 and 卧室
                // put 客厅 with the living-room icon at index 2 and 卧室 with the default icon at
                // index 5, leaving index 8 blank.
                when (currentHome?.rooms?.size) {
                    1 -> {
                        functionNameList[2] = ""
                        functionNameList[5] = currentHome?.rooms?.get(0)?.name!!
                        functionNameList[8] = ""
                        functionImgList[2] = R.mipmap.ic_room_other
                        functionImgList[5] = getRoomIcon(currentHome?.rooms?.get(0)?.name!!)
                        functionImgList[8] = R.mipmap.ic_room_other
                    }
                    2 -> {
                        functionNameList[2] = currentHome?.rooms?.get(0)?.name!!
                        functionNameList[5] = currentHome?.rooms?.get(1)?.name!!
                        functionNameList[8] = ""
                        functionImgList[2] = getRoomIcon(currentHome?.rooms?.get(0)?.name!!)
                        functionImgList[5] = getRoomIcon(currentHome?.rooms?.get(1)?.name!!)
                        functionImgList[8] = R.mipmap.ic_room_other
                    }
                    0 -> {
                        functionNameList[2] = ""
                        functionNameList[5] = "默认房间"
                        functionNameList[8] = ""
                        functionImgList[2] = R.mipmap.ic_room_other
                        functionImgList[5] = R.mipmap.ic_room_default
                        functionImgList[8] = R.mipmap.ic_room_other
                    }
                    else -> {
                        functionNameList[2] = currentHome?.rooms?.get(0)?.name!!
                        functionNameList[5] = currentHome?.rooms?.get(1)?.name!!
                        functionNameList[8] = currentHome?.rooms?.get(2)?.name!!
                        functionImgList[2] = getRoomIcon(currentHome?.rooms?.get(0)?.name!!)
                        functionImgList[5] = getRoomIcon(currentHome?.rooms?.get(1)?.name!!)
                        functionImgList[8] = getRoomIcon(currentHome?.rooms?.get(2)?.name!!)
                    }
                }
            }
            else -> {}
        }
        val functionList = ArrayList<MeFunctionEntity>()
        // Entities are built by pairing the four lists index by index.
        for (index in functionNameList.indices) {
            functionList.add(
                MeFunctionEntity().apply {
                    name = functionNameList[index]
                    describe = functionDescribeList[index]
                    unit = functionUnitList[index]
                    image = functionImgList[index]
                }
            )
        }
        val mAdapter = BaseAdapter.Builder<MeFunctionEntity>()
            .setData(functionList)
            .setLayoutId(R.layout.item_home_device_value_fragment_home)
            .addBindView { itemView, itemData: MeFunctionEntity, position ->
                // 描述为空
                if (itemData.describe.isNullOrBlank()) {
                    // Cells without a value (room and placeholder cells) are restyled as labels:
                    // the description is hidden, the title is 12dp bold and the icon is 22dp.
                    itemView.findViewById<TextView>(R.id.tvDescribe).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tvTitle).setTextSize(TypedValue.COMPLEX_UNIT_DIP,12f)
                    itemView.findViewById<TextView>(R.id.tvTitle).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                    itemView.findViewById<ImageView>(R.id.ivIcon).layoutParams.width = UnitUtils.dp2px(22f)
                    itemView.findViewById<ImageView>(R.id.ivIcon).layoutParams.height = UnitUtils.dp2px(22f)
                }
                itemView.findViewById<TextView>(R.id.tvTitle).text = if (itemData.name.isNullOrBlank()) "" else itemData.name
                itemView.findViewById<TextView>(R.id.tvDescribe).text = if (itemData.describe.isNullOrBlank()) "" else itemData.describe
                itemView.findViewById<TextView>(R.id.tvUnit).text = if (itemData.unit.isNullOrBlank()) "" else itemData.unit
                itemView.findViewById<ImageView>(R.id.ivIcon).setImageResource(if (itemData.image == 0) R.mipmap.ic_home_selected else itemData.image)
                // ic_room_other marks a cell that has no icon, so blank placeholder cells show
                // nothing at all.
                itemView.findViewById<ImageView>(R.id.ivIcon).visibility = if (itemData.image == R.mipmap.ic_room_other) View.GONE else View.VISIBLE
                // Every cell, room labels included, opens the device details. The device id is
                // handed over through preferences under CURRENT_TUYA_DEVICE_ID rather than as an
                // intent extra.
                itemView.setOnClickListener {
                    FastSharedPreferencesUtils.setString("CURRENT_TUYA_DEVICE_ID",devId)
                    startActivity(Intent(context, DeviceDetailsActivity::class.java))
                }
            }
            .create()
        rvDeviceItem.apply {
            // Three columns give the nine cells three rows, and vertical scrolling is off as in
            // the outer list.
            layoutManager = object : GridLayoutManager(context,3){
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
            adapter = mAdapter
        }
    }

    /**
     * Only the three listed names get their own icons; any other room name falls back to the
     * default room icon.
     */
    private fun getRoomIcon(roomName: String): Int {
        var image = R.mipmap.ic_room_default
        when (roomName) {
            "厨房" -> {
                image = R.mipmap.ic_room_kitchen
            }
            "客厅" -> {
                image = R.mipmap.ic_room_living_room
            }
            "健身房" -> {
                image = R.mipmap.ic_room_gym
            }
        }
        return image
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so a home or device changed in an opened activity appears on
        // return. On first display this runs after onViewCreated has already called initData.
        initData()
    }

}
