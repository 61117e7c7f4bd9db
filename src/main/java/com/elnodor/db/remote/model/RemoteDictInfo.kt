/*
 * Gson model of one dictionary entry; each string maps to its same-named JSON key and defaults to
 * null when absent.
 */
package com.elnodor.db.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RemoteDictInfo(
    @SerializedName("dictLabel")
    @Expose
    var dictLabel: String? = null,

    @SerializedName("dictValue")
    @Expose
    var dictValue: String? = null,

    @SerializedName("dictType")
    @Expose
    var dictType: String? = null,
)
