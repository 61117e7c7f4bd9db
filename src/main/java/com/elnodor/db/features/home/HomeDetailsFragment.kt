/*
 * Shows the settings page for one smart home and lets an admin rename it, delete it or invite
 * members. The selected home's id and name arrive through FastSharedPreferencesUtils and are then
 * kept in fields and the saved instance state. With the id, the fragment queries the home SDK for
 * the home's details and its members, then fills the title, address, room count and a member
 * RecyclerView. Deletion takes two steps: a confirmed dialog first dismisses the home in the
 * cloud, and only after that succeeds is a DeleteHomeEvent sent to the view model, whose SUCCESS
 * state pops the screen. Before navigating to the room or rename screens, the fragment writes the
 * home's fields back to preferences.
 */
package com.elnodor.db.features.home

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BasicGridItem
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.bottomsheets.gridItems
import com.bumptech.glide.Glide
import com.elnodor.db.R
import com.elnodor.db.base.BaseAdapter
import com.elnodor.db.common.displayToast
import com.elnodor.db.domain.datastate.AreYouSureCallBack
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.datastate.MessageType
import com.elnodor.db.domain.datastate.StateMessage
import com.elnodor.db.domain.datastate.UIComponentType
import com.elnodor.db.events.HomeEventState
import com.elnodor.db.features.main.me.base.BaseHomeFragment
import com.elnodor.db.utils.FastSharedPreferencesUtils
import com.elnodor.db.utils.SpacesItemDecoration
import com.calverex.sdk.home.bean.InviteMessageBean
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.bean.MemberBean
import com.calverex.smart.home.sdk.callback.IThingGetMemberListCallback
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback
import com.calverex.smart.sdk.api.IResultCallback
import com.calverex.smart.sdk.api.IThingDataCallback

