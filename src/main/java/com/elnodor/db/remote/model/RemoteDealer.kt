/*
 * Wraps one optional RemoteDealerInfo under the JSON key data and extends BaseRemote.
 */
package com.elnodor.db.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RemoteDealer(
    @SerializedName("data")
    @Expose
    var data: RemoteDealerInfo? = null,
) : BaseRemote()
