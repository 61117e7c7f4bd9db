/*
 * Holds one mutable, nullable DictList that starts as null until assigned.
 */
package com.elnodor.db.domain.viewstate

import com.elnodor.db.domain.model.DictList

data class GetDictListFields (
var dictList: DictList? = null
)
