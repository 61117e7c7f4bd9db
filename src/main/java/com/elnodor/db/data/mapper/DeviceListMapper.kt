/*
 * Converts a paged device list between its data-layer entity and its domain model, in both
 * directions. Each direction copies every row field by field into the other side's row type. It
 * then builds the page wrapper from pages, total and the new rows, and copies code and msg onto it
 * afterwards. Neither method keeps state, so calls can come in any order.
 */
package com.elnodor.db.data.mapper

import com.elnodor.db.data.entity.DeviceInfoEntity
import com.elnodor.db.data.entity.DeviceListEntity
import com.elnodor.db.domain.model.DeviceInfo
import com.elnodor.db.domain.model.DeviceList

class DeviceListMapper  : Mapper<DeviceListEntity, DeviceList>{

    override fun mapFromEntity(type: DeviceListEntity): DeviceList {

        // A null rows gives a null list, not an empty one. An empty rows gives an empty mutable
        // list. Order is kept, so three entity rows become three DeviceInfo objects in the same
        // order.
        val deviceList = type.rows?.map {
            DeviceInfo(
                deviceId = it.deviceId,
                dealerId = it.dealerId,
                tyDevId = it.tyDevId,
                tyHomeId = it.tyHomeId,
                tyProductId = it.tyProductId,
                deviceCode = it.deviceCode,
                nickName = it.nickName,
                type = it.type,
                typeDesc = it.typeDesc,
                upgradeType = it.upgradeType,
                version = it.version,
                currentVersion = it.currentVersion,
                lastUpgradeTime = it.lastUpgradeTime,
                purchaser = it.purchaser,
                purchaserIDCard = it.purchaserIDCard,
                purchaserPhone = it.purchaserPhone,
                purchaseTime = it.purchaseTime,
                createTime = it.createTime,
                drName = it.drName,
                warrantyStatus = it.warrantyStatus,
                longitude = it.longitude,
                latitude = it.latitude,
                location = it.location,
                status = it.status,
                purchaseYearMonth = it.purchaseYearMonth,
                saleCount = it.saleCount
            )
        }?.toMutableList()

        // pages, total and the rows are passed by position, so they must stay in the constructor's
        // parameter order. code and msg are set after construction because they are not
        // constructor arguments here.
        val data = DeviceList(type.pages, type.total, deviceList)

        data.code = type.code
        data.msg = type.msg

        return data
    }

    override fun mapToEntity(type: DeviceList): DeviceListEntity {

        // This mirrors the row mapping above. A field added to one side must be added here too, or
        // it is dropped on the way back.
        val deviceList = type.rows?.map {
            DeviceInfoEntity(
                deviceId = it.deviceId,
                dealerId = it.dealerId,
                tyDevId = it.tyDevId,
                tyHomeId = it.tyHomeId,
                tyProductId = it.tyProductId,
                deviceCode = it.deviceCode,
                nickName = it.nickName,
                type = it.type,
                typeDesc = it.typeDesc,
                upgradeType = it.upgradeType,
                version = it.version,
                currentVersion = it.currentVersion,
                lastUpgradeTime = it.lastUpgradeTime,
                purchaser = it.purchaser,
                purchaserIDCard = it.purchaserIDCard,
                purchaserPhone = it.purchaserPhone,
                purchaseTime = it.purchaseTime,
                createTime = it.createTime,
                drName = it.drName,
                warrantyStatus = it.warrantyStatus,
                longitude = it.longitude,
                latitude = it.latitude,
                location = it.location,
                status = it.status,
                purchaseYearMonth = it.purchaseYearMonth,
                saleCount = it.saleCount
            )
        }?.toMutableList()

        val data = DeviceListEntity(type.pages, type.total, deviceList)

        data.code = type.code
        data.msg = type.msg

        return data
    }
}
