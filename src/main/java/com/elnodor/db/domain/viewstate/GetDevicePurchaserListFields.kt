/*
 * Holds one mutable, nullable DeviceList that starts as null until assigned.
 */
package com.elnodor.db.domain.viewstate

import com.elnodor.db.domain.model.DeviceList

data class GetDevicePurchaserListFields (
var deviceList: DeviceList? = null
)
