/*
 * Shows customer-service contact details: a grid of two cards, fed by the WeChat and email values,
 * plus a separate phone line with a call button. The grid is built straight away from empty
 * values. getConfigList then asks the view model for the config group. Each successful dataState
 * fills the email, phone and WeChat fields, rebuilds functionList and refreshes the adapter. A
 * card's copy button puts its description on the clipboard, and the call button opens the dialer
 * with the number shown.
 */
package com.elnodor.db.features.main.me

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnodor.db.R
import com.elnodor.db.base.BaseAdapter
import com.elnodor.db.common.displayToast
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.events.ConfigEventState
import com.elnodor.db.features.main.me.base.BaseConfigFragment
import com.elnodor.db.utils.SpacesItemDecoration

class CustomerServiceFragment: BaseConfigFragment(R.layout.fragment_customer_service) {

    /**
     * Created once in initCustomerService and kept so the observer can refresh it after the config
     * arrives.
     */
    private var mAdapter: BaseAdapter<MeFunctionEntity>? = null
    /**
     * These contact values stay empty until a matching config row arrives. initCustomerServiceData
     * reads them each time it runs.
     */
    private var WeChat: String = ""
    private var email: String = ""
    private var phone: String = ""
    private val functionList = arrayListOf<MeFunctionEntity>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initUI()
        initData()
        initListener()
        subscribeObservers()
    }

    private fun initUI() {
        requireView().findViewById<TextView>(R.id.tvTitle).text = "联系客服"
        // This runs before any data has loaded, so the first rendering shows both card titles with
        // empty descriptions and an empty phone field.
        initCustomerServiceData()
        initCustomerService()
    }

    private fun initData() {
        getConfigList()
    }

    private fun subscribeObservers() {
        viewModel.dataState.observe(viewLifecycleOwner, Observer { dataState ->
            dataStateChangeListener?.onDataStateChangeListener(dataState)
            when (dataState) {
                is DataState.SUCCESS -> {
                    // Rows are matched by exact configKey, and keys other than these three are
                    // ignored. A row with a null configValue sets its field to an empty string. A
                    // key missing from the result keeps its previous value.
                    dataState.data?.getConfigListFields?.configList?.rows?.map {
                        when (it.configKey) {
                            "dbl.service.email" -> {
                                email = it.configValue ?: ""
                            }
                            "dbl.service.phone" -> {
                                phone = it.configValue ?: ""
                            }
                            "dbl.service.WeChat" -> {
                                WeChat = it.configValue ?: ""
                            }
                        }
                    }

                    // The cards are rebuilt from the new field values and the adapter is redrawn.
                    // The phone value goes straight to tvPhone, not into the grid.
                    initCustomerServiceData()
                    mAdapter?.notifyDataSetChanged()
                }
            }
        })
    }

    private fun getConfigList() {
        viewModel.eventState = ConfigEventState.GetConfigListEvent(
            "dbl.service"
        )
    }

    private fun initCustomerServiceData() {
        // The three lists are read by the same index, so they must keep the same length and order.
        // Adding a card means adding an entry to all three.
        val titleList: List<String> = listOf(
            "官方微信公众号",
            "我们的邮箱"
        )
        val describeList: List<String> = listOf(
            WeChat,
            email
        )
        val imgList: List<Int> = listOf(
            R.mipmap.ic_customer_service_wechat,
            R.mipmap.ic_customer_service_email
        )
        // The list is cleared and refilled in place rather than replaced, so repeated results
        // never duplicate cards.
        functionList.clear()
        for (index in titleList.indices) {
            val function = MeFunctionEntity()
            function.name = titleList[index]
            function.describe = describeList[index]
            function.image = imgList[index]
            functionList.add(function)
        }

        requireView().findViewById<TextView>(R.id.tvPhone).text = phone

    }

    private fun initCustomerService() {
        mAdapter = BaseAdapter.Builder<MeFunctionEntity>()
            .setData(functionList)
            .setLayoutId(R.layout.item_customer_service)
            .addBindView { itemView, itemData, _ ->
                itemView.findViewById<TextView>(R.id.tvTitleCustomerServiceItem).text =
                    if (null == itemData.name || itemData.name!!.isBlank()) "" else itemData.name

                itemView.findViewById<TextView>(R.id.tvDescribeCustomerServiceItem).text =
                    if (null == itemData.describe || itemData.describe!!.isBlank()) "" else itemData.describe

                // An image id of 0 falls back to ic_log.
                itemView.findViewById<ImageView>(R.id.ivIconCustomerServiceItem)
                    .setImageResource(if (itemData.image == 0) R.mipmap.ic_log else itemData.image)

                itemView.findViewById<TextView>(R.id.tvCopyCustomerServiceItem)
                    .setOnClickListener {
                        // Copies the text currently shown in the description view. A null or blank
                        // describe is shown as an empty string, so that card copies an empty
                        // string and still shows the success toast.
                        val cm =
                            context?.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        cm.setText(itemView.findViewById<TextView>(R.id.tvDescribeCustomerServiceItem).text.toString())
                        activity?.let {
                            it.displayToast("复制成功，快去粘贴吧！")
                        }
                    }

            }
            .create()

        requireView().findViewById<RecyclerView>(R.id.rvCustomerService)
            .addItemDecoration(SpacesItemDecoration(0f, 15f))
        requireView().findViewById<RecyclerView>(R.id.rvCustomerService).apply {
            layoutManager = GridLayoutManager(context, 2)
            adapter = mAdapter
        }

    }

    private fun initListener() {
        requireView().findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            findNavController().popBackStack()
        }

        requireView().findViewById<TextView>(R.id.tvCall).setOnClickListener {
            // The number is taken from tvPhone, not from the phone field. ACTION_DIAL only opens
            // the dialer with the number filled in. Nothing happens while the phone text is still
            // empty.
            if (requireView().findViewById<TextView>(R.id.tvPhone).text.isNotEmpty()) {
                context?.startActivity(
                    Intent(
                        Intent.ACTION_DIAL, Uri.parse(
                            "tel:${requireView().findViewById<TextView>(R.id.tvPhone).text}"
                        )
                    )
                )
            }
        }
    }

}
