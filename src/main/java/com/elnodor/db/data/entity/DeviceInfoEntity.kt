/*
 * Holds one device's record: identifiers, nickname, type, version and upgrade fields, purchaser
 * details, warranty, coordinates, status and sales count. Every property is a nullable var
 * defaulting to null, so an instance can be built empty and filled in field by field.
 */
package com.elnodor.db.data.entity

/**
 * As a data class, equality, hashCode, toString and copy all cover every constructor property
 * listed here.
 */
data class DeviceInfoEntity(
    var deviceId: Long? = null,
    var dealerId: Long? = null,
    var tyDevId: String? = null,
    var tyHomeId: Long? = null,
    var tyProductId: String? = null,
    var deviceCode: String? = null,
    //设备名称
    var nickName: String? = null,

    var type: String? = null,
    var typeDesc: String? = null,

    var upgradeType: String? = null,
    //设备版本
    var version: String? = null,
    var currentVersion: String? = null,
    var lastUpgradeTime: String? = null,

    var purchaser: String? = null,
    var purchaserIDCard: String? = null,
    var purchaserPhone: String? = null,
    var purchaseTime: String? = null,

    var createTime: String? = null,
    var drName: String? = null,

    var warrantyStatus: Boolean? = null,
    var longitude: Double? = null,
    var latitude: Double? = null,
    var location: String? = null,

    var status: String? = null,
    var purchaseYearMonth: String? = null,
    var saleCount: Int? = null
)
