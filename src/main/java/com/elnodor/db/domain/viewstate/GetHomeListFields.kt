/*
 * Holds one mutable, nullable HomeList that starts as null until assigned.
 */
package com.elnodor.db.domain.viewstate

import com.elnodor.db.domain.model.HomeList

data class GetHomeListFields (
var homeList: HomeList? = null
)
