/*
 * Holds one page of article results, along with the page count and the total count, so it can pass
 * through a Parcel. pages and total are each written as a flag int followed by the value, and rows
 * is a flagged, counted list whose elements ArticleInfoView writes. createFromParcel consumes the
 * stream in the same order, so any extra or missing write would shift every read after it.
 */
package com.elnodor.db.model

import android.os.Parcel
import android.os.Parcelable

data class ArticleListView(
    //总页数
    var pages: Int? = null,
    //总条数
    var total: Int? = null,
    //当前页
    var rows: List<ArticleInfoView>? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ArticleListView> {
        override fun createFromParcel(parcel: Parcel): ArticleListView {
            return ArticleListView(
                if (parcel.readInt() != 0)parcel.readInt() else null,
                if (parcel.readInt() != 0)parcel.readInt() else null,
                if (parcel.readInt() != 0) {
                    // This is the count written by writeToParcel; each element then consumes its
                    // own flag, an optional long, and four strings.
                    val size = parcel.readInt()
                    val list = ArrayList<ArticleInfoView>(size)
                    repeat(size) { list.add(ArticleInfoView.CREATOR.createFromParcel(parcel)) }
                    list
                } else null
            )
        }

        override fun newArray(size: Int): Array<ArticleListView?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if(pages!=null){
            parcel.writeInt(1)
            parcel.writeInt(pages!!)
        } else {
            parcel.writeInt(0)
        }

        if(total!=null){
            parcel.writeInt(1)
            parcel.writeInt(total!!)
        } else {
            parcel.writeInt(0)
        }

        if(rows!=null){
            parcel.writeInt(1)
            parcel.writeInt(rows!!.size)
            rows!!.forEach {
                it.writeToParcel(parcel,0)
            }
        } else {
            parcel.writeInt(0)
        }

    }
}
