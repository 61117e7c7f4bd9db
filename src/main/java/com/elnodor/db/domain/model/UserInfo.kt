/*
 * Holds one member's profile fields, every one nullable and mutable.
 */
package com.elnodor.db.domain.model

/**
 * The four Long ids default to -1 and the string fields default to null, yet any id can still be
 * set to null explicitly.
 */
data class UserInfo(
        var token: String? = null,
        var memberId: Long? = -1,
        var email: String? = null,
        var name: String? = null,
        var nickName: String? = null,
        var countryCode: String? = null,
        var phoneNumber: String? = null,
        var headPicUrl: String? = null,
        var deleteTime: String? = null,
        var dealerId: Long? = -1,
        var workerDealerId: Long? = -1,
        var workerId: Long? = -1
)
