/*
 * Shows a list in a RecyclerView with one row layout. The Builder fills a single adapter's list,
 * layout id and bind function, and create hands that same adapter back. Each row is inflated from
 * the layout and then given to the bind function with its item and position.
 */
package com.elnodor.db.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/** A list adapter for one item layout; the caller's bind function fills each row. */
open class BaseAdapter<T> : RecyclerView.Adapter<BaseAdapter.ViewHolder>() {

    private var data: List<T> = ArrayList()
    /**
     * Zero until setLayoutId is called; rows can only be inflated once a real layout id is set.
     */
    private var layoutId = 0
    private var bindView: ((View, T, Int) -> Unit)? = null

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        bindView?.invoke(holder.itemView, data[position], position)
    }

    override fun getItemCount() = data.size

    class Builder<T> {
        private val adapter = BaseAdapter<T>()

        fun setData(data: List<T>) = apply { adapter.data = data }

        fun setLayoutId(layoutId: Int) = apply { adapter.layoutId = layoutId }

        fun addBindView(bindView: (itemView: View, itemData: T, position: Int) -> Unit) =
            apply { adapter.bindView = bindView }

        fun create() = adapter
    }
}
