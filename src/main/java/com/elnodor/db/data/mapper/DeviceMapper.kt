/*
 * Converts a single-device response between its data-layer entity and its domain model. Both
 * directions wrap one device record and copy each field of the inner record through a safe call.
 * Neither direction sets any outer field other than data. The two methods are stateless and do not
 * depend on each other.
 */
package com.elnodor.db.data.mapper

import com.elnodor.db.data.entity.DeviceEntity
import com.elnodor.db.data.entity.DeviceInfoEntity
import com.elnodor.db.domain.model.Device
import com.elnodor.db.domain.model.DeviceInfo

class DeviceMapper : Mapper<DeviceEntity, Device>{

    override fun mapFromEntity(type: DeviceEntity): Device {
        // A null inner record does not give a null data. A DeviceInfo is still built with every
        // copied field null, so callers get a non-null wrapper with empty fields.
        // purchaseYearMonth and saleCount are not passed, so they take the constructor defaults
        // rather than the entity's values.
        return Device(
            data = DeviceInfo(
                deviceId = type.data?.deviceId,
                dealerId = type.data?.dealerId,
                tyDevId = type.data?.tyDevId,
                tyHomeId = type.data?.tyHomeId,
                tyProductId = type.data?.tyProductId,
                deviceCode = type.data?.deviceCode,
                nickName = type.data?.nickName,
                type = type.data?.type,
                typeDesc = type.data?.typeDesc,
                upgradeType = type.data?.upgradeType,
                version = type.data?.version,
                currentVersion = type.data?.currentVersion,
                lastUpgradeTime = type.data?.lastUpgradeTime,
                purchaser = type.data?.purchaser,
                purchaserIDCard = type.data?.purchaserIDCard,
                purchaserPhone = type.data?.purchaserPhone,
                purchaseTime = type.data?.purchaseTime,
                createTime = type.data?.createTime,
                drName = type.data?.drName,
                warrantyStatus = type.data?.warrantyStatus,
                longitude = type.data?.longitude,
                latitude = type.data?.latitude,
                location = type.data?.location,
                status = type.data?.status
            )
        )
    }

    override fun mapToEntity(type: Device): DeviceEntity {
        // This is mapFromEntity in reverse. Each type.data?. read makes every field null when the
        // domain record is absent, and the two list-only fields again fall back to the
        // DeviceInfoEntity defaults.
        return DeviceEntity(
            data = DeviceInfoEntity(
                deviceId = type.data?.deviceId,
                dealerId = type.data?.dealerId,
                tyDevId = type.data?.tyDevId,
                tyHomeId = type.data?.tyHomeId,
                tyProductId = type.data?.tyProductId,
                deviceCode = type.data?.deviceCode,
                nickName = type.data?.nickName,
                type = type.data?.type,
                typeDesc = type.data?.typeDesc,
                upgradeType = type.data?.upgradeType,
                version = type.data?.version,
                currentVersion = type.data?.currentVersion,
                lastUpgradeTime = type.data?.lastUpgradeTime,
                purchaser = type.data?.purchaser,
                purchaserIDCard = type.data?.purchaserIDCard,
                purchaserPhone = type.data?.purchaserPhone,
                purchaseTime = type.data?.purchaseTime,
                createTime = type.data?.createTime,
                drName = type.data?.drName,
                warrantyStatus = type.data?.warrantyStatus,
                longitude = type.data?.longitude,
                latitude = type.data?.latitude,
                location = type.data?.location,
                status = type.data?.status
            )
        )
    }
}
