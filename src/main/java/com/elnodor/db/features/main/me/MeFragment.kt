/*
 * Shows the signed-in account's page: a profile header, a banner of articles, device totals from
 * the smart home SDK and four menus whose rows open other screens. On creation it clears several
 * saved selections, builds the menus and the banner, and asks the account view model for the
 * cached account. Each resume refetches device totals, articles and the new-message flag. Results
 * come back through four view-model observers and two SDK callbacks. These set the badge flags and
 * then refresh or rebuild the menu that shows them. The account result also decides which of the
 * dealer and worker cards are visible and starts the badge count requests, so those counts are
 * fetched only after an account result arrives.
 */
package com.elnodor.db.features.main.me

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.elnodor.db.R
import com.elnodor.db.base.BaseAdapter
import com.elnodor.db.common.displayToast
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.ArticleInfo
import com.elnodor.db.domain.model.User
import com.elnodor.db.events.AccountEventState
import com.elnodor.db.events.ArticleEventState
import com.elnodor.db.events.MaintenanceEventState
import com.elnodor.db.events.WorkerEventState
import com.elnodor.db.features.home.HomeActivity
import com.elnodor.db.features.main.account.BaseAccountFragment
import com.elnodor.db.features.main.me.activity.DealerMenuMaintenanceActivity
import com.elnodor.db.features.message.MessageActivity
import com.elnodor.db.utils.FastSharedPreferencesUtils
import com.elnodor.db.utils.SpacesItemDecoration
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.bean.MessageHasNew
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback
import com.calverex.smart.sdk.api.IThingDataCallback
import com.zhpan.bannerview.BannerViewPager
import kotlinx.android.synthetic.main.fragment_me.view.*

class MeFragment:BaseAccountFragment(R.layout.fragment_me) {
//    未读消息
    var isHaveNewMessage = false
    // Badge flags are set from count results above zero. Rows read them only when bound, so a
    // change shows only after the menu that owns the row is refreshed or rebuilt.
    private var isHaveWorkerNewMessage = false
    private var isHaveDealerMaintenanceNewMessage = false
    private var isHaveWorkerMaintenanceNewMessage = false
    // Placeholder adapters. initDealerMenu and initOperate replace them during initUI, before any
    // observer or SDK callback can call notifyDataSetChanged on them.
    private var dealerMenuAdapter = BaseAdapter<MeFunctionEntity>()
    private var mOperateAdapter = BaseAdapter<MeFunctionEntity>()
    private lateinit var mViewPager: BannerViewPager<ArticleInfo>
    // These two lists are handed to the built adapters, and initDealerMenuData and initOperateData
    // later clear and refill them in place before notifying those adapters.
    private val dealerMenuList = ArrayList<MeFunctionEntity>()
    private val functionList = ArrayList<MeFunctionEntity>()

