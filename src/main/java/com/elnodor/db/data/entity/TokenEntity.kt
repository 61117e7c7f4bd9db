/*
 * Pairs a nullable token string with a nullable account key.
 */
package com.elnodor.db.data.entity

/**
 * An unset account_pk defaults to -1, not null.
 */
data class TokenEntity(
    var account_pk: Long? = -1,

    var token: String? = null,
)
