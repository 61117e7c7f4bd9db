/*
 * Gson response holding RemoteDictInfo entries from the JSON data array, extending BaseRemote.
 */
package com.elnodor.db.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RemoteDictList(
    @SerializedName("data")
    @Expose
    var data: List<RemoteDictInfo>,
): BaseRemote()