    // initUI runs first so mViewPager and the menu adapters exist before any observer registered
    // in subscribeObservers can use them.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        initListener()
        subscribeObservers()
    }

    // Runs on every resume, so device totals, the banner and the message badge are refetched each
    // time the screen comes back, not only on creation.
    override fun onResume() {
        super.onResume()
        initData()
    }

    /**
     * 初始化界面数据
     */
    fun initUI() {
        //选择的经销商ID
        FastSharedPreferencesUtils.removeValue("CHOICE_DEALER_DEALER_ID")
        //选择的位置地址
        FastSharedPreferencesUtils.removeValue("SELECT_LOCATION_ADDRESS")
        //选择的位置经度
        FastSharedPreferencesUtils.removeValue("SELECT_LOCATION_LONGITUDE")
        //选择的位置纬度
        FastSharedPreferencesUtils.removeValue("SELECT_LOCATION_LATITUDE")
        //扫描码
        FastSharedPreferencesUtils.removeValue("RESULT_SCAN_CODE")
        // The dealer and operate lists start empty here. Their rows are added only when a count
        // result or a message result arrives.
        initDeviceOperate()
        initDealerMenu()
        initWorkerMenu()
        initOperate()
        initBanner()
        //获取当前账户信息
        val value = viewModel.cachedTokenViewEntity.value
        // The cached account request is sent only when a token entity with an account_pk is
        // already present. Its result reaches the viewModel observer, which fills the header.
        value?.account_pk?.let {
            viewModel.setEventState(AccountEventState.GetAccountCacheEvent(it))
        }

    }

    // Each request answers asynchronously, through an SDK callback or a view-model observer, so
    // the results may come back in any order.
    private fun initData() {
        getHomeList()
        getMeArticleList()
        requestMessageNew()
    }

    // Every observer forwards the state to dataStateChangeListener first and then reacts only to
    // SUCCESS. Other states are passed on and otherwise ignored here.
    private fun subscribeObservers() {
        viewModel.dataState.observe(viewLifecycleOwner) { dataState ->
            dataStateChangeListener?.onDataStateChangeListener(dataState)
            when (dataState) {
                is DataState.SUCCESS -> {
                    //存入账户信息
                    dataState.data?.user?.let {
                        // updateUI and setAccountData run before the count requests, which read
                        // the dealer and worker ids from viewModel.cachedUserViewEntity.
                        updateUI(it)
                        viewModel.setAccountData(it)
                        getDealerNewMessageCount()
                        getWorkerNewMessageCount()
                    }
                }
            }
        }
        // An empty article list hides the banner, and a non-empty one shows it and replaces the
        // pager's pages. mViewPager is assigned in initBanner, which runs before this observer is
        // registered.
        articleViewModel.dataState.observe(viewLifecycleOwner) {
            dataStateChangeListener?.onDataStateChangeListener(it)
            when (it) {
                is DataState.SUCCESS -> {
                    it.data?.getMeArticleListFields?.articleList?.rows?.let {
                        requireView().bannerView.isVisible = it.isNotEmpty()
                        mViewPager.refreshData(it)
                    }
                }
            }
        }
        //工人消息数量
        workerViewModel.dataState.observe(viewLifecycleOwner) {
            dataStateChangeListener?.onDataStateChangeListener(it)
            when (it) {
                is DataState.SUCCESS -> {
                    it.data?.getWorkerCountFields?.count?.count?.let {
                        // Any count above zero shows the worker badge on dealer row 1. Rebuilding
                        // the dealer rows here is also what fills that list the first time.
                        isHaveWorkerNewMessage = it > 0
                        initDealerMenuData()
                    }
                }
            }
        }
        //维修记录数量
        maintenanceViewModel.dataState.observe(viewLifecycleOwner) {
            dataStateChangeListener?.onDataStateChangeListener(it)
            when (it) {
                is DataState.SUCCESS -> {
                    // Dealer and worker maintenance counts share one view model, so a result may
                    // carry either field. Each field updates its own flag and refreshes the menu
                    // that shows it: dealer row 2 or worker row 1.
                    it.data?.getDealerMaintenanceListCountFields?.count?.count?.let {
                        isHaveDealerMaintenanceNewMessage = it > 0
                        initDealerMenuData()
                    }
                    it.data?.getWorkerMaintenanceListCountFields?.count?.count?.let {
                        isHaveWorkerMaintenanceNewMessage = it > 0
                        // initWorkerMenu builds a new adapter on each call instead of notifying
                        // the existing one.
                        initWorkerMenu()
                    }
                }
            }
        }
    }

