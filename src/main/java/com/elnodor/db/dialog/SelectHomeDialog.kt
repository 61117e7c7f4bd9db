/*
 * Shows a dialog listing the user's homes from the home SDK and reports the choice through
 * OnCkListener. show() first builds and displays the dialog, binding rvHome and tvNoHome, then
 * starts an asynchronous home query whose callback fills the list or reveals the empty text.
 * Tapping a home opens an SDK home instance for its id, notifies the listener and dismisses. Each
 * show() call builds a new dialog and replaces the dialog field.
 */
package com.elnodor.db.dialog

import android.app.Activity
import android.app.AlertDialog
import android.graphics.drawable.BitmapDrawable
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnodor.db.R
import com.elnodor.db.base.BaseAdapter
import com.elnodor.db.common.displayToast
import com.elnodor.db.utils.SpacesItemDecoration
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.home.sdk.bean.HomeBean
import com.calverex.smart.home.sdk.callback.IThingGetHomeListCallback

class SelectHomeDialog(
    private var mActivity: Activity?,
    var mListener: OnCkListener?
) {

    // xml中的控件
    private var rvHome: RecyclerView? = null
    private var tvNoHome: TextView? = null
    var dialog: AlertDialog? = null

    interface OnCkListener {
        fun onItemListener(homeBean: HomeBean)

        fun onToHomeList()
    }

    /**
     * initDialog must run first, because the query callback writes to rvHome and tvNoHome, which
     * stay null until the layout is inflated.
     */
    fun show() {
        initDialog()
        getHomeList()
    }

    // 查询家庭列表
    private fun getHomeList() {
        ThingHomeSdk.getHomeManagerInstance().queryHomeList(object : IThingGetHomeListCallback {
            override fun onSuccess(homeBeans: List<HomeBean>) {
                // map is used only to log each homeId; its result is discarded.
                homeBeans.map {
                    Log.i("+++++", "++++homeId++++${it.homeId}")
                }
                if (homeBeans.isNotEmpty()) {
                    initHomeList(homeBeans)
                } else {
                    // With no homes the adapter is never created, and only the empty-state text
                    // appears.
                    tvNoHome?.visibility = View.VISIBLE
                }
            }

            override fun onError(errorCode: String, error: String) {
                // On failure only the SDK message is toasted, and the dialog stays open with an
                // empty list.
                mActivity?.displayToast(error)
            }

        })
    }

    // 初始化家庭列表
    private fun initHomeList(homeBeans: List<HomeBean>) {
        // The cast requires the SDK to hand back an ArrayList. Any other List type throws
        // ClassCastException. Blank or null names display as "未命名".
        val mAdapter = BaseAdapter.Builder<HomeBean>()
            .setData(homeBeans as ArrayList<HomeBean>)      // 设置数据源
            .setLayoutId(R.layout.item_function_fragment_me)   // Item布局
            .addBindView { itemView, itemData, position ->
                itemView.findViewById<TextView>(R.id.tvTitle).text =
                    if (itemData.name.isNullOrBlank()) "未命名" else itemData.name
                itemView.findViewById<ImageView>(R.id.ivIcon).visibility = View.GONE

                itemView.setOnClickListener {
                    ThingHomeSdk.newHomeInstance(itemData.homeId)
                    // The !! throws if no listener was given. The listener runs before the dialog
                    // is dismissed.
                    mListener!!.onItemListener(itemData)
                    dialog?.dismiss()
                }
            }.create()

        rvHome?.addItemDecoration(SpacesItemDecoration(1f, 0f))
        rvHome?.layoutManager = object : LinearLayoutManager(mActivity) {
            override fun canScrollVertically(): Boolean {
                return false
            }
        }
        rvHome?.adapter = mAdapter
    }

    // 初始化弹窗
    private fun initDialog() {
        dialog = AlertDialog.Builder(mActivity).create()
        dialog?.apply {
            val inflate = LayoutInflater.from(mActivity)
            val v: View = inflate.inflate(R.layout.dialog_select_home, null)
            rvHome = v.findViewById<RecyclerView>(R.id.rvHome)
            tvNoHome = v.findViewById<TextView>(R.id.tvNoHome)

            // 跳转家庭列表
            v.findViewById<TextView>(R.id.tvToHomeList).setOnClickListener {
                // As with item clicks, a null listener throws here before dismissal.
                mListener!!.onToHomeList()
                dialog?.dismiss()
            }


            // The dialog is shown before setContentView, so its window exists when the inflated
            // view replaces the default content.
            show()
            window!!.setContentView(v)
            window!!.setBackgroundDrawable(BitmapDrawable())
            val params = window!!.attributes
            params.width = WindowManager.LayoutParams.WRAP_CONTENT
            window!!.setGravity(Gravity.NO_GRAVITY)
            window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        }
    }

}
