/*
 * Shows a form that either creates a new home or renames the selected one, and picks the mode from
 * values kept in FastSharedPreferencesUtils. Creating first checks the picked place and the form,
 * then creates the home through ThingHomeSdk and, on success, sends a CreateHomeEvent with the
 * returned id to the view model. Renaming updates the SDK home first, then sends an
 * UpdateHomeEvent through UpdateHomeNameCallback. The place comes from a map screen opened after
 * permission checks and is read back in onResume. A SUCCESS data state closes the screen.
 */
package com.elnodor.db.features.home

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.findNavController
import com.elnodor.db.R
import com.elnodor.db.common.displayErrorDialog
import com.elnodor.db.common.displayToast
import com.elnodor.db.domain.datastate.AreYouSureCallBack
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.datastate.MessageType
import com.elnodor.db.domain.datastate.StateMessage
import com.elnodor.db.domain.datastate.UIComponentType
import com.elnodor.db.domain.model.HomeInfo
import com.elnodor.db.domain.viewstate.CreateHomeFields
import com.elnodor.db.events.HomeEventState
import com.elnodor.db.features.main.me.base.BaseHomeFragment
import com.elnodor.db.features.map.MapChoosePlaceActivity
import com.elnodor.db.utils.FastSharedPreferencesUtils
import com.permissionx.guolindev.PermissionX
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback

class CreateHomeFragment : BaseHomeFragment(R.layout.fragment_create_home) {

    /**
     * Read from preferences in initDate; a missing value or -1 means no home is selected, which
     * puts the screen in create mode.
     */
    private var homeId: Long? = null

    private var homeName: String? = null
    private var homeAddress: String? = null
    private var homeLongitude: String? = null
    private var homeLatitude: String? = null

    /**
     * Set to the root view just before an SDK call, so createHome and updateHomeName can still
     * read the form fields if the answer arrives after the live view is gone.
     */
    private var pendingForm: View? = null

