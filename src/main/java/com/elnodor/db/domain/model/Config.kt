/*
 * Wraps a single ConfigInfo in data, which stays null when built with no arguments.
 */
package com.elnodor.db.domain.model

data class Config(
    var data: ConfigInfo? = null,
) : BaseModel() {
}
