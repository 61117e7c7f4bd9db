/*
 * Holds one worker record as nullable mutable fields and serves as the row type of WorkerList.
 */
package com.elnodor.db.domain.model

/**
 * Every field defaults to null, so a no-argument instance is valid, and equality compares all
 * fourteen fields.
 */
data class WorkerInfo(

    var workerId: Long? = null,

    var dealerId: Long? = null,

    var companyName: String? = null,

    var memberId: Long? = null,

    var workerName: String? = null,

    var sex: String? = null,

    var idCard: String? = null,

    var photoFront: String? = null,

    var photoReverse: String? = null,

    var entryTime: String? = null,

    var homeAdress: String? = null,

    var contactNumber: String? = null,

    var status: String? = null,

    var remark: String? = null
)
