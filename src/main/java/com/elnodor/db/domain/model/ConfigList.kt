/*
 * Holds a page of ConfigInfo rows; pages defaults to 0, while total and rows default to null.
 */
package com.elnodor.db.domain.model

data class ConfigList(
    var pages: Int? = 0,
    var total: Int? = null,
    var rows: List<ConfigInfo>? = null,
) : BaseModel() {
}
