/*
 * Wraps one optional device record under data, which is null when not supplied.
 */
package com.elnodor.db.data.entity

data class DeviceEntity(
    var data:DeviceInfoEntity?=null
):BaseEntity()
