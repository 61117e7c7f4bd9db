/*
 * Holds a worker record with dealer, company, identity and contact fields, all nullable and
 * mutable.
 */
package com.elnodor.db.model

/**
 * No property has a default, so callers must pass all twelve, using null where a value is unknown.
 */
data class WorkerView(
    var workerId: Long?,
    var dealerId: Long?,
    var companyName: String?,
    var memberId: Long?,
    var workerName: String?,
    var sex: String?,
    var idCard: String?,
    var photoFront: String?,
    var photoReverse: String?,
    var entryTime: String?,
    var homeAdress: String?,
    var contactNumber: String?,
) : BaseModelView()
