/*
 * Holds one mutable, nullable Home that starts as null until assigned.
 */
package com.elnodor.db.domain.viewstate

import com.elnodor.db.domain.model.Home

data class GetHomeDetailsFields (
var home: Home? = null
)
