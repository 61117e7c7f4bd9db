/*
 * Holds one advice record; every field is nullable and defaults to null.
 */
package com.elnodor.db.data.entity

data class AdviceInfoEntity(
    var adviceId: Long? = null,
    var memberId: Long? = null,
    var app: String? = null,
    var advice: String? = null
)
