/*
 * Converts a remote device response into a DeviceEntity. The nested data record is copied into a
 * DeviceInfoEntity and wrapped, and then the response code and msg are carried over.
 */
package com.elnodor.db.remote.mapper

import com.elnodor.db.data.entity.DeviceEntity
import com.elnodor.db.data.entity.DeviceInfoEntity
import com.elnodor.db.remote.model.RemoteDevice

class DeviceEntityMapper : EntityMapper<RemoteDevice, DeviceEntity> {

    override fun mapFromRemote(type: RemoteDevice): DeviceEntity {
        // Twenty-four positional arguments end at status. The later DeviceInfoEntity parameters
        // that DeviceListEntityMapper fills, purchaseYearMonth and saleCount, keep their defaults
        // here. A null data gives an entity whose fields are all null.
        val deviceEntity = DeviceEntity(
            DeviceInfoEntity(
                type.data?.deviceId,
                type.data?.dealerId,
                type.data?.tyDevId,
                type.data?.tyHomeId,
                type.data?.tyProductId,
                type.data?.deviceCode,
                type.data?.nickName,
                type.data?.type,
                type.data?.typeDesc,
                type.data?.upgradeType,
                type.data?.version,
                type.data?.currentVersion,
                type.data?.lastUpgradeTime,
                type.data?.purchaser,
                type.data?.purchaserIDCard,
                type.data?.purchaserPhone,
                type.data?.purchaseTime,
                type.data?.createTime,
                type.data?.drName,
                type.data?.warrantyStatus,
                type.data?.longitude,
                type.data?.latitude,
                type.data?.location,
                type.data?.status
            )
        )
        deviceEntity.code = type.code
        deviceEntity.msg = type.msg
        return deviceEntity
    }
}
