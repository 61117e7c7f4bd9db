/*
 * Shows the dealer's orders as a paged list with pull-to-refresh and load-more. Each onResume and
 * each refresh reset paging to page 1, clear orderList and request the list again through a
 * GetOrderListEvent for the cached user's dealerId. The viewModel's data state observer appends
 * each returned page to orderList, advances currentPageNum and ends the refresh and load-more
 * spinners, so the request methods and the observer share those two fields. The add icon in the
 * bar opens the order submission screen.
 */
package com.elnodor.db.features.main.me.dealermenu

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.elnodor.db.R
import com.elnodor.db.base.BaseAdapter
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.OrderInfo
import com.elnodor.db.events.OrderEventState
import com.elnodor.db.features.main.me.base.BaseOrderFragment
import kotlinx.android.synthetic.main.fragment_list.*

class DealerMenuOrderFragment : BaseOrderFragment(R.layout.fragment_list) {

    private var mAdapter: BaseAdapter<OrderInfo>? = null
    // Holds every row loaded so far across pages; the adapter is built over this list and is
    // notified after each change.
    private val orderList = ArrayList<OrderInfo>()
    // The page to request next; only the observer advances it, and only when a page inside the
    // reported page count arrives.
    private var currentPageNum = 1


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initUI()
        initListener()
        subscribeObservers()
    }

    override fun onResume() {
        super.onResume()
        initData()
    }

    private fun initUI() {
        tvTitle.setText("订单管理")
        initOrderList()
        ivBarAdd.visibility = View.VISIBLE
    }

    // The list is cleared and the adapter notified before the request, so old rows do not stay on
    // screen while page 1 loads.
    private fun initData() {
        currentPageNum = 1
        orderList.clear()
        mAdapter?.notifyDataSetChanged()
        getOrderList()
    }

    private fun initListener() {
        ivBack.setOnClickListener {
            findNavController().popBackStack()
        }
        ivBarAdd.setOnClickListener {
            navDealerMenuAddOrder()
        }
        refreshLayout.setOnRefreshListener {
            initData()
        }
        // Load-more requests currentPageNum, which already points one past the last page that was
        // appended.
        refreshLayout.setOnLoadMoreListener {
            getOrderList()
        }
    }

    private fun subscribeObservers() {
        viewModel.dataState
            .observe(
                viewLifecycleOwner, Observer { dataState ->
                    dataStateChangeListener?.onDataStateChangeListener(dataState)
                    // A failed request also ends the pull-to-refresh and load-more spinners.
                    if (dataState is DataState.ERROR) refreshLayout.run { finishRefresh(false); finishLoadMore(false) }
                    if (dataState is DataState.SUCCESS) {
                        // With pages = 3, loading pages 1, 2 and 3 moves currentPageNum to 4; a
                        // further load-more asks for page 4, the check 4 <= 3 fails and nothing is
                        // appended, but both spinners still finish.
                        dataState?.data?.getOrderListFields?.orderList?.let { orderList ->
                            if (currentPageNum <= orderList.pages!!) {
                                currentPageNum++
                                orderList.rows?.let { rows -> this.orderList.addAll(rows) }
                            }
                            mAdapter?.notifyDataSetChanged()
                            refreshLayout.finishRefresh(true)
                            refreshLayout.finishLoadMore(true)
                            // The empty image depends on all rows loaded so far, not on the
                            // current page alone.
                            ivEmptyData.visibility =
                                if (this.orderList.size > 0) View.GONE else View.VISIBLE
                        }
                    }
                }
            )
    }

    private fun getOrderList() {
        // No request is sent when the cached user or its dealerId is null.
        accountViewModel.cachedUserViewEntity.value?.dealerId?.let { dealerId ->
            viewModel.setEventState(OrderEventState.GetOrderListEvent(dealerId, currentPageNum))
        }
    }

    private fun navDealerMenuAddOrder() {
        findNavController().navigate(R.id.action_dealerMenuOrderFragment_to_dealerMenuAddOrderFragment)
    }

    private fun initOrderList() {
        mAdapter = BaseAdapter.Builder<OrderInfo>()
            .setData(orderList)
            .setLayoutId(R.layout.item_fragment_dealer_menu_order)
            .addBindView { itemView, itemData, position ->
                itemView.findViewById<TextView>(R.id.tvCreateTime).text =
                    if (itemData.createTime != null && !itemData.createTime.isNullOrBlank()) itemData.createTime else "--"
                // A missing or blank field shows "--", except the remark, which shows empty text.
                itemView.findViewById<TextView>(R.id.tvName).text =
                    if (itemData.name != null && !itemData.name.isNullOrBlank()) itemData.name else "--"
                itemView.findViewById<TextView>(R.id.tvNumber).text = if (itemData.number == null) "数量：--" else "数量：" + itemData.number
                itemView.findViewById<TextView>(R.id.tvRemark).text =
                    if (itemData.remark == null || itemData.remark.isNullOrBlank()) "" else itemData.remark
                // Glide shows the same image while loading, when the load fails, and as the
                // fallback when picUrl is null.
                context?.let {
                    Glide
                        .with(it)
                        .load(itemData.picUrl)
                        .error(R.mipmap.ic_img_load_error)
                        .placeholder(R.mipmap.ic_img_load_error)
                        .fallback(R.mipmap.ic_img_load_error)
                        .into(itemView.findViewById<ImageView>(R.id.ivIcon))
                }
            }
            .create()
        // An anonymous LinearLayoutManager subclass with no overrides, so rows are laid out as a
        // plain vertical list.
        recyclerView.setLayoutManager(
            object : LinearLayoutManager(getContext()) {})
        recyclerView.setAdapter(mAdapter)
    }

}
