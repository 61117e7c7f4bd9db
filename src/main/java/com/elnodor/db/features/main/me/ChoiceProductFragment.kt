/*
 * Shows a two-column grid of products fetched through the shared view model and lets the user pick
 * one. The first load and each search both go through getProductList, which sets an event on the
 * view model. Each successful result arrives through dataState and rebuilds the grid adapter.
 * Tapping a product stores its id, name and picture URL under fixed FastSharedPreferencesUtils
 * keys and pops back, so the previous screen has to read the choice from those keys.
 */
package com.elnodor.db.features.main.me

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.elnodor.db.R
import com.elnodor.db.base.BaseAdapter
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.ProductInfo
import com.elnodor.db.events.ProductEventState
import com.elnodor.db.features.main.me.base.BaseProductFragment
import com.elnodor.db.utils.FastSharedPreferencesUtils

class ChoiceProductFragment : BaseProductFragment(R.layout.fragment_choice_dealer) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initUI()
        initListener()
        subscribeObservers()
    }

    private fun initUI() {
        getProductList()
    }

    private fun initListener() {
        requireView().findViewById<ImageView>(R.id.ivSearch).setOnClickListener {
            getProductList()
        }
    }

    private fun subscribeObservers() {
        // Every state is forwarded to dataStateChangeListener first, and only SUCCESS is handled
        // here. A null anywhere in the chain down to rows leaves the current grid untouched.
        viewModel.dataState.observe(viewLifecycleOwner, Observer { dataState ->
            dataStateChangeListener?.onDataStateChangeListener(dataState)
            when (dataState) {
                is DataState.SUCCESS -> {
                    dataState.data?.getProductListFields?.productList?.rows?.let { userF ->
                        initProductList(userF)
                    }
                }
            }
        })
    }

    private fun getProductList() {
        // An empty or whitespace-only search box sends null as the filter, so typing only spaces
        // loads the same list as the first load. Any other text is sent exactly as typed, without
        // trimming.
        viewModel.eventState = ProductEventState.GetProductListEvent(
            "0",
            if (requireView().findViewById<EditText>(R.id.etSearch).text.toString()
                    .isBlank()
            ) null else requireView().findViewById<EditText>(R.id.etSearch).text.toString()
        )
    }

    private fun initProductList(productList: List<ProductInfo>) {
        // A new adapter is built on every successful result and replaces the previous one.
        val adapter: BaseAdapter<ProductInfo> =
            BaseAdapter.Builder<ProductInfo>()
                .setData(productList as ArrayList<ProductInfo>)
                .setLayoutId(R.layout.item_fragment_choice_product)
                .addBindView { itemView, itemData, _ ->
                    itemView.findViewById<TextView>(R.id.tvName).text = if (null == itemData.name || itemData.name!!.isBlank()) "未命名" else itemData.name
                    Glide.with(this).load(itemData.picUrl)
                        .error(R.mipmap.ic_img_load_error)
                        .into(itemView.findViewById(R.id.ivIcon))

                    itemView.setOnClickListener {
                        // A product without an id stores nothing, yet the tap still pops back, so
                        // any earlier choice saved in preferences stays as it was.
                        itemData.productId?.let {
                            FastSharedPreferencesUtils.setLong("CHOICE_PRODUCT_ID", it)
                            FastSharedPreferencesUtils.setString("CHOICE_PRODUCT_NAME", itemData.name)
                            FastSharedPreferencesUtils.setString("CHOICE_PRODUCT_PIC", itemData.picUrl)
                        }
                        findNavController().popBackStack()
                    }

                }
                .create()
        requireView().findViewById<RecyclerView>(R.id.rvDealer).layoutManager =
            object : GridLayoutManager(context, 2) {
                // Vertical scrolling is turned off for the grid itself, so it never scrolls on its
                // own.
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        requireView().findViewById<RecyclerView>(R.id.rvDealer).adapter = adapter
    }
}
