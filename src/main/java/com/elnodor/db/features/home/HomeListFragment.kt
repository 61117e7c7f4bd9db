/*
 * Shows the homes the signed-in account belongs to and lets the user open one, create a home or
 * join a home. After the view is created, the title is set, the home SDK is asked for the home
 * list, and the buttons are wired. The list request is asynchronous. When it succeeds and the view
 * still exists, the homes are shown in a RecyclerView that does not scroll. Tapping a home saves
 * its id and name under the SELECT_TUYA_HOME_ID and SELECT_TUYA_HOME_NAME preference keys and then
 * opens the details screen. The selection reaches later screens only through those keys.
 */
package com.elnodor.db.features.home

import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.elnodor.db.R
import com.elnodor.db.base.BaseAdapter
import com.elnodor.db.common.displayToast
import com.elnodor.db.features.main.me.base.BaseHomeFragment
import com.elnodor.db.utils.FastSharedPreferencesUtils
import com.elnodor.db.utils.SpacesItemDecoration
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback
import kotlinx.android.synthetic.main.fragment_home_list.*

/**
 * 家庭管理
 */
class HomeListFragment : BaseHomeFragment(R.layout.fragment_home_list) {

    // The synthetic view references such as tvTitle and rvHome depend on the inflated view, so
    // setup runs here after super has been called.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        initDate()
        initListener()
    }


    private fun initUI() {
        tvTitle.text = "家庭管理"
    }

    private fun initDate(){
        getHomeList()
    }

    /**
     * 获取所有家庭
     */
    private fun getHomeList() {
        // The result comes back in a callback, possibly after the user has left the screen.
        ThingHomeSdk.getHomeManagerInstance().queryHomeList(object : IThingGetHomeListCallback {
            override fun onSuccess(homeBeans: List<HomeBean>) {
                // Only logs each home's device count as a diagnostic; nothing here changes what is
                // displayed.
                homeBeans.forEach { item ->
                    Log.i(
                        "+++++++",
                        "+++++++++++++++++++++++++++++++++++++++++++++++"
                    )
                    Log.i(
                        "+++++++",
                        "++++memberBeans+++++" + item.deviceList.size + "台设备+++++"
                    )
                    Log.i(
                        "+++++++",
                        "+++++++++++++++++++++++++++++++++++++++++++++++"
                    )
                }
                // If the view was destroyed while the request was in flight, the result is
                // dropped, because rvHome would no longer be reachable.
                if (view == null) return
                initHomeList(homeBeans)
            }

            // On failure the SDK message is shown as a toast, only while an activity is attached,
            // and the list stays empty.
            override fun onError(errorCode: String, error: String) {
                activity?.let { it.displayToast(error) }
            }
        })
    }

    private fun initListener() {
        // Back finishes the whole hosting activity instead of popping the navigation back stack.
        ivBack.setOnClickListener {
            activity?.finish()
        }
        tvCreateHome.setOnClickListener {
            navCreateHome()
        }
        tvJionHome.setOnClickListener {
            navJionHome()
        }

    }

    private fun navHomeDetails(){
        findNavController().navigate(R.id.action_homeListFragment_to_homeDetailsFragment)
    }

    private fun navCreateHome(){
        findNavController().navigate(R.id.action_homeListFragment_to_createHomeFragment)
    }

    private fun navJionHome(){
        findNavController().navigate(R.id.action_homeListFragment_to_joinHomeFragment)
    }

    private fun initHomeList(homeBeans: List<HomeBean>){
        val mAdapter = BaseAdapter.Builder<HomeBean>()
            .setData(homeBeans as ArrayList<HomeBean>)
            .setLayoutId(R.layout.item_function_fragment_me)
            .addBindView { itemView, itemData, position ->
                itemView.findViewById<TextView>(R.id.tvTitle).text =
                    if (itemData.name.isNullOrBlank()) "未命名" else itemData.name
                // The row layout has an icon that this list does not use, so it is hidden.
                itemView.findViewById<ImageView>(R.id.ivIcon).visibility =
                    View.GONE
                // The id and name are saved before navigating because the details action passes no
                // arguments. RoomFragment, for example, reads SELECT_TUYA_HOME_ID.
                itemView.setOnClickListener{
                    FastSharedPreferencesUtils.setLong("SELECT_TUYA_HOME_ID", itemData.homeId)
                    FastSharedPreferencesUtils.setString("SELECT_TUYA_HOME_NAME", itemData.name)
                    navHomeDetails()
                }
            }
            .create()
        // Adds row spacing through SpacesItemDecoration with arguments 1f and 0f.
        rvHome.addItemDecoration(SpacesItemDecoration(1f, .0f))
        // Vertical scrolling is turned off on this layout manager, so the list itself never
        // scrolls.
        rvHome.layoutManager = object : LinearLayoutManager(context) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        rvHome.adapter = mAdapter
    }

}
