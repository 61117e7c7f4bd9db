/*
 * Holds an account key and a token string; account_pk defaults to -1 rather than null, and token
 * defaults to null.
 */
package com.elnodor.db.domain.model

data class Token(
        var account_pk: Long? = -1,
        var token: String? = null)
