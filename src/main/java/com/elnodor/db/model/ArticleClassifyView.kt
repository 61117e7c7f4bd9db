/*
 * Wraps the top-level list of category trees so the whole list can travel through one Parcel. Its
 * only field is written as a flag, a size, and then each tree through
 * ArticleClassifyInfoView.writeToParcel, in the order createFromParcel reads them.
 */
package com.elnodor.db.model

import android.os.Parcel
import android.os.Parcelable

data class ArticleClassifyView(
    var rows: List<ArticleClassifyInfoView>? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ArticleClassifyView> {
        override fun createFromParcel(parcel: Parcel): ArticleClassifyView {
            return ArticleClassifyView(
                if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    val list = ArrayList<ArticleClassifyInfoView>(size)
                    repeat(size) { list.add(ArticleClassifyInfoView.CREATOR.createFromParcel(parcel)) }
                    list
                } else null
            )
        }

        override fun newArray(size: Int): Array<ArticleClassifyView?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null rows value writes only the 0 flag, while an empty list writes 1 and then a size
        // of 0, so both cases come back as they went in.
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
