/*
 * Holds a single count read from the JSON key count and extends BaseRemote.
 */
package com.elnodor.db.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RemoteCount(
    @SerializedName("count")
    @Expose
    var count: Int,
) : BaseRemote()
