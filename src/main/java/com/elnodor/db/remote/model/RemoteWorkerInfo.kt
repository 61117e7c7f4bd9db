/*
 * Gson model of a single worker record, used both as RemoteWorker's data and as each entry of
 * RemoteWorkerList's rows. Every property is nullable with a null default, so any key missing from
 * the JSON simply stays null.
 */
package com.elnodor.db.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RemoteWorkerInfo(
    @Expose
    @field:SerializedName("workerId")
    var workerId: Long? = null,
    @Expose
    @field:SerializedName("dealerId")
    var dealerId: Long? = null,
    @Expose
    @field:SerializedName("companyName")
    var companyName: String? = null,
    @Expose
    @field:SerializedName("memberId")
    var memberId: Long? = null,
    @Expose
    @field:SerializedName("workerName")
    var workerName: String? = null,
    @Expose
    @field:SerializedName("sex")
    var sex: String? = null,
    @Expose
    @field:SerializedName("idCard")
    var idCard: String? = null,
    @Expose
    @field:SerializedName("photoFront")
    var photoFront: String? = null,
    @Expose
    @field:SerializedName("photoReverse")
    var photoReverse: String? = null,
    @Expose
    @field:SerializedName("entryTime")
    var entryTime: String? = null,
    @Expose
    @field:SerializedName("homeAdress")
    var homeAdress: String? = null,
    @Expose
    @field:SerializedName("contactNumber")
    var contactNumber: String? = null,
)
