/*
 * Nullable id, name, key and value of one configuration entry; no BaseEntity parent.
 */
package com.elnodor.db.data.entity

data class ConfigInfoEntity(
    var configId:Long?=null,
    var configName:String?=null,
    var configKey:String?=null,
    var configValue:String?=null
)
