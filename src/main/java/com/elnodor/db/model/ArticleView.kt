/*
 * Wraps an optional ArticleInfo as a Parcelable: writeToParcel stores it with writeValue, and
 * CREATOR reads it back into a new ArticleView.
 */
package com.elnodor.db.model

import android.os.Parcel
import android.os.Parcelable

import com.elnodor.db.domain.model.ArticleInfo

data class ArticleView(var data: ArticleInfo? = null) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(data)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ArticleView> = object : Parcelable.Creator<ArticleView> {
            override fun createFromParcel(source: Parcel): ArticleView =
                ArticleView(source.readValue(ArticleInfo::class.java.classLoader) as ArticleInfo?)
            override fun newArray(size: Int): Array<ArticleView?> = arrayOfNulls(size)
        }
    }
}
