/*
 * Holds one mutable, nullable Device that starts as null until assigned.
 */
package com.elnodor.db.domain.viewstate

import com.elnodor.db.domain.model.Device

data class GetDeviceDetailsFields (
var device: Device? = null
)
