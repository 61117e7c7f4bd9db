/*
 * Shows the home screen for the smart home whose id is saved in preferences under
 * CURRENT_TUYA_HOME_ID: an article banner, the home name, outdoor weather, one card per device,
 * and whole-home mode cards. Each onResume calls initData, which asks the view model for articles
 * and asks ThingHomeSdk for the home's details. A successful detail fetch stores the result in
 * currentHome, the shared state that the weather label, the device list, the mode summary and the
 * batch device commands all read. The SDK callbacks check the view first, because they can arrive
 * after the view is destroyed. The four mode switches act as a group in which one mode is on at a
 * time, while the UV switch works on its own.
 */
package com.elnodor.db.features.main.home

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnodor.db.R
import com.elnodor.db.base.BaseAdapter
import com.elnodor.db.common.displayToast
import com.elnodor.db.dialog.SelectHomeDialog
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.ArticleInfo
import com.elnodor.db.events.ArticleEventState
import com.elnodor.db.features.device.DeviceActivity
import com.elnodor.db.features.device.DeviceDetailsActivity
import com.elnodor.db.features.home.HomeActivity
import com.elnodor.db.features.main.home.adapter.AdvertisingBannerAdapter
import com.elnodor.db.features.main.home.base.BaseHomeFragment
import com.elnodor.db.features.main.me.MeFunctionEntity
import com.elnodor.db.utils.FastSharedPreferencesUtils
import com.elnodor.db.utils.TuyaDeviceUtils
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.DashBoardBean
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.callback.IGetHomeWetherCallBack
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback
import com.calverex.smart.sdk.bean.DeviceBean
import com.zhpan.bannerview.BannerViewPager

/**
 * @describe 主页
 */
class HomeFragment : BaseHomeFragment(R.layout.fragment_home) {

    /**
     * Banner that shows article rows; initAdvertisingBanner sets it from onViewCreated, and the
     * dataState observer refreshes its data.
     */
    private lateinit var mViewPagerAdvertising: BannerViewPager<ArticleInfo>
    /**
     * Last home returned by getDetails; it stays null until the first detail fetch succeeds, and
     * the batch mode and UV commands do nothing while it is null because they iterate its
     * deviceList through safe calls.
     */
    private var currentHome: HomeBean? = null

    /**
     * The order matters: initUI assigns the lateinit banner before subscribeObservers registers
     * the observer that calls refreshData on it, and initListener needs the view that exists from
     * this point on.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        initListener()
        subscribeObservers()
    }

    /**
     * 初始化UI
     */
    fun initUI() {
        initAdvertisingBanner()
    }

    /**
     * Data loads here rather than in onViewCreated, so the screen refreshes every time the user
     * comes back to it, for example after picking a home in HomeActivity or adding a device in
     * DeviceActivity.
     */
    override fun onResume() {
        super.onResume()
        initData()
    }

    /**
     * 初始化数据
     */
    private fun initData() {
        // Articles are requested every time, whether or not a home is selected.
        getHomeArticleList()
        // -1 is the value this fragment treats as "no home selected"; the listeners below and
        // showHomeDialog use the same key.
        val currentHomeId = FastSharedPreferencesUtils.getLong("CURRENT_TUYA_HOME_ID")
        if (currentHomeId != -1L) {
            getDetails(currentHomeId)
        } else {
            // With no home, the title, weather, device list and mode card are hidden and only the
            // empty-data image stays visible, so tapping it leads to showHomeDialog.
            clearCurrentHomeUI()
        }

    }

    /**
     * 订阅监听
     */
    private fun subscribeObservers() {
        // Tied to viewLifecycleOwner, so the observer stops when the view is destroyed and a new
        // one is added when the view is created again.
        viewModel.dataState.observe(viewLifecycleOwner, Observer {
            // Every state, loading and error included, goes first to the listener held by the base
            // class; this fragment itself only reacts to SUCCESS.
            dataStateChangeListener?.onDataStateChangeListener(it)
            when (it) {
                is DataState.SUCCESS -> {
                    // The banner changes only when the success payload carries an article row
                    // list; a success without one leaves the banner as it was.
                    it.data?.getHomeArticleListFields?.articleList?.rows?.let { rows ->
                        requireView().findViewById<BannerViewPager<ArticleInfo>>(R.id.brvAdvertising).visibility =
                            if (rows.isNotEmpty()) {
                                View.VISIBLE
                            } else {
                                View.GONE
                            }
                        // An empty list is still passed, so the banner's old pages are replaced
                        // even when it is hidden.
                        mViewPagerAdvertising.refreshData(rows)
                    }
                }
                else -> {}
            }
        })
    }

