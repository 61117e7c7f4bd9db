/*
 * Mutable holder for one optional entry time string, null by default.
 */
package com.elnodor.db.domain.viewstate

data class SelectEntryTimeFields(
    var entryTime: String? = null,
)