class HomeDetailsFragment :
    BaseHomeFragment(R.layout.fragment_home_details) {

    private var homeName: String? = null
    /**
     * When null, every SDK call and preference write below is skipped, because each one is wrapped
     * in homeId?.let.
     */
    private var homeId: Long? = null
    /**
     * The coordinates and address are filled only in getDetails' success callback and are read
     * only by navUpdateHomeName. They are not saved in the instance state, so after recreation
     * they come back from the details query.
     */
    private var homeLongitude: Double? = null
    private var homeLatitude: Double? = null
    private var homeAddress: String? = null

    /**
     * The confirmation dialog holds this callback. Only proceed starts the cloud dismissal, and
     * cancel leaves everything untouched.
     */
    val areYouDeleteHomeCallback: AreYouSureCallBack = object : AreYouSureCallBack {
        override fun proceed() {
            dismissTuyaHome()
        }

        override fun cancel() {

        }
    }

    /**
     * Order matters here. initUI reads the preference keys, which exist only on the first
     * creation. The saved bundle then overrides homeId and homeName on recreation. initDate runs
     * only after that, so both queries use the restored id.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        savedInstanceState?.let {
            if (it.containsKey("homeId")) {
                homeId = it.getLong("homeId")
                homeName = it.getString("homeName")
            }
        }
        initDate()

        initListener()
        subscribeObservers()
    }

    /**
     * homeId is written only when it is non-null, so the containsKey check in onViewCreated fails
     * when no id was ever known and the preference value stands.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        homeId?.let { outState.putLong("homeId", it) }
        outState.putString("homeName", homeName)
    }

    private fun initUI() {
        requireView().findViewById<TextView>(R.id.tvTitle).text = "家庭设置"
        // These keys are read once and then removed below, so from here on the values live in these
        // fields and the saved instance state. navRoom and navUpdateHomeName write them back before leaving.
        homeId = FastSharedPreferencesUtils.getLong("SELECT_TUYA_HOME_ID")
        homeName = FastSharedPreferencesUtils.getString("SELECT_TUYA_HOME_NAME")

        FastSharedPreferencesUtils.removeValue("SELECT_TUYA_HOME_ID")
        FastSharedPreferencesUtils.removeValue("SELECT_TUYA_HOME_NAME")

    }


    /**
     * The two queries are independent and run at the same time. Their callbacks can arrive in
     * either order, and each one fills its own part of the view.
     */
    private fun initDate() {
        getDetails()
        getMemberList()
    }

    private fun initListener() {
        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            findNavController().popBackStack()
        }
        requireView().findViewById<TextView>(R.id.tvRoomNumber).setOnClickListener {
            navRoom()
        }
        requireView().findViewById<TextView>(R.id.tvAddMember).setOnClickListener {
            showBottomDialog()
        }

        // Nothing is deleted here. The host receives a StateMessage through
        // uiCommunicationListener asking for an are-you-sure dialog, and only that dialog's
        // proceed call leads to dismissTuyaHome.
        requireView().findViewById<TextView>(R.id.tvDeleteHome).setOnClickListener {
            uiCommunicationListener?.onUIMessageReceived(
                StateMessage(
                    getString(R.string.are_you_sure_you_want_to_delete_the_home),
                    UIComponentType.AreYouSureDialog(areYouDeleteHomeCallback),
                    MessageType.NONE
                )
            )
        }
    }

    /**
     * Every state goes to dataStateChangeListener first. Any SUCCESS is then treated as a finished
     * deletion, because DeleteHomeEvent is the only event this fragment sends.
     */
    private fun subscribeObservers() {
        viewModel.dataState.observe(viewLifecycleOwner) {
            dataStateChangeListener?.onDataStateChangeListener(it)
            when (it) {
                is DataState.SUCCESS -> {

                    findNavController().popBackStack()
                    activity?.displayToast("删除成功！")
                }
                else -> {

                }
            }
        }

    }

    /**
     * The sheet holds a single grid item, so index 0 is the only branch, and it leads to
     * addMember.
     */
    private fun showBottomDialog() {
        val items = arrayListOf(
            BasicGridItem(R.mipmap.ic_home_invitation_code_copy, "复制"),
        )

        context?.let {
            MaterialDialog(it, BottomSheet(LayoutMode.WRAP_CONTENT)).show {
                gridItems(items) { _, index, item ->
                    when (index) {
                        0 -> {
                            addMember()
                        }
                    }
                }
            }
        }
    }


    /**
     * The cloud removal runs first. The view model's DeleteHomeEvent is sent only from its success
     * callback. On failure the SDK's error text is shown and the local state stays unchanged.
     */
    private fun dismissTuyaHome() {
        // 解散家庭，根据homeId，从云端移除家庭
        homeId?.let {
            ThingHomeSdk.newHomeInstance(it).dismissHome(object : IResultCallback {
                override fun onSuccess() {
                    dismissHome()
                }

                override fun onError(code: String?, error: String?) {
                    activity?.displayToast(error)
                }

            })
        }

    }


    /**
     * This is reached only from the success path in dismissTuyaHome, which itself runs inside
     * homeId?.let.
     */
    private fun dismissHome() {
        viewModel.setEventState(
            HomeEventState.DeleteHomeEvent(
                homeId!!
            )
        )
    }


    /**
     * On success the device list is written to the log, and geoName, lon and lat are copied into
     * fields for navUpdateHomeName before the view is updated.
     */
    private fun getDetails() {
        // 查询家庭详情
        homeId?.let {
            ThingHomeSdk.newHomeInstance(it).getHomeDetail(object : IThingHomeResultCallback {
                override fun onSuccess(bean: HomeBean) {
                    Log.i("+++++++", "++++++++++++++++++++++++++++++++++++++++++")
                    Log.i("+++++++", "++++家庭+rooms++++++" + bean.rooms + "+++++")
                    Log.i(
                        "+++++++",
                        "++++家庭+deviceList++++++" + bean.deviceList.size + "台设备+++++"
                    )
                    Log.i("+++++++", "++++++++++++++++++++++++++++++++++++++++++")
                    bean.deviceList.map {
                        Log.i("+++++", "+++++++++++++++++++++++++++++")
                        Log.i("+++++", "      productId： ${it.productId}         ")
                        Log.i("+++++", "          devId： ${it.devId}         ")
                        Log.i("+++++", "           name： ${it.name}        ")
                        Log.i("+++++", "+++++++++++++++++++++++++++++")
                        Log.i("+++++", "                             ")
                    }
                    homeAddress = bean.geoName
                    homeLongitude = bean.lon
                    homeLatitude = bean.lat
                    updateUI(bean)
                }

                override fun onError(errorCode: String, errorMsg: String) {
                    activity?.displayToast(errorMsg)
                }
            })
        }

    }


    private fun getMemberList() {
        // 查询该家庭所有的成员
        homeId?.let {
            ThingHomeSdk.getMemberInstance().queryMemberList(it, object : IThingGetMemberListCallback {
                override fun onSuccess(memberBeans: List<MemberBean>) {
                    // 成员查询成功的返回值
                    memberBeans.map {
                        Log.i("+++++++", "++++++++++++++++++++++++++++++++++++++++++")
                        Log.i("+++++++", "++++家庭成员+headPic++++++" + it.headPic + "+++++")
                        Log.i("+++++++", "++++家庭成员+nickName++++++" + it.nickName + "+++++")
                        Log.i("+++++++", "++++家庭成员+isAdmin++++++" + it.isAdmin + "+++++")
                        Log.i(
                            "+++++++",
                            "++++家庭成员+memberStatus++++++" + it.memberStatus + "+++++"
                        )
                        Log.i("+++++++", "++++家庭成员+account++++++" + it.account + "+++++")
                        Log.i("+++++++", "++++家庭成员+role++++++" + it.role + "+++++")
                        Log.i("+++++++", "++++家庭成员+uid++++++" + it.uid + "+++++")
                        Log.i("+++++++", "++++家庭成员+memberId++++++" + it.memberId + "+++++")
                        Log.i("+++++++", "++++++++++++++++++++++++++++++++++++++++++")
                    }

                    initMemberList(memberBeans)


                }

                override fun onError(errorCode: String, error: String) {
                    // 成员查询失败
                    activity?.displayToast(error)
                }
            })
        }

    }

    /**
     * The SDK callback can arrive after the view is destroyed. This guard stops requireView from
     * throwing in that case. The room count becomes the list size plus a suffix, for example 3
     * rooms gives "3个房间". Add-member and delete follow the same isAdmin rule, and the rename click
     * is attached only for admins.
     */
    private fun updateUI(bean: HomeBean) {
        if (view == null) return
        requireView().findViewById<TextView>(R.id.tvHomeName).text = bean.name

        requireView().findViewById<TextView>(R.id.tvAddress).text = bean.geoName

        requireView().findViewById<TextView>(R.id.tvRoomNumber).text =
            bean.rooms.size.toString() + "个房间"
        requireView().findViewById<TextView>(R.id.tvAddMember).visibility =
            if (bean.isAdmin) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(R.id.tvDeleteHome).visibility =
            if (!bean.isAdmin) View.GONE else View.VISIBLE
        if (bean.isAdmin) {
            requireView().findViewById<TextView>(R.id.tvHomeName).setOnClickListener {
                navUpdateHomeName()
            }
        }
    }

    /**
     * Each row shows a placeholder name when nickName is null or blank. The admin badge is hidden
     * for non-admins.
     */
    private fun initMemberList(memberBeans: List<MemberBean>) {
        if (view == null) return
        val mAdapter = BaseAdapter.Builder<MemberBean>()
            .setData(memberBeans as ArrayList<MemberBean>)
            .setLayoutId(R.layout.item_home_details_fragment_member)
            .addBindView { itemView, itemData, position ->

                itemView.findViewById<TextView>(R.id.tvName).text =
                    if (itemData.nickName.isNullOrBlank()) "未命名" else itemData.nickName

                // This shows memberId, not the member's role.
                itemView.findViewById<TextView>(R.id.tvRole).text = itemData.memberId.toString()

                itemView.findViewById<TextView>(R.id.tvAdmin).visibility =
                    if (!itemData.isAdmin) View.GONE else View.VISIBLE

                // Glide shows ic_log while loading, when the load fails, and through fallback when
                // headPic is null.
                context?.let {
                    Glide
                        .with(it)
                        .load(itemData.headPic)
                        .error(R.mipmap.ic_log)
                        .placeholder(R.mipmap.ic_log)
                        .fallback(R.mipmap.ic_log)
                        .into(itemView.findViewById(R.id.ivAvatar))
                }
                itemView.setOnClickListener {

                }
            }
            .create()
        requireView().findViewById<RecyclerView>(R.id.rvMember).let {
            it.addItemDecoration(SpacesItemDecoration(1f, 0f))
            // Vertical scrolling is turned off, so the list never scrolls on its own.
            it.layoutManager = object : LinearLayoutManager(context) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        }
        requireView().findViewById<RecyclerView>(R.id.rvMember).adapter = mAdapter
    }


    /**
     * The SDK returns an invitation code for this homeId. The copied text joins homeName with that
     * code.
     */
    private fun addMember() {
        homeId?.let {
            ThingHomeSdk.getMemberInstance().getInvitationMessage(
                it,
                object : IThingDataCallback<InviteMessageBean> {
                    override fun onSuccess(result: InviteMessageBean?) {
                        // A null result does nothing. A missing context or clipboard service
                        // leaves the let block early through return@let, so neither the copy nor
                        // the toast happens.
                        result?.let {
                            val clipboard =
                                context?.getSystemService(Context.CLIPBOARD_SERVICE) as? ClipboardManager
                                    ?: return@let
                            val clip = ClipData.newPlainText(
                                "simple text",
                                "邀请您一起来用[dB全空气]APP，“$homeName”" + "家庭邀请码为：${it.invitationCode}"
                            )
                            clipboard.setPrimaryClip(clip)
                            activity?.displayToast("复制成功，快去分享吧！")
                        }


                    }

                    override fun onError(errorCode: String, errorMessage: String) {
                        activity?.displayToast(errorMessage)
                    }

                })
        }
    }

    /**
     * The keys are written back under the same names initUI reads and removes, so the selected
     * home can be found again by preference after navigation.
     */
    private fun navRoom() {
        homeId?.let { FastSharedPreferencesUtils.setLong("SELECT_TUYA_HOME_ID", it) }
        homeName?.let { FastSharedPreferencesUtils.setString("SELECT_TUYA_HOME_NAME", it) }
        findNavController().navigate(R.id.action_homeDetailsFragment_to_roomFragment)
    }

    /**
     * This is reachable only through the name click set in updateUI, which runs after getDetails
     * has filled the address and coordinates. Coordinates are stored as text with toString, so a
     * longitude of 113.26 is saved as "113.26".
     */
    private fun navUpdateHomeName() {
        homeId?.let { FastSharedPreferencesUtils.setLong("SELECT_TUYA_HOME_ID", it) }
        homeName?.let { FastSharedPreferencesUtils.setString("SELECT_TUYA_HOME_NAME", it) }
        homeAddress?.let { FastSharedPreferencesUtils.setString("SELECT_TUYA_HOME_ADDRESS", it) }
        homeLongitude?.let {
            FastSharedPreferencesUtils.setString(
                "SELECT_TUYA_HOME_LONGITUDE",
                it.toString()
            )
        }
        homeLatitude?.let {
            FastSharedPreferencesUtils.setString(
                "SELECT_TUYA_HOME_LATITUDE",
                it.toString()
            )
        }
        findNavController().navigate(R.id.action_homeDetailsFragment_to_createHomeFragment)
    }
}
