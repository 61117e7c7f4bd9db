/*
 * Wraps a single DeviceInfo in data, which stays null until assigned.
 */
package com.elnodor.db.domain.model

data class Device(
    var data: DeviceInfo ?= null
): BaseModel()
