/*
 * Holds one user's profile and contact fields as a mutable data class.
 */
package com.elnodor.db.model

/**
 * The three id fields default to -1 when omitted, but callers may still pass null.
 */
data class UserView(
    var pk: Long?,
    var email: String?,
    var name: String?,
    var nickName: String?,
    var countryCode: String?,
    var phoneNumber: String?,
    var headPicUrl: String?,
    var deleteTime: String?,
    var dealerId: Long? = -1,
    var workerDealerId: Long? = -1,
    var workerId: Long? = -1,
) : BaseModelView()
