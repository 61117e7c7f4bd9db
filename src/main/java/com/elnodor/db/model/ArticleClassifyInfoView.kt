/*
 * Carries one node of an article category tree through an Android Parcel, together with its
 * subcategories and the articles in that category. writeToParcel writes each nullable number as an
 * int flag (1 or 0), followed by the value only when the flag is 1. createFromParcel reads the
 * fields back in exactly the same order, so the two methods must always change together. Child
 * nodes recurse through this same pair of methods, and articles are handled by ArticleInfoView's
 * pair.
 */
package com.elnodor.db.model

import android.os.Parcel
import android.os.Parcelable

data class ArticleClassifyInfoView(
    //id
    var articleClassifyId: Long? = null,
    //父级分类id
    var parentId: Long? = null,
    //排序
    var orderNum: Int? = null,
    //分类名称
    var articleName: String? = null,
    //子类
    var child: List<ArticleClassifyInfoView>? = null,
    //分类下文章
    var articles: List<ArticleInfoView>? = null
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<ArticleClassifyInfoView> {
        override fun createFromParcel(parcel: Parcel): ArticleClassifyInfoView {
            return ArticleClassifyInfoView(
                if (parcel.readInt() != 0)parcel.readLong() else null,
                if (parcel.readInt() != 0)parcel.readLong() else null,
                if (parcel.readInt() != 0)parcel.readInt() else null,
                parcel.readString(),
                // lists are written as a presence flag, a count, then the elements without per-element flags
                if (parcel.readInt() != 0) {
                    // A count of 0 produces an empty list, which stays distinct from null because
                    // null is signalled by the flag read just before.
                    val size = parcel.readInt()
                    val list = ArrayList<ArticleClassifyInfoView>(size)
                    // Each child reads its whole subtree before the next sibling starts, matching
                    // the depth-first order in which writeToParcel wrote them.
                    repeat(size) { list.add(CREATOR.createFromParcel(parcel)) }
                    list
                } else null,
                if (parcel.readInt() != 0) {
                    val size = parcel.readInt()
                    val list = ArrayList<ArticleInfoView>(size)
                    repeat(size) { list.add(ArticleInfoView.CREATOR.createFromParcel(parcel)) }
                    list
                } else null
            )
        }

        override fun newArray(size: Int): Array<ArticleClassifyInfoView?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // When the id is null, only a 0 is written, so the reader returns null without consuming a
        // long; an id of 5 is written as 1 and then 5.
        if(articleClassifyId!=null){
            parcel.writeInt(1)
            parcel.writeLong(articleClassifyId!!)
        } else {
            parcel.writeInt(0)
        }

        if(parentId!=null){
            parcel.writeInt(1)
            parcel.writeLong(parentId!!)
        } else {
            parcel.writeInt(0)
        }

        if(orderNum!=null){
            parcel.writeInt(1)
            parcel.writeInt(orderNum!!)
        } else {
            parcel.writeInt(0)
        }

        // This field has no explicit flag because Parcel.writeString encodes null itself, and
        // readString gives it back as null.
        parcel.writeString(articleName)

        if(child!=null){
            parcel.writeInt(1)
            parcel.writeInt(child!!.size)
            child!!.forEach {
                it.writeToParcel(parcel,0)
            }
        } else {
            parcel.writeInt(0)
        }

        if(articles!=null){
            parcel.writeInt(1)
            parcel.writeInt(articles!!.size)
            articles!!.forEach {
                it.writeToParcel(parcel,0)
            }
        } else {
            parcel.writeInt(0)
        }

    }
}
