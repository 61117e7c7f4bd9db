package com.elnodor.db.utils

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Leaves [bottom] dp below and [right] dp beside each item of a list or grid. */
class SpacesItemDecoration(private val bottom: Float, private val right: Float) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.bottom = UnitUtils.dp2px(bottom)
        outRect.right = UnitUtils.dp2px(right)
    }
}
