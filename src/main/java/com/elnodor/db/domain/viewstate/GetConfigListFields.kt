/*
 * Holds one mutable, nullable ConfigList, which starts as null on construction.
 */
package com.elnodor.db.domain.viewstate

import com.elnodor.db.domain.model.ConfigList

data class GetConfigListFields(
    var configList: ConfigList? = null
)
