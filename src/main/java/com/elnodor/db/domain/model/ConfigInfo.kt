/*
 * Holds four config properties that all default to null; unlike its neighbours, it extends no base
 * type.
 */
package com.elnodor.db.domain.model

data class ConfigInfo(
    var configId: Long? = null,
    var configName: String? = null,
    var configKey: String? = null,
    var configValue: String? = null,
)