    /**
     * 获取家庭详情
     *
     * @param currentHomeId The current home id
     */
    private fun getDetails(currentHomeId: Long) {
        // Asynchronous request; one of the callbacks below runs later, when the fragment may
        // already have lost its view.
        ThingHomeSdk.newHomeInstance(currentHomeId)
            .getHomeDetail(object : IThingHomeResultCallback {
                override fun onSuccess(bean: HomeBean) {
                    Log.i("++++", "+++++++bean:+++" + bean)
                    // Returning early avoids requireView throwing once the view is destroyed.
                    if (view == null) return
                    // A zero homeId is handled like a missing home: the saved id is dropped and
                    // initData runs again, so the next read no longer finds this id.
                    if (bean.homeId == 0L) {
                        Log.i("++++", "+++++++homeId == 0")
                        FastSharedPreferencesUtils.removeValue("CURRENT_TUYA_HOME_ID")
                        initData()
                    } else {
                        // Stored before the weather request and the device UI, because both read
                        // currentHome: the weather success shows its geoName, and initDeviceList
                        // and initAllHomeMode read its deviceList.
                        currentHome = bean
                        currentHome?.name?.let {
                            requireView().findViewById<TextView>(R.id.tvTitle).text = it
                        }
                        //获取家庭室外环境
                        getHomeWeatherDetail(currentHomeId)
                        //当前家庭设备列表不为空时
                        val deviceCount = currentHome?.deviceList?.size
                        // Only with at least one device are the device list and the mode card
                        // built; initAllHomeMode reads element 0, so it depends on this check.
                        if (deviceCount!! > 0) {
                            initDeviceList()
                            // Runs after initDeviceList, which has already made the mode card
                            // visible, so the summary is drawn into a shown card.
                            initAllHomeMode()
                        } else {
                            //当前家庭设备列表无数据,展示空图片
                            requireView().findViewById<RecyclerView>(R.id.rvDevice).visibility =
                                View.GONE
                            // The zero-device case hides the list and the mode card and shows the
                            // empty image, the same layout that clearCurrentHomeUI gives.
                            requireView().findViewById<ConstraintLayout>(R.id.clAllHomeMode).visibility =
                                View.GONE
                            requireView().findViewById<ImageView>(R.id.ivEmptyData).visibility =
                                View.VISIBLE
                        }
                    }
                }

                // Any error drops the saved home id, not just an unknown home. initData then runs
                // again if the view still exists and, with no id saved, does not ask for the
                // details again.
                override fun onError(errorCode: String, errorMsg: String) {
                    FastSharedPreferencesUtils.removeValue("CURRENT_TUYA_HOME_ID")
                    if (view != null) initData()
                }
            })
    }

    /**
     * 获取家庭室外环境
     *
     * @param currentHomeId The current home id
     */
    private fun getHomeWeatherDetail(currentHomeId: Long) {
        // Unit codes sent with the weather request; the numbers are passed unchanged to the SDK.
        val units = HashMap<String, Any>()
        units["tempUnit"] = 1
        units["pressureUnit"] = 1
        units["windspeedUnit"] = 2
        // A second home instance is created for the same id; it is not shared with the one used in
        // getDetails.
        ThingHomeSdk.newHomeInstance(currentHomeId)
            .getHomeWeatherDetail(10, units, object : IGetHomeWetherCallBack {
                override fun onSuccess(result: List<DashBoardBean>?) {
                    // The weather callbacks run later, so they do nothing once the fragment's view
                    // is gone.
                    if (view == null) return
                    requireView().findViewById<ConstraintLayout>(R.id.clHomeWeather)?.visibility =
                        View.VISIBLE
                    // Reads currentHome, which getDetails assigned before starting this request.
                    requireView().findViewById<TextView>(R.id.tvCity)?.text = currentHome?.geoName
                    // Each dashboard entry is matched by its exact Chinese name; entries with any
                    // other name are skipped, and a field whose entry is absent keeps its previous
                    // text.
                    result?.forEach {
                        when (it.name) {
                            "室外空气质量" -> {
                                requireView().findViewById<TextView>(R.id.tvAQILv)?.text =
                                    it.value
                            }
                            "室外PM2.5" -> {
                                requireView().findViewById<TextView>(R.id.tvPM25)?.text =
                                    "PM2.5 ${it.value}"
                            }
                            "室外湿度" -> {
                                // The humidity value is parsed and cut to a whole number, e.g.
                                // "65.7" with unit "%" shows as "湿度 65%"; a value that is not a
                                // number would throw here.
                                requireView().findViewById<TextView>(R.id.tvHumidity)?.text =
                                    "湿度 ${it.value.toDouble().toInt()}${it.unit}"
                            }
                            "室外温度" -> {
                                requireView().findViewById<TextView>(R.id.tvTemperature)?.text =
                                    "${it.value}°"
                            }
                            "室外风等级" -> {
                                requireView().findViewById<TextView>(R.id.tvWindDirection)?.text =
                                    "风速等级 ${it.value}"
                            }
                        }
                    }
                }

                // On failure the whole weather block is hidden and the SDK's message is shown as a
                // toast.
                override fun onFailure(errorCode: String, errorMsg: String) {
                    if (view == null) return
                    requireView().findViewById<ConstraintLayout>(R.id.clHomeWeather)?.visibility =
                        View.GONE
                    // activity can be null after the fragment is detached, so the toast is skipped
                    // then.
                    activity?.let { displayToast(it, errorMsg) }
                }
            })
    }

