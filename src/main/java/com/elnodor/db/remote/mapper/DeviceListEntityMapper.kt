/*
 * Converts a paged device list response into a DeviceListEntity that carries the page count, the
 * total, the converted rows, and the response code and msg.
 */
package com.elnodor.db.remote.mapper

import com.elnodor.db.data.entity.DeviceInfoEntity
import com.elnodor.db.data.entity.DeviceListEntity
import com.elnodor.db.remote.model.RemoteDeviceList

class DeviceListEntityMapper : EntityMapper<RemoteDeviceList, DeviceListEntity> {

    override fun mapFromRemote(type: RemoteDeviceList): DeviceListEntity {
        // Each row is copied by position into a new DeviceInfoEntity. The order is the one
        // DeviceEntityMapper uses, with purchaseYearMonth and saleCount added at the end. An empty
        // rows list yields an empty mutable list.
        val itemsEntity = type.rows.map { itemRemote ->
            DeviceInfoEntity(
                itemRemote.deviceId,
                itemRemote.dealerId,
                itemRemote.tyDevId,
                itemRemote.tyHomeId,
                itemRemote.tyProductId,
                itemRemote.deviceCode,
                itemRemote.nickName,
                itemRemote.type,
                itemRemote.typeDesc,
                itemRemote.upgradeType,
                itemRemote.version,
                itemRemote.currentVersion,
                itemRemote.lastUpgradeTime,
                itemRemote.purchaser,
                itemRemote.purchaserIDCard,
                itemRemote.purchaserPhone,
                itemRemote.purchaseTime,
                itemRemote.createTime,
                itemRemote.drName,
                itemRemote.warrantyStatus,
                itemRemote.longitude,
                itemRemote.latitude,
                itemRemote.location,
                itemRemote.status,
                itemRemote.purchaseYearMonth,
                itemRemote.saleCount
            )
        }.toMutableList()
        // Here pages comes before total, whereas DealerListEntity takes only total ahead of its
        // rows.
        val deviceListEntity = DeviceListEntity(type.pages, type.total, itemsEntity)
        deviceListEntity.code = type.code
        deviceListEntity.msg = type.msg
        return deviceListEntity
    }
}
