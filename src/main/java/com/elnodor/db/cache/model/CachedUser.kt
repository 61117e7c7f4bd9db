/*
 * Mutable flat user record. pk defaults to -1 and every other field to null, but an explicit null
 * argument replaces the -1.
 */
package com.elnodor.db.cache.model

data class CachedUser(
    var pk: Long? = -1,
    var email: String? = null,
    var name: String? = null,
    var nickName: String? = null,
    var countryCode: String? = null,
    var phoneNumber: String? = null,
    var headPicUrl: String? = null,
    var deleteTime: String? = null,
    var dealerId: Long? = null,
    var workerDealerId: Long? = null,
    var workerId: Long? = null,
)