    /**
     * 获取文章列表
     */
    private fun getHomeArticleList() {
        // Sends the fixed request for the banner articles; the result comes back through
        // viewModel.dataState to the observer in subscribeObservers.
        viewModel.setEventState(
            ArticleEventState.GetArticleList(
                -1,
                null,
                1.toString(),
                1.toString(),
                1
            )
        )
    }

    /**
     * 初始化监听
     */
    fun initListener() {
        // Opens the home picker at any time, whether or not a home is already saved.
        requireView().findViewById<ImageView>(R.id.ivHomeList).setOnClickListener {
            showHomeDialog()
        }
        // Adding a device needs a home: with a saved id DeviceActivity opens, otherwise the home
        // picker opens first.
        requireView().findViewById<ImageView>(R.id.ivHomeAdd).setOnClickListener {
            if (FastSharedPreferencesUtils.getLong("CURRENT_TUYA_HOME_ID") != -1L) {
                startActivity(Intent(context, DeviceActivity::class.java))
            } else {
                showHomeDialog()
            }
        }
        // The empty-data image follows the same rule as the add button, so it is a second way into
        // the same flow.
        requireView().findViewById<ImageView>(R.id.ivEmptyData).setOnClickListener {
            if (FastSharedPreferencesUtils.getLong("CURRENT_TUYA_HOME_ID") != -1L) {
                startActivity(Intent(context, DeviceActivity::class.java))
            } else {
                showHomeDialog()
            }
        }

        // By the time onClick runs, the switch has already toggled. When it turns on, the other
        // three modes are cleared in the UI and the mode is sent to every device; in both cases
        // the card is then drawn as on. The result is that tapping an active mode leaves it on,
        // and a mode goes off only when another one is chosen.
        requireView().findViewById<SwitchCompat>(R.id.scAllHomeModeJinghua).setOnClickListener {
            if (requireView().findViewById<SwitchCompat>(R.id.scAllHomeModeJinghua).isChecked) {
                // Only the other three modes are cleared; UV is left as it is because it has its
                // own switch.
                updateUIAllHomeDeviceModeChushi(false)
                updateUIAllHomeDeviceModeTongfeng(false)
                updateUIAllHomeDeviceModeLijia(false)
                // The command goes out before the card is redrawn, and the UI does not wait for
                // the device replies.
                setAllHomeDeviceMode("jinghua")
            }
            updateUIAllHomeDeviceModeJinghua(true)
        }
        // A click listener like the mode switches, so filling the card in initAllHomeMode() sends
        // nothing.
        requireView().findViewById<SwitchCompat>(R.id.scAllHomeModeUV).setOnClickListener {
            // Unlike the mode switches, UV follows the switch both ways: the new checked state is
            // drawn and sent to every device.
            val b = requireView().findViewById<SwitchCompat>(R.id.scAllHomeModeUV).isChecked
            updateUIAllHomeDeviceModeUV(b)
            setAllHomeDeviceUV(b)
        }
        requireView().findViewById<SwitchCompat>(R.id.scAllHomeModeChushi).setOnClickListener {
            if (requireView().findViewById<SwitchCompat>(R.id.scAllHomeModeChushi).isChecked) {
                updateUIAllHomeDeviceModeJinghua(false)
                updateUIAllHomeDeviceModeTongfeng(false)
                updateUIAllHomeDeviceModeLijia(false)
                setAllHomeDeviceMode("kuaisuchushi")
            }
            updateUIAllHomeDeviceModeChushi(true)
        }
        requireView().findViewById<SwitchCompat>(R.id.scAllHomeModeTongfeng).setOnClickListener {
            if (requireView().findViewById<SwitchCompat>(R.id.scAllHomeModeTongfeng).isChecked) {
                updateUIAllHomeDeviceModeJinghua(false)
                updateUIAllHomeDeviceModeChushi(false)
                updateUIAllHomeDeviceModeLijia(false)
                setAllHomeDeviceMode("TongFeng")
            }
            updateUIAllHomeDeviceModeTongfeng(true)
        }
        requireView().findViewById<SwitchCompat>(R.id.scAllHomeModeLijia).setOnClickListener {
            if (requireView().findViewById<SwitchCompat>(R.id.scAllHomeModeLijia).isChecked) {
                updateUIAllHomeDeviceModeJinghua(false)
                updateUIAllHomeDeviceModeChushi(false)
                updateUIAllHomeDeviceModeTongfeng(false)
                setAllHomeDeviceMode("lijia")
            }
            updateUIAllHomeDeviceModeLijia(true)
        }
    }

