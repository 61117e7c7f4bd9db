/*
 * Flat, all-nullable view of one device: identifiers, firmware versions, purchaser details,
 * warranty flag, coordinates and status.
 */
package com.elnodor.db.model

/**
 * Every property defaults to null, so a no-argument constructor exists; generated equals, hashCode
 * and copy cover only these properties, not BaseModelView state.
 */
data class DeviceView(

    var deviceId: Long? = null,

    var dealerId: Long? = null,

    var tyDevId: String? = null,

    var tyHomeId: Long? = null,

    var tyProductId: String? = null,

    var deviceCode: String? = null,

    var nickName: String? = null,

    var type: String? = null,

    var typeDesc: String? = null,

    var upgradeType: String? = null,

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

    var status: String? = null

): BaseModelView()