    /**
     * Screen mode: 1 creates a home, 2 renames one. It picks the title, which rows are shown and
     * what the submit button does.
     */
    private var type = 1

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initDate must run first, because initUI and initListener both branch on the type it
        // sets.
        initDate()
        initUI()
        initListener()
        subscribeObservers()
    }

    private fun initDate() {
        homeId = FastSharedPreferencesUtils.getLong("SELECT_TUYA_HOME_ID")
        homeName = FastSharedPreferencesUtils.getString("SELECT_TUYA_HOME_NAME")
        homeAddress = FastSharedPreferencesUtils.getString("SELECT_TUYA_HOME_ADDRESS")
        homeLongitude = FastSharedPreferencesUtils.getString("SELECT_TUYA_HOME_LONGITUDE")
        homeLatitude = FastSharedPreferencesUtils.getString("SELECT_TUYA_HOME_LATITUDE")
        // Example: id 42 with name "Home" gives 2, and id -1 gives 1. Id 42 with a blank name
        // keeps the current value, which starts at 1.
        type = if (homeId == null || homeId == -1L) {
            1 // 创建家庭
        } else if (!homeName.isNullOrBlank()) {
            2 // 编辑家庭
        } else {
            type
        }
    }

    private fun initUI() {
        when (type) {
            1 -> requireView().findViewById<TextView>(R.id.tvTitle).text = "创建家庭"
            // Rename mode fills in the current name and hides both address rows, because the
            // update reuses the stored address and coordinates.
            2 -> {
                requireView().findViewById<TextView>(R.id.tvTitle).text = "编辑家庭名称"
                requireView().findViewById<EditText>(R.id.etHomeName)
                    .text = Editable.Factory.getInstance().newEditable(homeName)
                requireView().findViewById<LinearLayoutCompat>(R.id.llAddress).visibility =
                    View.GONE
                requireView().findViewById<LinearLayoutCompat>(R.id.llDetailedAddress).visibility =
                    View.GONE
            }
        }
    }

    private fun initListener() {
        requireView().findViewById<ImageView>(R.id.ivBack)
            .setOnClickListener {
                findNavController().popBackStack()
            }

        requireView().findViewById<TextView>(R.id.tvAddress)
            .setOnClickListener {
                locationPermissionsTip()
            }

        requireView().findViewById<Button>(R.id.btSubmit)
            .setOnClickListener {
                // Any other type value leaves the click without effect.
                when (type) {
                    1 -> createTuyaHome()//创建家庭
                    2 -> updateTuyaHomeName()//更新家庭名称
                }
            }
    }

    private fun subscribeObservers() {
        // Every state is first passed to dataStateChangeListener; only SUCCESS closes this screen
        // and shows a toast.
        viewModel.dataState.observe(viewLifecycleOwner) { dataState ->
            dataStateChangeListener?.onDataStateChangeListener(dataState)
            when (dataState) {
                is DataState.SUCCESS -> {
                    findNavController().popBackStack()
                    activity?.displayToast("操作成功！")
                }
                else -> Unit
            }
        }
    }

    private val locationPermissionsTipCallback = object : AreYouSureCallBack {
        override fun proceed() {
            toMapChoosePlace()
        }

        override fun cancel() {

        }
    }

    /**
     * Skips the explanation dialog when fine location is already granted. Otherwise the dialog's
     * proceed path reaches the same toMapChoosePlace, and cancel does nothing. A null context
     * counts as not granted.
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
                    message = getString(R.string.location_permissions_tip),
                    uiComponentType = UIComponentType.AreYouSureDialog(
                        callback = locationPermissionsTipCallback
                    ),
                    messageType = MessageType.TIP
                )
            )
        }
    }

    /**
     * Requests both coarse and fine location; the map screen opens only when every requested
     * permission is granted, otherwise a toast asks for location permission.
     */
    private fun toMapChoosePlace() {
        PermissionX.init(this)
            .permissions(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
            )
            .request { allGranted, grantedList, deniedList ->
                if (allGranted) {
                    startActivity(Intent(context, MapChoosePlaceActivity::class.java))
                } else {
                    activity?.displayToast("请授定位权限")
                }
            }
    }

    /**
     * 创建家庭
     */
    private fun createTuyaHome() {
        //城市名称
        val cityName = FastSharedPreferencesUtils.getString("SELECT_LOCATION_CITY")
        //经度
        val longitude = FastSharedPreferencesUtils
            .getString("SELECT_LOCATION_LONGITUDE")
            ?.toDouble()
        //纬度
        val latitude = FastSharedPreferencesUtils
            .getString("SELECT_LOCATION_LATITUDE")
            ?.toDouble()

        // If the address row still shows its placeholder text, or no city is stored, no place was
        // picked, so nothing is checked or sent.
        if ("请选择地址" == requireView().findViewById<TextView>(R.id.tvAddress).text.toString() ||
            cityName.isNullOrBlank()
        ) {
            activity?.displayToast("请选择地址")
            return
        }

        val itemRoomList = emptyList<String>()

        // Checks the name and the address row plus the detailed address, joined by a space, with
        // isValidForNewHome; any result other than NewHomeError.none() is shown as an error
        // dialog.
        val validNewHomeError = CreateHomeFields(
            HomeInfo(
                name = requireView().findViewById<EditText>(R.id.etHomeName).text.toString(),
                geoName = "${requireView().findViewById<TextView>(R.id.tvAddress).text} ${
                    requireView().findViewById<EditText>(R.id.etDetailedAddress).text
                }",
                longitude = longitude,
                latitude = latitude
            )
        ).isValidForNewHome()

        if (validNewHomeError != CreateHomeFields.NewHomeError.none()) {
            activity?.displayErrorDialog(validNewHomeError)
            return
        }

        // The remote home is created first. The local create event is sent only after it succeeds,
        // so it carries the ID the SDK returned. The form is kept, as the answer may come after the
        // user has left this screen.
        pendingForm = requireView()
        // On success the SDK's homeId is passed to createHome with the same coordinates. On
        // failure the code and message are joined and shown. The new home starts with an empty
        // room list.
        ThingHomeSdk.getHomeManagerInstance().createHome(
            requireView().findViewById<EditText>(R.id.etHomeName).text.toString(),
            longitude!!,
            latitude!!,
            cityName,
            itemRoomList,
            object : IThingHomeResultCallback {
                override fun onSuccess(bean: HomeBean) {
                    createHome(
                        bean.homeId,
                        longitude,
                        latitude
                    )
                }

                override fun onError(errorCode: String, errorMsg: String) {
                    activity?.displayErrorDialog(errorCode + errorMsg)
                }
            }
        )
    }

    /**
     * 提交创建家庭事件
     * @param tyHomeId 涂鸦家庭ID
     * @param longitude 经度
     * @param latitude 纬度
     */
    private fun createHome(
        tyHomeId: Long,
        longitude: Double,
        latitude: Double
    ) {
        // Prefers the live view, falls back to the form kept at submit, and sends nothing if
        // neither exists. The name and address are read again here, so edits made while the SDK
        // call ran are included.
        val form = view ?: pendingForm ?: return
        viewModel.setEventState(
            HomeEventState.CreateHomeEvent(
                tyHomeId = tyHomeId,
                name = form.findViewById<EditText>(R.id.etHomeName).text.toString(),
                geoName = "${form.findViewById<TextView>(R.id.tvAddress).text} ${
                    form.findViewById<EditText>(R.id.etDetailedAddress).text
                }",
                longitude = longitude,
                latitude = latitude
            )
        )
    }

    /**
     * 更新涂鸦家庭名称
     */
    private fun updateTuyaHomeName() {
        // A blank name stops here with a toast before any SDK call.
        if (requireView().findViewById<EditText>(R.id.etHomeName).text.toString().isBlank()) {
            activity?.displayToast("请输入家庭名称！")
            return
        }

        // If the stored id, address or coordinates are missing, the method ends without a message.
        if (homeId == null || homeAddress == null || homeLongitude == null || homeLatitude == null) {
            return
        }

        pendingForm = requireView()
        // The SDK update sends the new name with the stored coordinates and address; the callback
        // holds this fragment so that success can call updateHomeName.
        ThingHomeSdk.newHomeInstance(homeId!!)
            .updateHome(
                requireView().findViewById<EditText>(R.id.etHomeName).text.toString(),
                homeLongitude!!.toDouble(),
                homeLatitude!!.toDouble(),
                homeAddress,
                UpdateHomeNameCallback(
                    homeLongitude = homeLongitude!!,
                    homeAddress = homeAddress!!,
                    homeId = homeId!!,
                    fragment = this@CreateHomeFragment
                )
            )
    }

    /**
     * 更新本地家庭名称
     */
    internal fun updateHomeName() {
        // Uses the same view fallback as createHome; with no homeId no event is sent.
        val form = view ?: pendingForm ?: return
        homeId?.let {
            viewModel.setEventState(
                HomeEventState.UpdateHomeEvent(
                    tyHomeId = it,
                    name = form.findViewById<EditText>(R.id.etHomeName).text.toString()
                )
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so an address stored while another screen was in front is shown on
        // return, with its text switched to black.
        val mAddress = FastSharedPreferencesUtils.getString("SELECT_LOCATION_ADDRESS")
        if (mAddress != null) {
            // 显示已选择的地址
            requireView().findViewById<TextView>(R.id.tvAddress).text = mAddress
            this@CreateHomeFragment.context?.let {
                requireView().findViewById<TextView>(R.id.tvAddress)
                    .setTextColor(it.getColor(R.color.black))
            }
        }
    }

    /**
     * Clears the picked address and coordinates so a later visit does not start with this pick.
     */
    override fun onDestroy() {
        super.onDestroy()
        FastSharedPreferencesUtils.removeValue("SELECT_LOCATION_ADDRESS")
        FastSharedPreferencesUtils.removeValue("SELECT_LOCATION_LONGITUDE")
        FastSharedPreferencesUtils.removeValue("SELECT_LOCATION_LATITUDE")
    }
}