    /**
     * 批量设置同一个家庭Mode
     */
    private fun setAllHomeDeviceMode(mode: String) {
        // One command goes to each device in the current home. With several devices, several
        // replies can come back, so an offline error can show one toast per device.
        currentHome?.deviceList?.forEach { deviceBean ->
            TuyaDeviceUtils.setMode(deviceBean.devId, mode, object :
                TuyaDeviceUtils.OnListener {
                override fun onSuccess() {
                }

                // Only error code "10203", which the code treats as the device being offline, is
                // reported to the user; every other error is ignored.
                override fun onError(code: String?, error: String?) {
                    when (code) {
                        //设备不在线
                        "10203" -> {
                            activity?.let { displayToast(it, "设备不在线!") }
                        }
                    }
                }

            })
        }
    }

    /**
     * 批量设置同一个家庭UV
     */
    private fun setAllHomeDeviceUV(b: Boolean) {
        // The UV state is sent to each device without a listener, so neither success nor failure
        // is reported.
        currentHome?.deviceList?.forEach { deviceBean ->
            TuyaDeviceUtils.setUV(deviceBean.devId, b, null)
        }
    }

    /**
     * 展示家庭选择dialog
     */
    private fun showHomeDialog() {
        // The dialog is built with activity, which is nullable; it is created again each time it
        // is shown.
        SelectHomeDialog(activity, object : SelectHomeDialog.OnCkListener {
            override fun onItemListener(homeBean: HomeBean) {
                //主动刷新一下
                FastSharedPreferencesUtils.setLong("CURRENT_TUYA_HOME_ID", homeBean.homeId)
                // The name is stored next to the id under CURRENT_TUYA_HOME_NAME, while this
                // screen takes its title from the fetched details.
                FastSharedPreferencesUtils.setString(
                    "CURRENT_TUYA_HOME_NAME",
                    homeBean.name
                )
                // Reloads at once with the new id, without waiting for the next onResume.
                initData()
            }

            // Goes to the home list screen; when the user comes back, onResume reloads with
            // whatever id is saved then.
            override fun onToHomeList() {
                startActivity(Intent(context, HomeActivity::class.java))
            }

        }).show()
    }

