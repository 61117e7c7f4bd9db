/*
 * Lists the rooms of the home chosen in HomeListFragment, whose id and name are read back from
 * shared preferences. The home details are fetched asynchronously, and the returned isAdmin flag
 * decides whether the add-room button is shown and whether rows can be tapped. A tapped row saves
 * its room id and name under the SELECT_TUYA_ROOM_* keys and goes to the same add-room destination
 * as the add button. The inherited viewModel's data state is also observed: every state is
 * forwarded to the listener, and SUCCESS pops back with a toast.
 */
package com.elnodor.db.features.home

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.elnodor.db.R
import com.elnodor.db.base.BaseAdapter
import com.elnodor.db.common.displayToast
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.features.main.me.base.BaseHomeFragment
import com.elnodor.db.utils.FastSharedPreferencesUtils
import com.elnodor.db.utils.SpacesItemDecoration
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.bean.RoomBean
import com.calverex.smart.home.sdk.callback.IThingHomeResultCallback
import kotlinx.android.synthetic.main.fragment_room.*

/**
 * 房间管理
 */
class RoomFragment : BaseHomeFragment(R.layout.fragment_room) {

    // Loaded in initUI. If it is null, getHomeDetails makes no request and no rooms appear.
    private var homeId: Long? = null
    private var homeName: String? = null
    // Stays false until the details arrive. It is read both when the button visibility is set and
    // each time a row is bound.
    private var isAdmin = false

    // initUI must run before getHomeDetails, because that is where homeId is loaded.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        getHomeDetails()
        initListener()
        subscribeObservers()
    }

    private fun initUI() {
        tvTitle.text = "房间管理"
        homeId = FastSharedPreferencesUtils.getLong("SELECT_TUYA_HOME_ID")
        homeName = FastSharedPreferencesUtils.getString("SELECT_TUYA_HOME_NAME")
    }

    private fun initListener() {
        ivBack.setOnClickListener {
            findNavController().popBackStack()
        }
        tvAddRoom.setOnClickListener {
            navEditRoom()
        }
    }

    private fun subscribeObservers() {
        // Bound to viewLifecycleOwner, so updates stop once the view is destroyed.
        viewModel.dataState.observe(viewLifecycleOwner, Observer { dataState ->
            dataStateChangeListener?.onDataStateChangeListener(dataState)
            // Only SUCCESS has its own handling; every other state is just forwarded to the
            // listener above.
            when (dataState) {
                is DataState.SUCCESS -> {
                    findNavController().popBackStack()
                    activity?.let { it.displayToast("删除成功！") }
                }
            }
        })
    }

    private fun getHomeDetails() {
        homeId?.let {
            ThingHomeSdk.newHomeInstance(it).getHomeDetail(object : IThingHomeResultCallback {
                override fun onSuccess(bean: HomeBean) {
                    // isAdmin is saved even when the view has already been destroyed; only the UI
                    // updates are skipped.
                    isAdmin = bean.isAdmin
                    // Same guard as in the home list: results that arrive after the view is gone
                    // do not touch rvRoom or tvAddRoom.
                    if (view == null) return
                    updateUI()
                    initRoomList(bean.rooms)
                }

                override fun onError(errorCode: String, errorMsg: String) {
                    activity?.let {
                        it.displayToast(errorMsg)
                    }
                }
            })
        }
    }

    private fun updateUI() {
        tvAddRoom.visibility = if (isAdmin) View.VISIBLE else View.GONE
    }

    private fun initRoomList(roomBeans: List<RoomBean>){
        val mAdapter = BaseAdapter.Builder<RoomBean>()
            .setData(roomBeans as ArrayList<RoomBean>)
            .setLayoutId(R.layout.item_room_fragment_room)
            .addBindView { itemView, itemData, position ->
                itemView.findViewById<TextView>(R.id.tvName).text =
                    if (itemData.name.isNullOrBlank()) "未命名" else itemData.name
                // A row gets a click listener only if isAdmin was true when it was bound, so
                // non-admins see rows they cannot tap.
                if (isAdmin){
                    itemView.setOnClickListener{
                        // The edit screen gets the chosen room only through these two keys, so
                        // they must be written before navigating.
                        FastSharedPreferencesUtils.setLong("SELECT_TUYA_ROOM_ID", itemData.roomId)
                        FastSharedPreferencesUtils.setString("SELECT_TUYA_ROOM_NAME", itemData.name)
                        navEditRoom()
                    }
                }
            }
            .create()
        rvRoom.addItemDecoration(SpacesItemDecoration(1f, .0f))
        rvRoom.layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        rvRoom.adapter = mAdapter
    }

    // Used both for adding a room and for a tapped row; the same navigation action handles both.
    private fun navEditRoom(){
        findNavController().navigate(R.id.action_roomFragment_to_addRoomFragment)
    }


}
