/*
 * Adds, renames or deletes a room in a home, first through the ThingHomeSdk and then, on success,
 * in local data by sending a RoomEventState to the view model. The home and room ids come from
 * shared preferences when the view is created, and roomId picks add mode or edit mode. Save calls
 * the matching SDK operation, and Delete asks for confirmation before it removes the room. Every
 * data state from the view model is passed to the listener, and a SUCCESS state closes the screen.
 */
package com.elnodor.db.features.home

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import com.elnodor.db.R
import com.elnodor.db.common.displayToast
import com.elnodor.db.domain.datastate.AreYouSureCallBack
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.datastate.MessageType
import com.elnodor.db.domain.datastate.StateMessage
import com.elnodor.db.domain.datastate.UIComponentType
import com.elnodor.db.events.RoomEventState
import com.elnodor.db.features.main.me.base.BaseRoomFragment
import com.elnodor.db.utils.FastSharedPreferencesUtils
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.RoomBean
import com.calverex.smart.home.sdk.callback.IThingRoomResultCallback
import com.calverex.smart.sdk.api.IResultCallback

/**
 * Reuses the rename-device layout, with its name field used for the room name.
 */
class AddRoomFragment: BaseRoomFragment(R.layout.fragment_rename_device) {

    private var homeId: Long? = null
    private var homeName: String? = null

    // -1 means a new room is being added
    private var roomId: Long? = null
    private var roomName: String? = null

    /**
     * The order matters: the ids must be loaded before initUI and the listeners read them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initData()
        initUI()
        initListener()
        subscribeObservers()
    }

    /**
     * The room keys are cleared right after reading, so a later read of those keys does not return
     * this room; the home keys are kept.
     */
    private fun initData() {
        homeId = FastSharedPreferencesUtils.getLong("SELECT_TUYA_HOME_ID")
        homeName = FastSharedPreferencesUtils.getString("SELECT_TUYA_HOME_NAME")
        roomId = FastSharedPreferencesUtils.getLong("SELECT_TUYA_ROOM_ID")
        roomName = FastSharedPreferencesUtils.getString("SELECT_TUYA_ROOM_NAME")
        FastSharedPreferencesUtils.removeValue("SELECT_TUYA_ROOM_ID")
        FastSharedPreferencesUtils.removeValue("SELECT_TUYA_ROOM_NAME")
    }

    /**
     * Title and delete visibility are only set when roomId is non-null; with a real id the first
     * title and a visible Delete are used, with -1 the second title and Delete hidden.
     */
    private fun initUI() {
        roomId?.let {
            requireView().findViewById<TextView>(R.id.tvTitle).text = if (roomId != -1L) "编辑房间" else "添加房间"
            requireView().findViewById<TextView>(R.id.tvDelete).visibility = if (roomId != -1L) View.VISIBLE else View.GONE
            roomName?.let { requireView().findViewById<EditText>(R.id.etDeviceName).text = Editable.Factory.getInstance().newEditable(it) }
        }
        // Room names are limited to 4 characters as they are typed.
        requireView().findViewById<EditText>(R.id.etDeviceName).filters = arrayOf(InputFilter.LengthFilter(4))
        requireView().findViewById<Button>(R.id.btnSave).visibility = View.VISIBLE
    }

    private fun initListener() {
        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            findNavController().popBackStack()
        }
        requireView().findViewById<Button>(R.id.btnSave).setOnClickListener {
            // A blank name stops the save with a toast, so no SDK call is made.
            if (requireView().findViewById<EditText>(R.id.etDeviceName).text.isNullOrBlank()) {
                activity?.displayToast("请输入房间名称！")
                return@setOnClickListener
            }
            // If roomId is null, a save does nothing.
            roomId?.let {
                if (it == -1L) {
                    addTuyaRoom()
                } else {
                    updateTuyaRoom()
                }
            }
        }
        requireView().findViewById<TextView>(R.id.tvDelete).setOnClickListener {
            uiCommunicationListener?.onUIMessageReceived(
                StateMessage(
                    getString(R.string.are_you_sure_you_want_to_delete_the_room),
                    UIComponentType.AreYouSureDialog(areYouDeleteRoomCallback),
                    MessageType.NONE
                )
            )
        }
    }

    private fun subscribeObservers() {
        // Each state is forwarded first, so loading and error handling happen even when the screen
        // is not closed.
        viewModel.dataState.observe(viewLifecycleOwner) {
            dataStateChangeListener?.onDataStateChangeListener(it)
            if (it is DataState.SUCCESS) {
                findNavController().popBackStack()
                activity?.displayToast("操作成功！")
            }
        }
    }

    /**
     * The SDK room is created first, and its returned roomId and name are then used for the local
     * record; if homeId is null, nothing happens.
     */
    private fun addTuyaRoom() {
        val tyHome = homeId?.let { ThingHomeSdk.newHomeInstance(it) }
        tyHome?.addRoom(requireView().findViewById<EditText>(R.id.etDeviceName).text.toString(), object : IThingRoomResultCallback {
            override fun onSuccess(bean: RoomBean) {
                createRoom(bean.roomId, bean.name)
                activity?.displayToast("添加成功！")
            }

            override fun onError(errorCode: String, errorMsg: String) {
                activity?.displayToast(errorMsg)
            }
        })
    }
    private fun createRoom(tyRoomId: Long, name: String) {
        homeId?.let { viewModel.setEventState(RoomEventState.CreateRoomEvent(tyRoomId, it, name)) }
    }

    /**
     * The name is read once so that the SDK and the local update get the same value.
     */
    private fun updateTuyaRoom() {
        val tyRoom = roomId?.let { ThingHomeSdk.newRoomInstance(it) }
        val name = requireView().findViewById<EditText>(R.id.etDeviceName).text.toString()
        tyRoom?.updateRoom(name, object : IResultCallback {
            override fun onSuccess() {
                updateRoom(name)
            }

            override fun onError(code: String?, error: String?) {
                activity?.displayToast(error)
            }
        })
    }

    private fun updateRoom(name: String) {
        roomId?.let {
            viewModel.setEventState(RoomEventState.UpdateRoomEvent(it, name))
        }
    }

    /**
     * Needs both ids; the local delete runs only after the SDK removal succeeds, and SDK errors
     * show as a toast.
     */
    private fun removeTuyaRoom() {
        homeId?.let { tyHomeId ->
            roomId?.let { tyRoomId ->
                ThingHomeSdk.newHomeInstance(tyHomeId).removeRoom(tyRoomId, object : IResultCallback {
                    override fun onSuccess() {
                        removeRoom()
                    }

                    override fun onError(code: String, error: String) {
                        activity?.displayToast(error)
                    }
                })
            }
        }
    }

    fun removeRoom() {
        roomId?.let { viewModel.setEventState(RoomEventState.DeleteRoomEvent(it)) }
    }

    /**
     * Passed to the confirmation dialog: proceed starts the removal, and cancel leaves the room
     * unchanged.
     */
    val areYouDeleteRoomCallback = object : AreYouSureCallBack {
        override fun proceed() {
            removeTuyaRoom()
        }

        override fun cancel() {

        }
    }

}
