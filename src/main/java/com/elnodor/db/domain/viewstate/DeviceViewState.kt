package com.elnodor.db.domain.viewstate

/**
 * 说明：设备信息
 */
data class DeviceViewState(
    var createDeviceFields: CreateDeviceFields? = CreateDeviceFields(),
    var getDeviceDetailsFields: GetDeviceDetailsFields? = GetDeviceDetailsFields(),
    var getDevicePurchaserListFields: GetDevicePurchaserListFields? = GetDevicePurchaserListFields(),
    var getDeviceListFields: GetDeviceListFields? = GetDeviceListFields(),
    var getDeviceMonthSaleListFields: GetDeviceMonthSaleListFields? = GetDeviceMonthSaleListFields()
)
