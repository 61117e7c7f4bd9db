/*
 * Holds a list of DeviceInfo rows with page and total counts.
 */
package com.elnodor.db.domain.model

data class DeviceList(
    var pages: Int? = 0,
    var total: Int? = null,
    var rows: List<DeviceInfo>? = null
) : BaseModel()
