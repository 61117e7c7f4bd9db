/*
 * Shows a paged list of messages from the ThingHomeSdk message service in a RecyclerView wrapped
 * by a SmartRefreshLayout. The single `messageList` is shared by everything here: the adapter
 * renders it, `getMessageList` appends each page to it, and its size is the offset of the next
 * request. Pull-to-refresh empties it and starts again at offset 0, while load-more asks for the
 * page after the rows already held. `onCreate` builds the adapter before the first request is
 * sent.
 */
package com.elnodor.db.features.message

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.elnodor.db.R
import com.elnodor.db.base.BaseActivity
import com.elnodor.db.base.BaseAdapter
import com.elnodor.db.common.displayToast
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.calverex.smart.android.user.api.IBooleanCallback
import com.calverex.smart.home.sdk.ThingHomeSdk
import com.calverex.smart.sdk.api.IThingDataCallback
import com.calverex.smart.sdk.bean.message.MessageBean
import com.calverex.smart.sdk.bean.message.MessageListBean

class MessageActivity : BaseActivity(R.layout.activity_list) {

    var mAdapter: BaseAdapter<MessageBean>? = null
    /**
     * The adapter is given this same list object, so rows appended here show up after
     * `notifyDataSetChanged`. Its size is also the paging offset.
     */
    val messageList = arrayListOf<MessageBean>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // `initUI` must run before `initData`, because the fetch callback notifies `mAdapter`, and
        // a null adapter would make that call do nothing.
        initUI()
        initData()
        initListener()
    }

    private fun initUI() {
        val tvTitle = this.findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = "消息通知"

        initMessage()
    }

    private fun initData() {
        getMessageList()
    }

    private fun initListener() {
        this.findViewById<ImageView>(R.id.ivBack).setOnClickListener {
            finish()
        }

        // Clearing before the fetch resets the offset to 0, so refresh reloads from the first
        // message. The notify call drops the old rows from the screen straight away.
        this.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        .setOnRefreshListener { refreshLayout ->
            messageList.clear()
            mAdapter?.notifyDataSetChanged()
            getMessageList()
        }

        this.findViewById<SmartRefreshLayout>(R.id.refreshLayout)
        .setOnLoadMoreListener { refreshLayout ->
            getMessageList()
        }
    }

    private fun getMessageList() {
        // The offset is the current row count and the page size is 10. For example, after one full
        // page the list holds 10 rows, so load-more asks for offset 10.
        ThingHomeSdk.getMessageInstance().getMessageList(messageList.size, 10, object : IThingDataCallback<MessageListBean?> {
            override fun onSuccess(result: MessageListBean?) {
                // When the result is null, the list, the indicators and the empty image are all
                // left as they are.
                if (result != null) {
                    messageList.addAll(result.datas)
                    mAdapter?.notifyDataSetChanged()

                    // One callback serves both refresh and load-more, so both indicators are
                    // finished whichever gesture started the request.
                    this@MessageActivity.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(true)
                    this@MessageActivity.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(true)

                    // The empty image appears only when no rows are held after the page is
                    // appended.
                    this@MessageActivity.findViewById<ImageView>(R.id.ivEmptyData).visibility = if (messageList.size > 0) View.GONE else View.VISIBLE
                }
            }

            override fun onError(errorCode: String, errorMessage: String) {
                this@MessageActivity.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh(false)
                this@MessageActivity.findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishLoadMore(false)
                // On failure the rows already loaded are kept, so the empty image still depends on
                // the earlier pages.
                this@MessageActivity.findViewById<ImageView>(R.id.ivEmptyData).visibility = if (messageList.size > 0) View.GONE else View.VISIBLE
                displayToast(errorMessage)
            }
        })
    }

    private fun initMessage() {
        mAdapter = BaseAdapter.Builder<MessageBean>()
        .setData(messageList)
        .setLayoutId(R.layout.item_message_activity_message)
        .addBindView { itemView, itemData, _ ->
            Glide.with(this).load(itemData.icon).into(itemView.findViewById<ImageView>(R.id.ivMessageIcon))
            itemView.findViewById<TextView>(R.id.tvMessageTime).text = itemData.dateTime
            itemView.findViewById<TextView>(R.id.tvMessageType).text = itemData.msgTypeContent
            itemView.findViewById<TextView>(R.id.tvMessageContent).text = itemData.msgContent
            // In this list each row keeps its unread, details and more views hidden.
            itemView.findViewById<TextView>(R.id.tvNotRead).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tvToDetails).visibility = View.GONE
            itemView.findViewById<TextView>(R.id.tvMore).visibility = View.GONE
        }.create()

        this.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = object : LinearLayoutManager(this) {}

        this.findViewById<RecyclerView>(R.id.recyclerView).adapter = mAdapter
    }

    /**
     * Deletes by id through the SDK. Both callbacks are empty, so neither `messageList` nor the
     * adapter changes here.
     */
    private fun delete(magIds: List<String>) {
        ThingHomeSdk.getMessageInstance().deleteMessages(magIds, object : IBooleanCallback {
            override fun onSuccess() {
            }

            override fun onError(code: String, error: String) {
            }
        })
    }

    override fun displayLoading(isLoading: Boolean) {

    }
}
