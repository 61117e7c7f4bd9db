/*
 * Mutable cached token tied to an account key, which defaults to -1.
 */
package com.elnodor.db.cache.model

data class CachedToken(
    var account_pk: Long? = -1,
    var token: String? = null
)
