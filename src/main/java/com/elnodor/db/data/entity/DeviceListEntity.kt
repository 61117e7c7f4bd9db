/*
 * Holds one page of device records, with pages defaulting to 0.
 */
package com.elnodor.db.data.entity

data class DeviceListEntity(
    var pages: Int? = 0,
    var total: Int? = null,
    var rows: List<DeviceInfoEntity>? = null
) : BaseEntity()
