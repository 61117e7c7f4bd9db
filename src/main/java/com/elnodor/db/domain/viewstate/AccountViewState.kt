/*
 * Holds a user for account state; null until one is assigned.
 */
package com.elnodor.db.domain.viewstate

import com.elnodor.db.domain.model.User

data class AccountViewState(
    var user: User? = null,
)