//    获取经销商维修消息数量
    private fun getDealerNewMessageCount() {
        //获取账户信息
        viewModel.cachedUserViewEntity.value?.dealerId?.let { dealerId ->
            //获取工人未读消息数量
            workerViewModel.setEventState(
                WorkerEventState.GetWorkerCountEvent(
                    dealerId,
                    "0"
                )
            )
            //获取经销商维修数据
            maintenanceViewModel.setEventState(
                MaintenanceEventState.GetMaintenanceRecordListCountEvent(
                    dealerId, null, null, "0"
                )
            )
        }

    }

    //    获取工人维修消息数量
    private fun getWorkerNewMessageCount() {
//        获取账户信息
        viewModel.cachedUserViewEntity.value?.workerDealerId?.let { workerDealerId ->
            viewModel.cachedUserViewEntity.value?.workerId?.let { workerId ->
                //                获取工人维修数据
                maintenanceViewModel.setEventState(
                    MaintenanceEventState.GetMaintenanceRecordListCountEvent(
                        workerDealerId,
                        workerId, null, "0"
                    )
                )
            }
        }
    }

    /**
     * 调取涂鸦家庭列表
     */
    private fun getHomeList() {
        // Counts every device across all homes returned. For example, homes with 3 and 2 devices
        // and one offline device in each give a total of 5 and an offline count of 2.
        ThingHomeSdk.getHomeManagerInstance().queryHomeList(object : IThingGetHomeListCallback {
            override fun onSuccess(homeBeans: List<HomeBean>) {
                var deviceTotal = 0
                var offLineDeviceTotal = 0
                homeBeans.forEach { homeItem ->
                    submitDeviceInfo(homeItem)
                    val deviceList = homeItem.deviceList
                    deviceTotal += deviceList.size
                    deviceList.forEach { deviceItem ->
                        //是否在线
                        val isOnline = deviceItem.isOnline
                        if (!isOnline) {
                            offLineDeviceTotal += 1
                        }
                    }
                }
                // The callback can arrive after the view is destroyed, and returning here keeps
                // requireView from throwing.
                if (view == null) return
                //设备总数
                requireView().tvDeviceTotal?.text = deviceTotal.toString()
                //设备离线数
                requireView().tvOffLineDeviceTotal?.text = offLineDeviceTotal.toString()

            }

            // On failure the totals keep their previous text and the SDK's message is toasted;
            // activity?. skips the toast when the fragment is detached.
            override fun onError(errorCode: String, error: String) {
                activity?.displayToast(error)
            }

        })
    }

    //    设备信息
    private fun submitDeviceInfo(homeItem: HomeBean) {
        // Data points 5 and 16 are only read and logged here. Nothing is stored or shown from
        // them; a missing or non-numeric value is logged as null.
        val deviceList = homeItem.deviceList
        deviceList.forEach { deviceItem ->
            //滤芯可用时长 5
            val filterLife = deviceItem.dps["5"].toString().toIntOrNull()

            //滤芯可用天数 16
            val filterDays = deviceItem.dps["16"].toString().toIntOrNull()
            Log.i("++++", "+++filterLife++${filterLife}++${filterDays}")
        }

    }

    //    获取文章列表
    private fun getMeArticleList() {
        // The result comes back through the articleViewModel observer in subscribeObservers, which
        // fills the banner.
        articleViewModel.setEventState(
            ArticleEventState.GetArticleList(
                -1L,
                null,
                "1",
                "2",
                1
            )
        )
    }

    /**
     * 查询最新的消息状态
     */
    private fun requestMessageNew() {
        ThingHomeSdk.getMessageInstance().requestMessageNew(object :
            IThingDataCallback<MessageHasNew?> {
            override fun onSuccess(messageHasNew: MessageHasNew?) {
                messageHasNew?.let {
                    // The badge shows when any one of the alarm, family or notification categories
                    // reports something new.
                    isHaveNewMessage = it.isAlarm || it.isFamily || it.isNotification
                    // The operate list is first filled here or, without a badge, in onError.
                    initOperateData()
                }

            }

            // On error the flag keeps its last value and the rows are still built, so a failed
            // request still fills the operate menu.
            override fun onError(errorCode: String?, errorMessage: String?) {
                initOperateData()
            }
        })
    }

    /**
     * 更新UI
     */
    private fun updateUI(account: User) {
        // Fields of account.data are read nullably, so a missing data object leaves the name text
        // empty.
        requireView().tvName.text = account.data?.nickName
        context?.let { context ->
            Glide.with(context).load(account.data?.headPicUrl)
                .error(R.mipmap.ic_img_load_error)//异常时候显示的图片
                .placeholder(R.mipmap.ic_log)//加载成功前显示的图片
                .fallback(R.mipmap.ic_log)//url为空的时候,显示的图片
                .into(requireView().ivAvatar)

        }
        //经销商id
        when (account.data?.dealerId) {
            -1L -> {
                // Dealer ids -1 and 0 hide the dealer card. Any other value, including a null id
                // or null data, shows it.
                requireView().cvDealerMenu.visibility = View.GONE
            }
            0L -> {
                requireView().cvDealerMenu.visibility = View.GONE
            }
            else -> {
                requireView().cvDealerMenu.visibility = View.VISIBLE
            }
        }
        // The same rule applies to the worker card: -1 or 0 hides it, and anything else, null
        // included, shows it.
        val workerId = account.data?.workerId
        when (workerId) {
            -1L -> {
                requireView().cvWorkerMenu.visibility = View.GONE
            }
            0L -> {
                requireView().cvWorkerMenu.visibility = View.GONE
            }
            else -> {
                requireView().cvWorkerMenu.visibility = View.VISIBLE
            }
        }

    }

    // Tapping the account header opens the personal centre.
    fun initListener() {
        requireView().clAccount.setOnClickListener {
            navPersonalCenter()
        }

    }

    // Called from the click handler of device grid row 0.
    fun navApplyRepair() {
        findNavController().navigate(R.id.action_accountFragment_to_applyRepairFragment)
    }

    fun navMaintenanceRecords() {
        // Clears the saved device choice before opening the records screen, so no earlier
        // selection is carried into it.
        FastSharedPreferencesUtils.removeValue("CHOICE_DEVICE_ID")
        findNavController().navigate(R.id.action_accountFragment_to_maintenanceRecordsFragment)
    }

    fun navCustomerService() {
        findNavController().navigate(R.id.action_accountFragment_to_customerServiceFragment)
    }

    private fun navPersonalCenter() {
        findNavController().navigate(R.id.action_accountFragment_to_personalCenterFragment)
    }

    private fun navDealerMenuPurchaser() {
        findNavController().navigate(R.id.action_accountFragment_to_dealerMenuPurchaserFragment)
    }

    private fun navDealerMenuSale() {
        findNavController().navigate(R.id.action_accountFragment_to_dealerMenuSaleFragment)
    }

    private fun navDealerMenuWorker() {
        findNavController().navigate(R.id.action_accountFragment_to_dealerMenuWorkerFragment)
    }

    private fun navDealerMenuMaintenance() {
        // Maintenance management opens a separate activity instead of using a navigation action.
        startActivity(Intent(context, DealerMenuMaintenanceActivity::class.java))
    }

    private fun navDealerMenuOrder() {
        findNavController().navigate(R.id.action_accountFragment_to_dealerMenuOrderFragment)
    }

    private fun navWorkerMenuInstall() {
        findNavController().navigate(R.id.action_accountFragment_to_workerMenuInstallFragment)
    }

    private fun navWorkerMenuMaintenanceList() {
        findNavController().navigate(R.id.action_accountFragment_to_workerMenuMaintenanceListFragment)
    }

    fun navSetting() {
        findNavController().navigate(R.id.action_accountFragment_to_settingFragment)
    }

    //跳转 涂鸦消息界面
    fun toMessage() {
        startActivity(Intent(context, MessageActivity::class.java))
    }

    //跳转 涂鸦家庭列表
    fun toHomeList() {
        startActivity(Intent(context, HomeActivity::class.java))
    }

