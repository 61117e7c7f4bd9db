/*
 * Holds one page of config rows; pages defaults to 0, while total and rows default to null.
 */
package com.elnodor.db.data.entity

data class ConfigListEntity(
    var pages:Int?=0,
    var total:Int?=null,
    var rows:List<ConfigInfoEntity>?=null
):BaseEntity()
