/*
 * Moves a single article's id and text fields through a Parcel. The Long? id is preceded by an int
 * presence flag because writeLong takes only a non-null value. The four strings rely on Parcel's
 * own null handling, and createFromParcel reads everything in the order writeToParcel writes it.
 */
package com.elnodor.db.model

import android.os.Parcel
import android.os.Parcelable

data class ArticleInfoView(
    //主键
    var articleClassifyDetailsId: Long? = null,
    //文章名称
    var detailsTitle: String? = null,
    //文章缩略图
    var detailsPhoto: String? = null,
    //文章内容
    var detailsContent: String? = null,
    //文章备注
    var remark: String? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ArticleInfoView> {
        override fun createFromParcel(parcel: Parcel): ArticleInfoView {
            return ArticleInfoView(
                if (parcel.readInt() != 0)parcel.readLong() else null,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<ArticleInfoView?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

        if(articleClassifyDetailsId!=null){
            parcel.writeInt(1)
            parcel.writeLong(articleClassifyDetailsId!!)
        } else {
            parcel.writeInt(0)
        }

        // The four strings must stay in the same order as the four readString calls in
        // createFromParcel; swapping two of them would silently exchange their values.
        parcel.writeString(detailsTitle)
        parcel.writeString(detailsPhoto)
        parcel.writeString(detailsContent)
        parcel.writeString(remark)

    }
}
