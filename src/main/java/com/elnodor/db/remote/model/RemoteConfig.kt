/*
 * Wraps one optional RemoteConfigInfo under the JSON key data and extends BaseRemote.
 */
package com.elnodor.db.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RemoteConfig(
    @SerializedName("data")
    @Expose
    var data: RemoteConfigInfo? = null,
) : BaseRemote()
