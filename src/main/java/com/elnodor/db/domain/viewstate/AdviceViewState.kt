/*
 * Holds advice-creation fields as mutable state, null by default.
 */
package com.elnodor.db.domain.viewstate

data class AdviceViewState(
    var createAdviceFields: CreateAdviceFields? = null,
)
