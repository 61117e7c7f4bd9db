/*
 * Defines a closed set of device request events, so a `when` over DeviceEventState can cover every
 * case. Each subclass is a mutable data class holding the parameters for one device request, and
 * nullable fields default to null so callers set only what applies.
 */
package com.elnodor.db.events

sealed class DeviceEventState {

    /**
     * 获取设备列表
     */
    data class GetDeviceListEvent(var purchaserIDCard: String?, var pageNum: Int) : DeviceEventState()

    /**
     * 获取设备详情
     */
    data class GetDeviceDetailsEvent(var deviceCode: String) : DeviceEventState()


    /**
     * 根据设备和产品绑定设备
     */
    data class BindingDeviceEvent(var tyHomeId: Long? = null,
                                  var tyProductId: String? = null,
                                  var tyDevId: String? = null,
                                  var status: String? = null

    ): DeviceEventState()


    /**
     * 创建设备采购记录
     */
    data class CreateDeviceEvent(var dealerId: Long? = null,var tyProductId:String? = null,var deviceCode:String? = null,var purchaser: String?=null,var purchaserIDCard: String?=null,var purchaserPhone: String?=null,var purchaseTime: String? = null,var longitude: Double? = null,var latitude: Double? = null,var location: String? = null,var status: String? = null) : DeviceEventState()


    /**
     * Both fields are non-null, so a monthly sale list request always carries a dealer id and a
     * page number.
     */
    data class GetDeviceMonthSaleListEvent(var dealerId: Long, var pageNum: Int) : DeviceEventState()

    /**
     * Takes the same non-null dealer id and page number pair, for the purchaser list request.
     */
    data class GetDevicePurchaserListEvent(var dealerId: Long, var pageNum: Int) : DeviceEventState()

}
