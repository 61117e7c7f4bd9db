/*
 * Carries an account id and token across Android components as a Parcelable, and writeToParcel and
 * Creator must read and write fields in the same order.
 */
package com.elnodor.db.model

import android.os.Parcel
import android.os.Parcelable

data class TokenView(/**
 * 账号id
 */
    var account_pk: Long? = -1,
    var token: String? = null) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            // An int flag of 1 or 0 comes before the id, so a null account_pk reads back as null.
            account_pk?.also {
                writeInt(1)
                writeLong(it)
            } ?: writeInt(0)
            writeString(token)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TokenView> = Creator()
    }

    class Creator : Parcelable.Creator<TokenView> {
        /**
         * Reads the flag, then the id if present, then the token.
         */
        override fun createFromParcel(source: Parcel) = TokenView(
            if (source.readInt() == 0) null else source.readLong(),
            source.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<TokenView?>(size)
    }
}
