/*
 * Pairs the dealer records read from the JSON key rows with the integer read from total.
 */
package com.elnodor.db.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RemoteDealerList(
    @SerializedName("rows")
    @Expose
    var rows: List<RemoteDealerInfo>,
    @SerializedName("total")
    @Expose
    var total: Int
) : BaseRemote()