//    父类必须得传一个泛型,才能点出父类的方法
//    ViewPager2背后是RecyclerView 需要传一个实体类的泛型 , 用来刷新数据的
    private fun initBanner() {
        // Unchecked cast: the layout's view is treated as a pager of ArticleInfo, so the article
        // observer can pass the row list straight to refreshData.
        mViewPager = requireView().bannerView as BannerViewPager<ArticleInfo>
        //属性设置
        mViewPager.apply {
            //轮播适配器
            setAdapter(BannerAdapter(context))
            //绑定生命周期
            setLifecycleRegistry(lifecycle)
            //指示器位置
            setIndicatorGravity(0)
//            设置指示器样式
            setIndicatorStyle(4)
//            高亮颜色动画效果
            setIndicatorSlideMode(4)
//            正常和选择 指示器颜色
            setIndicatorSliderColor(
                ContextCompat.getColor(
                    context,
                    R.color.white
                ),
                ContextCompat.getColor(
                    context,
                    R.color.bg_select
                )
            )
//            设置指示器高度
            setIndicatorHeight(resources.getDimensionPixelOffset(R.dimen.dp_4))
//            设置指示器宽度
            setIndicatorSliderWidth(
                resources.getDimensionPixelOffset(R.dimen.dp_4),
                resources.getDimensionPixelOffset(R.dimen.dp_15)
            )
            //自动翻页延迟
            setInterval(10_000)
            //翻页速度
            setScrollDuration(800)
            // create applies all the settings above, so it has to stay after every setter.
            create()
        }
    }

    //    设备操作集合 Recyclerview样式
    private fun initDeviceOperate() {
        // Names and icons are parallel lists. Each item's index sets both its place in the grid
        // and the click branch it triggers, so reordering one list means reordering the other and
        // the click branches too.
        val functionNameList = listOf("设备报修", "维修记录", "联系客服")
        val functionImgList = listOf(
            R.mipmap.ic_device_maintenance_me,
            R.mipmap.ic_maintenance_record_me,
            R.mipmap.ic_customer_service_me
        )
        // A local list that shadows the field of the same name. This grid is fixed and is never
        // refreshed.
        val functionList = ArrayList<MeFunctionEntity>()
        functionNameList.forEachIndexed { index, item ->
            val menuItem = MeFunctionEntity()
            menuItem.setName(item)
            menuItem.setImage(functionImgList[index])
            functionList.add(menuItem)

        }
        //        适配器:相当于主管,设置 数据 布局文件 获取实体类对象,点击事件
        val mAdapter = BaseAdapter.Builder<MeFunctionEntity>()
            .setData(functionList)//设置数据源
            .setLayoutId(R.layout.item_device_function_fragment_me)
            .addBindView { itemView, itemData, position ->
                //绑定holder
                //赋值
                itemView.findViewById<TextView>(R.id.tvTitle).text =
                    if (itemData.name.isNullOrBlank()) "未命名" else itemData.name
                // An image id of 0 falls back to ic_home_selected, and a blank name falls back to
                // a placeholder title.
                itemView.findViewById<ImageView>(R.id.ivIcon).setImageResource(
                    if (itemData.image == 0) {
                        R.mipmap.ic_home_selected
                    } else {
                        itemData.image
                    }
                )
                // Clicks are dispatched on the bound position, not on the item data.
                itemView.setOnClickListener {
                    when (position) {
                        0 -> {
                            navApplyRepair()
                        }
                        1 -> {
                            navMaintenanceRecords()
                        }
                        2 -> {
                            navCustomerService()
                        }

                    }
                }

            }.create()
        // Three columns put the three items in one row. Vertical scrolling is turned off so the
        // grid doesn't scroll on its own inside the page.
        requireView().rvDevicceOperate.layoutManager =
            object : GridLayoutManager(context, 3) {
                override fun canScrollVertically() = false
            }
        requireView().rvDevicceOperate.adapter = mAdapter
    }

    //    初始化经销商数据
    private fun initDealerMenuData() {
        // Clears before refilling so repeated count results don't duplicate rows. All five rows
        // are rebuilt, and the adapter rebinds them with the current badge flags.
        dealerMenuList.clear()
        val functionNameList =
            listOf("客户管理", "工人管理", "维修管理", "订单管理", "销售统计")
        val functionImgList = listOf(
            R.mipmap.ic_dealer_menu_user,
            R.mipmap.ic_dealer_menu_worker,
            R.mipmap.ic_worker_menu_repair,
            R.mipmap.ic_dealer_menu_order,
            R.mipmap.ic_dealer_menu_sale
        )
        functionNameList.forEachIndexed { index, item ->
            val menuItem = MeFunctionEntity()
            menuItem.setName(item)
            menuItem.setImage(functionImgList[index])
            dealerMenuList.add(menuItem)
        }
        dealerMenuAdapter.notifyDataSetChanged()
    }

    //    经销商功能菜单栏
    private fun initDealerMenu() {
        // Built over dealerMenuList, which stays empty until initDealerMenuData first runs from a
        // count result.
        dealerMenuAdapter = BaseAdapter.Builder<MeFunctionEntity>()
            .setData(dealerMenuList)//设置数据源
            .setLayoutId(R.layout.item_function_fragment_me)
            .addBindView { itemView, itemData, position ->
                //绑定holder
                //赋值
                itemView.findViewById<TextView>(R.id.tvTitle).text =
                    if (itemData.name.isNullOrBlank()) "未命名" else itemData.name
                itemView.findViewById<ImageView>(R.id.ivIcon).setImageResource(
                    if (itemData.image == 0) {
                        R.mipmap.ic_home_selected
                    } else {
                        itemData.image
                    }
                )
                // Row 1, worker management, shows the worker badge, and row 2, maintenance, shows
                // the dealer maintenance badge.
                when (position) {
                    1 -> {
                        itemView.findViewById<TextView>(R.id.tvMessageNum)
                            .isVisible = isHaveWorkerNewMessage
                    }
                    2 -> {
                        itemView.findViewById<TextView>(R.id.tvMessageNum)
                            .isVisible = isHaveDealerMaintenanceNewMessage
                    }
                }
                itemView.setOnClickListener {
                    when (position) {
                        0 -> {
                            navDealerMenuPurchaser()
                        }
                        1 -> {
                            navDealerMenuWorker()
                        }
                        2 -> {
                            navDealerMenuMaintenance()
                        }
                        3 -> {
                            navDealerMenuOrder()
                        }
                        4 -> {
                            navDealerMenuSale()
                        }
                    }
                }

            }.create()
        // Added without a guard because initDealerMenu runs once per view creation, from initUI.
        requireView().rvDealerMenu.addItemDecoration(SpacesItemDecoration(1F, 0F))
        requireView().rvDealerMenu.layoutManager =
            object : LinearLayoutManager(context) {
                override fun canScrollVertically() = false
            }

        requireView().rvDealerMenu.adapter = dealerMenuAdapter
    }

    //    工人功能菜单栏
    private fun initWorkerMenu() {
        // Runs from initUI and again each time a worker maintenance count arrives. Each call
        // builds a new two-row adapter and replaces the old one, so the badge flag is read again.
        val functionNameList = listOf("设备安装", "设备维修")
        val functionImgList =
            listOf(R.mipmap.ic_worker_menu_install, R.mipmap.ic_worker_menu_repair)
        val functionList = ArrayList<MeFunctionEntity>()
        functionNameList.forEachIndexed { index, item ->
            val menuItem = MeFunctionEntity()
            menuItem.setName(item)
            menuItem.setImage(functionImgList[index])
            functionList.add(menuItem)
        }
        //        适配器:相当于主管,设置 数据 布局文件 获取实体类对象,点击事件
        val mAdapter = BaseAdapter.Builder<MeFunctionEntity>()
            .setData(functionList)//设置数据源
            .setLayoutId(R.layout.item_function_fragment_me)
            .addBindView { itemView, itemData, position ->
                //绑定holder
                //赋值
                itemView.findViewById<TextView>(R.id.tvTitle).text =
                    if (itemData.name.isNullOrBlank()) "未命名" else itemData.name
                itemView.findViewById<ImageView>(R.id.ivIcon).setImageResource(
                    if (itemData.image == 0) {
                        R.mipmap.ic_home_selected
                    } else {
                        itemData.image
                    }
                )
                // Only row 1, the worker repair list, carries a badge.
                when (position) {
                    1 -> {
                        itemView.findViewById<TextView>(R.id.tvMessageNum)
                            .isVisible = isHaveWorkerMaintenanceNewMessage
                    }
                }
                itemView.setOnClickListener {
                    when (position) {
                        0 -> {
                            navWorkerMenuInstall()
                        }
                        1 -> {
                            navWorkerMenuMaintenanceList()
                        }
                    }
                }

            }.create()
        //重复调用时只添加一次分隔
        if (requireView().rvWorkerMenu.itemDecorationCount == 0) {
            requireView().rvWorkerMenu.addItemDecoration(SpacesItemDecoration(1F, 0F))
        }
        requireView().rvWorkerMenu.layoutManager =
            object : LinearLayoutManager(context) {
                override fun canScrollVertically() = false
            }
        requireView().rvWorkerMenu.adapter = mAdapter
    }

    // Refills the shared list in place and then notifies mOperateAdapter. It can run on every
    // resume, and clearing first keeps the four rows from piling up.
    private fun initOperateData() {
        functionList.clear()
        val functionNameList = listOf("Wi-Fi", "消息通知", "家庭管理", "设置")
        val functionImgList = listOf(
            R.mipmap.ic_operate_me_2, R.mipmap.ic_operate_me_4,
            R.mipmap.ic_operate_me_5, R.mipmap.ic_operate_me_6
        )
        functionNameList.forEachIndexed { index, item ->
            val menuItem = MeFunctionEntity()
            menuItem.setName(item)
            menuItem.setImage(functionImgList[index])
            functionList.add(menuItem)

        }
        mOperateAdapter.notifyDataSetChanged()
    }

    //    操作
    private fun initOperate() {
        //        适配器:相当于主管,设置 数据 布局文件 获取实体类对象,点击事件
        mOperateAdapter = BaseAdapter.Builder<MeFunctionEntity>()
            .setData(functionList)//设置数据源
            .setLayoutId(R.layout.item_function_fragment_me)
            .addBindView { itemView, itemData, position ->
                //绑定holder
                //赋值
                itemView.findViewById<TextView>(R.id.tvTitle).text =
                    if (itemData.name.isNullOrBlank()) "未命名" else itemData.name
                itemView.findViewById<ImageView>(R.id.ivIcon).setImageResource(
                    if (itemData.image == 0) {
                        R.mipmap.ic_home_selected
                    } else {
                        itemData.image
                    }
                )
                // Row 1 opens the message screen and shows isHaveNewMessage as its badge.
                when (position) {
                    1 -> {
                        itemView.findViewById<TextView>(R.id.tvMessageNum).isVisible =
                            isHaveNewMessage
                    }
                }
                itemView.setOnClickListener {
                    when (position) {
                        0 -> {
                            toWIFI()
                        }
                        1 -> {
                            toMessage()
                        }
                        2 -> {
                            toHomeList()
                        }
                        3 -> {
                            navSetting()
                        }

                    }
                }

            }.create()
        // With these safe calls, a layout without rvOperate skips this setup instead of failing.
        requireView().rvOperate?.addItemDecoration(SpacesItemDecoration(1F, 0F))
        requireView().rvOperate?.layoutManager =
            object : LinearLayoutManager(context) {
                override fun canScrollVertically() = false
            }
        requireView().rvOperate?.adapter = mOperateAdapter
    }

    fun toWIFI() {
        // Opens the system Wi-Fi settings screen.
        val intent = Intent(Settings.ACTION_WIFI_SETTINGS)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP//设置为清楚以上界面
        startActivity(intent)
    }
}