    /**
     * 清除当前家庭所有数据
     */
    private fun clearCurrentHomeUI() {
        // Resets the title and hides every block that belongs to a home, but leaves the article
        // banner untouched.
        requireView().findViewById<TextView>(R.id.tvTitle).text = ""
        requireView().findViewById<ConstraintLayout>(R.id.clHomeWeather).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.rvDevice).visibility = View.GONE
        requireView().findViewById<ConstraintLayout>(R.id.clAllHomeMode).visibility = View.GONE
        requireView().findViewById<ImageView>(R.id.ivEmptyData).visibility = View.VISIBLE
    }

    /**
     * 初始化广告位图片
     */
    private fun initAdvertisingBanner() {
        // Must run before any refreshData call; onViewCreated ensures this by calling initUI
        // before subscribeObservers.
        mViewPagerAdvertising = requireView().findViewById(R.id.brvAdvertising)
        mViewPagerAdvertising.apply {
            setAdapter(AdvertisingBannerAdapter(context))
            // Links the banner's lifecycle with this fragment's lifecycle.
            setLifecycleRegistry(lifecycle)
            setIndicatorGravity(0)
            setIndicatorStyle(4)
            setIndicatorSlideMode(4)
            setIndicatorSliderColor(
                ContextCompat.getColor(context, R.color.white),
                ContextCompat.getColor(context, R.color.bg_select)
            )
            setIndicatorHeight(resources.getDimensionPixelOffset(R.dimen.dp_4))
            setIndicatorSliderWidth(
                resources.getDimensionPixelOffset(R.dimen.dp_4),
                resources.getDimensionPixelOffset(R.dimen.dp_15)
            )
            // Times are in milliseconds: 10000 ms between automatic page turns and 800 ms for each
            // scroll animation.
            setInterval(10000)
            setScrollDuration(800)
            // create() comes last so that the adapter and every indicator setting above are in
            // place when the banner is built.
            create()
        }
    }

    /**
     * 初始化设备列表
     */
    private fun initDeviceList() {
        // Shows the list and the mode card and hides the empty image, the reverse of
        // clearCurrentHomeUI.
        requireView().findViewById<RecyclerView>(R.id.rvDevice).visibility = View.VISIBLE
        requireView().findViewById<ConstraintLayout>(R.id.clAllHomeMode).visibility = View.VISIBLE
        requireView().findViewById<ImageView>(R.id.ivEmptyData).visibility = View.GONE
        currentHome?.let {
            // Builds a new adapter on each detail fetch from currentHome's device list, so every
            // onResume rebinds all device cards.
            val mAdapter =
                BaseAdapter.Builder<DeviceBean>()
                    .setData(it.deviceList as ArrayList<DeviceBean>)
                    .setLayoutId(R.layout.item_device_fragment_home)
                    .addBindView { itemView, itemData: DeviceBean, _ ->

                        ThingHomeSdk.newDeviceInstance(itemData.devId)
                        // A blank or null device name shows the placeholder "未命名".
                        itemView.findViewById<TextView>(R.id.tvDeviceName).text =
                            if (!itemData.name.isNullOrBlank())
                                itemData.name
                            else
                                "未命名"
                        // Key "7" of the device's dps is read as the child-lock state and key "1"
                        // as the power state, and each counts as on only if the value is exactly
                        // Boolean true; a missing key or a string "true" counts as off.
                        setChildLock(
                            itemView.findViewById(R.id.scDeviceChildLock),
                            itemData.dps["7"] == true
                        )
                        setDeviceSwitch(
                            itemView.findViewById(R.id.scDeviceSwitch),
                            itemData.dps["1"] == true
                        )

                        // Fills the nested grid of readings for this device; which readings appear
                        // depends on productId.
                        initDeviceItem(
                            itemView.findViewById(R.id.rvDeviceItem),
                            itemData.dps,
                            itemData.productId,
                            itemData.devId
                        )
                        // The listener is added after the first setChildLock in this bind, so
                        // drawing the starting state does not send a command.
                        itemView.findViewById<SwitchCompat>(R.id.scDeviceChildLock)
                            .setOnCheckedChangeListener { compoundButton, b ->
                                if (context != null) {
                                    // The switch is inverted, so checked b means the lock is off.
                                    // The new lock state !b is drawn, and setChildLock sets
                                    // isChecked back to b, the value it already has, so this
                                    // listener does not fire again.
                                    setChildLock(itemView.findViewById(R.id.scDeviceChildLock), !b)
                                    // Sent without a listener, so a failed command is not reported
                                    // and the switch keeps showing the new state.
                                    TuyaDeviceUtils.setChildLock(itemData.devId, !b, null)
                                }
                            }
                        itemView.findViewById<SwitchCompat>(R.id.scDeviceSwitch)
                            .setOnCheckedChangeListener { compoundButton, b ->
                                if (context != null) {
                                    // Same inversion as the child lock: unchecked means the device
                                    // is on, so !b is both drawn and sent.
                                    setDeviceSwitch(itemView.findViewById(R.id.scDeviceSwitch), !b)
                                    TuyaDeviceUtils.setSwitch(itemData.devId, !b, null)
                                }
                            }
                    }
                    .create()
            // Vertical scrolling is turned off so that this list does not take vertical drags.
            requireView().findViewById<RecyclerView>(R.id.rvDevice).layoutManager =
                object : LinearLayoutManager(context) {
                    //禁止列表自身纵向滚动
                    override fun canScrollVertically(): Boolean {
                        return false
                    }
                }
            requireView().findViewById<RecyclerView>(R.id.rvDevice).adapter = mAdapter
        }
    }

    /**
     * 初始化所有家庭Mode
     */
    private fun initAllHomeMode() {
        // Only called when deviceList has at least one element, so index 0 exists here.
        val deviceSize = currentHome?.deviceList?.size!!
        val firstDevice = currentHome?.deviceList!![0]
        // With one device its mode and UV are mirrored directly; key "3" is compared as text, so a
        // missing key gives "null" and every mode card is drawn as off.
        if (deviceSize == 1) {
            updateUIAllHomeDeviceModeJinghua(
                firstDevice.dps["3"].toString() == "jinghua"
            )
            updateUIAllHomeDeviceModeChushi(
                firstDevice.dps["3"].toString() == "kuaisuchushi"
            )
            updateUIAllHomeDeviceModeTongfeng(
                firstDevice.dps["3"].toString() == "TongFeng"
            )
            updateUIAllHomeDeviceModeLijia(
                firstDevice.dps["3"].toString() == "lijia"
            )
            // String.toBoolean is true only for "true" in any letter case, so a missing key gives
            // "null" and reads as off.
            updateUIAllHomeDeviceModeUV(firstDevice.dps["9"].toString().toBoolean())
        } else {
            //批量比较设备状态
            for (i in 1 until currentHome?.deviceList?.size!!) {
                //遍历所有类型如果有不一样的，直接跳出
                if (firstDevice.dps["3"].toString() != currentHome?.deviceList!![i].dps["3"].toString()) {
                    // For example, modes "jinghua", "jinghua", "lijia" stop at i = 2 before the
                    // last-index check, so no card is updated and each keeps whatever it showed
                    // before.
                    break
                }
                //全部一致时更新UI
                if (i == currentHome?.deviceList?.size!! - 1) {
                    // Reached only when i is the last index and every device matched so far, i.e.
                    // all devices report the same mode text.
                    updateUIAllHomeDeviceModeJinghua(
                        firstDevice.dps["3"].toString() == "jinghua"
                    )
                    updateUIAllHomeDeviceModeChushi(
                        firstDevice.dps["3"].toString() == "kuaisuchushi"
                    )
                    updateUIAllHomeDeviceModeTongfeng(
                        firstDevice.dps["3"].toString() == "TongFeng"
                    )
                    updateUIAllHomeDeviceModeLijia(
                        firstDevice.dps["3"].toString() == "lijia"
                    )
                }
            }
            // The UV check starts at index 0 and needs every device to be on; this second loop
            // still runs when the mode loop above broke early.
            for (i in 0 until currentHome?.deviceList?.size!!) {
                //遍历所有UV开关，有未开启的直接返回
                if (!currentHome?.deviceList!![i].dps["9"].toString().toBoolean()) {
                    // Returns on the first device without UV, leaving the UV card unchanged
                    // instead of drawing it as off.
                    return
                }
                //全部开启时更新UI
                if (i == currentHome?.deviceList?.size!! - 1) {
                    // Drawn only when every device passed, e.g. three devices all reporting true.
                    updateUIAllHomeDeviceModeUV(true)
                }
            }
        }
    }

    /**
     * 设置当前设备儿童锁
     *
     * @param scChildLock 儿童锁控件
     * @param childLock 儿童锁状态
     */
    private fun setChildLock(scChildLock: SwitchCompat, childLock: Boolean) {
        // The background image shows the real lock state, while the checked flag is its inverse.
        scChildLock.setBackgroundResource(
            if (childLock) R.mipmap.ic_device_child_lock else R.mipmap.ic_device_child_lock_off
        )
        // The switch is checked when the lock is off, as its listener sends !isChecked.
        scChildLock.isChecked = !childLock
    }

    /**
     * 设置当前设备开关
     *
     * @param scSwitch 开关控件
     * @param switch 开关状态
     */
    private fun setDeviceSwitch(scSwitch: SwitchCompat, switch: Boolean) {
        scSwitch.setBackgroundResource(
            if (switch) R.mipmap.ic_device_switch else R.mipmap.ic_device_switch_off
        )
        // Inverted like the child lock: checked means the device is off, matching the !b its
        // listener sends.
        scSwitch.isChecked = !switch
    }

    /**
     * 初始化设备数据
     *
     * @param rvDeviceItem 设备item控件
     * @param dps              设备每行数据
     * @param productId        产品编码
     * @param devId            设备id
     */
    private fun initDeviceItem(
        rvDeviceItem: RecyclerView,
        dps: Map<String, Any>,
        productId: String,
        devId: String,
    ) {
        // Four parallel lists read by the same index below; they start empty, so any productId
        // without a matching branch gives a grid with no cells.
        var functionNameList: List<String> = ArrayList()
        var functionUnitList: List<String> = ArrayList()
        var functionDescribeList: List<String> = ArrayList()
        var functionImgList: List<Int> = ArrayList()
        // Only this product id has readings defined; for it, each of the six names pairs with a
        // dps key, a unit and an icon at the same position.
        when (productId) {
            "vfakgcdymv544ccu" -> {
                functionNameList =
                    arrayListOf<String>("室内温度", "TVOC", "室内湿度", "CH₂O", "PM2.5", "CO₂")
                functionUnitList =
                    arrayListOf<String>("℃", "mg/m³", "%", "ug/m³", "ug/m³", "ppm")
                functionDescribeList =
                    arrayListOf<String>(
                        dps.get("12").toString(),
                        dps.get("14").toString(),
                        dps.get("13").toString(),
                        dps.get("27").toString(),
                        dps.get("2").toString(),
                        dps.get("15").toString()
                    )
                functionImgList = arrayListOf<Int>(
                    R.mipmap.ic_item_home_device_1,
                    R.mipmap.ic_item_home_device_2,
                    R.mipmap.ic_item_home_device_3,
                    R.mipmap.ic_item_home_device_4,
                    R.mipmap.ic_item_home_device_5,
                    R.mipmap.ic_item_home_device_6
                )
            }
        }
        // All four lists have six entries for the known product and zero otherwise, so the index
        // never goes out of range.
        val functionList: MutableList<MeFunctionEntity> = java.util.ArrayList<MeFunctionEntity>()
        // Each cell combines the name, reading, unit and icon found at the same index.
        for (i in 0 until functionNameList.size) {
            val functionEntity = MeFunctionEntity()
            functionEntity.name = functionNameList.get(i)
            functionEntity.describe = functionDescribeList.get(i)
            functionEntity.unit = functionUnitList.get(i)
            functionEntity.image = functionImgList.get(i)
            functionList.add(functionEntity)
        }
        // A missing dps key turns into the text "null" through toString, which is not blank, so
        // the placeholder is used only for a reading that really is blank.
        val mAdapter = BaseAdapter.Builder<MeFunctionEntity>()
            .setData(functionList)
            .setLayoutId(R.layout.item_home_device_value_fragment_home)
            .addBindView { itemView, itemData: MeFunctionEntity, _ ->
                itemView.findViewById<TextView>(R.id.tvTitle).text =
                    if (!itemData.name.isNullOrBlank())
                        itemData.name
                    else
                        "未命名"
                itemView.findViewById<TextView>(R.id.tvUnit).text =
                    if (!itemData.unit.isNullOrBlank())
                        itemData.unit
                    else
                        ""
                itemView.findViewById<TextView>(R.id.tvDescribe).text =
                    if (!itemData.describe.isNullOrBlank())
                        itemData.describe
                    else
                        "未命名"
                // An image id of 0 falls back to ic_home_selected.
                itemView.findViewById<ImageView>(R.id.ivIcon).setImageResource(
                    if (itemData.image != 0) itemData.image else R.mipmap.ic_home_selected
                )
                // The device id is passed through preferences rather than the Intent, so it is
                // stored before the details screen starts.
                itemView.setOnClickListener {
                    FastSharedPreferencesUtils.setString("CURRENT_TUYA_DEVICE_ID", devId)
                    startActivity(Intent(context, DeviceDetailsActivity::class.java))
                }
            }
            .create()
        // Two columns, with vertical scrolling turned off like the device list.
        rvDeviceItem.layoutManager = object : GridLayoutManager(context, 2) {
            //禁止列表自身纵向滚动
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        rvDeviceItem.adapter = mAdapter
    }

    /**
     * 更新UI全屋Mode模式净化
     *
     * @param mode 是否开启
     */
    private fun updateUIAllHomeDeviceModeJinghua(mode: Boolean) {
        // Does nothing without a context. When there is one, the card background and the text
        // colours swap between bg_select and white, and the status reads "已开启" when on and "未开启"
        // when off.
        context?.let {
            requireView().findViewById<CardView>(R.id.cvAllHomeModeJinghua).setCardBackgroundColor(
                it.getColor(if (mode)
                    R.color.bg_select
                else
                    R.color.white
                )
            )
            requireView().findViewById<TextView>(R.id.tvAllHomeModeJinghuaTitle).setTextColor(
                it.getColor(if (mode)
                    R.color.white
                else
                    R.color.bg_select
                )
            )
            requireView().findViewById<TextView>(R.id.tvAllHomeModeJinghuaDescribe).setTextColor(
                it.getColor(if (mode)
                    R.color.white
                else
                    R.color.bg_select
                )
            )
            requireView().findViewById<TextView>(R.id.tvAllHomeModeJinghuaDescribe).text =
                if (mode) "已开启" else "未开启"
            requireView().findViewById<ImageView>(R.id.ivAllHomeModeJinghua).setImageResource(
                if (mode)
                    R.mipmap.ic_item_all_home_check_0
                else
                    R.mipmap.ic_item_all_home_0
            )
            // Setting isChecked in code does not fire the switches' click listeners, so redrawing
            // here sends no command to the devices.
            requireView().findViewById<SwitchCompat>(R.id.scAllHomeModeJinghua).isChecked = mode
        }
    }

    /**
     * 更新UI全屋UV模式
     *
     * @param mode 是否开启
     */
    private fun updateUIAllHomeDeviceModeUV(mode: Boolean) {
        // Same drawing as the mode cards, with the UV image pair; it is called from both the UV
        // click and the device summary.
        context?.let {
            requireView().findViewById<CardView>(R.id.cvAllHomeModeUV).setCardBackgroundColor(
                it.getColor(if (mode)
                    R.color.bg_select
                else
                    R.color.white
                )
            )
            requireView().findViewById<TextView>(R.id.tvAllHomeModeUVTitle).setTextColor(
                it.getColor(if (mode)
                    R.color.white
                else
                    R.color.bg_select
                )
            )
            requireView().findViewById<TextView>(R.id.tvAllHomeModeUVDescribe).setTextColor(
                it.getColor(if (mode)
                    R.color.white
                else
                    R.color.bg_select
                )
            )
            requireView().findViewById<TextView>(R.id.tvAllHomeModeUVDescribe).text =
                if (mode) "已开启" else "未开启"
            requireView().findViewById<ImageView>(R.id.ivAllHomeModeUV).setImageResource(
                if (mode)
                    R.mipmap.ic_item_all_home_check_1
                else
                    R.mipmap.ic_item_all_home_1
            )
            // Keeps the switch in step with the card so that the next click toggles from the drawn
            // state.
            requireView().findViewById<SwitchCompat>(R.id.scAllHomeModeUV).isChecked = mode
        }
    }

    /**
     * 更新UI全屋Mode模式除湿
     *
     * @param mode 是否开启
     */
    private fun updateUIAllHomeDeviceModeChushi(mode: Boolean) {
        context?.let {
            requireView().findViewById<CardView>(R.id.cvAllHomeModeChushi).setCardBackgroundColor(
                it.getColor(if (mode)
                    R.color.bg_select
                else
                    R.color.white
                )
            )
            requireView().findViewById<TextView>(R.id.tvAllHomeModeChushiTitle).setTextColor(
                it.getColor(if (mode)
                    R.color.white
                else
                    R.color.bg_select
                )
            )
            requireView().findViewById<TextView>(R.id.tvAllHomeModeChushiDescribe).setTextColor(
                it.getColor(if (mode)
                    R.color.white
                else
                    R.color.bg_select
                )
            )
            requireView().findViewById<TextView>(R.id.tvAllHomeModeChushiDescribe).text =
                if (mode) "已开启" else "未开启"
            requireView().findViewById<ImageView>(R.id.ivAllHomeModeChushi).setImageResource(
                if (mode)
                    R.mipmap.ic_item_all_home_check_2
                else
                    R.mipmap.ic_item_all_home_2
            )
            requireView().findViewById<SwitchCompat>(R.id.scAllHomeModeChushi).isChecked = mode
        }
    }

    /**
     * 更新UI全屋Mode模式通风
     *
     * @param mode 是否开启
     */
    private fun updateUIAllHomeDeviceModeTongfeng(mode: Boolean) {
        context?.let {
            requireView().findViewById<CardView>(R.id.cvAllHomeModeTongfeng).setCardBackgroundColor(
                it.getColor(if (mode)
                    R.color.bg_select
                else
                    R.color.white
                )
            )
            requireView().findViewById<TextView>(R.id.tvAllHomeModeTongfengTitle).setTextColor(
                it.getColor(if (mode)
                    R.color.white
                else
                    R.color.bg_select
                )
            )
            requireView().findViewById<TextView>(R.id.tvAllHomeModeTongfengDescribe).setTextColor(
                it.getColor(if (mode)
                    R.color.white
                else
                    R.color.bg_select
                )
            )
            requireView().findViewById<TextView>(R.id.tvAllHomeModeTongfengDescribe).text =
                if (mode) "已开启" else "未开启"
            requireView().findViewById<ImageView>(R.id.ivAllHomeModeTongfeng).setImageResource(
                if (mode)
                    R.mipmap.ic_item_all_home_check_3
                else
                    R.mipmap.ic_item_all_home_3
            )
            requireView().findViewById<SwitchCompat>(R.id.scAllHomeModeTongfeng).isChecked = mode
        }
    }

    /**
     * 更新UI全屋Mode模式离家
     *
     * @param mode 是否开启
     */
    private fun updateUIAllHomeDeviceModeLijia(mode: Boolean) {
        context?.let {
            requireView().findViewById<CardView>(R.id.cvAllHomeModeLijia).setCardBackgroundColor(
                it.getColor(if (mode)
                    R.color.bg_select
                else
                    R.color.white
                )
            )
            requireView().findViewById<TextView>(R.id.tvAllHomeModeLijiaTitle).setTextColor(
                it.getColor(if (mode)
                    R.color.white
                else
                    R.color.bg_select
                )
            )
            requireView().findViewById<TextView>(R.id.tvAllHomeModeLijiaDescribe).setTextColor(
                it.getColor(if (mode)
                    R.color.white
                else
                    R.color.bg_select
                )
            )
            requireView().findViewById<TextView>(R.id.tvAllHomeModeLijiaDescribe).text =
                if (mode) "已开启" else "未开启"
            requireView().findViewById<ImageView>(R.id.ivAllHomeModeLijia).setImageResource(
                if (mode)
                    R.mipmap.ic_item_all_home_check_4
                else
                    R.mipmap.ic_item_all_home_4
            )
            requireView().findViewById<SwitchCompat>(R.id.scAllHomeModeLijia).isChecked = mode
        }
    }
}
