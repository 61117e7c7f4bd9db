/*
 * Converts a device between a domain wrapper around an optional info object and a flat view
 * holding the same twenty-four fields. These fields cover ids, firmware versions, purchaser,
 * warranty, location and status.
 */
package com.elnodor.db.mapper

import com.elnodor.db.domain.model.Device
import com.elnodor.db.domain.model.DeviceInfo
import com.elnodor.db.model.DeviceView

class DeviceMapper : Mapper<DeviceView, Device> {

    override fun mapToView(type: Device): DeviceView {
        // A null data object yields a view whose fields are all null, because every argument goes
        // through a safe call.
        val info = type.data
        // Arguments are matched by position, so reordering fields in either constructor would
        // silently swap values of the same type.
        return DeviceView(
            info?.deviceId,
            info?.dealerId,
            info?.tyDevId,
            info?.tyHomeId,
            info?.tyProductId,
            info?.deviceCode,
            info?.nickName,
            info?.type,
            info?.typeDesc,
            info?.upgradeType,
            info?.version,
            info?.currentVersion,
            info?.lastUpgradeTime,
            info?.purchaser,
            info?.purchaserIDCard,
            info?.purchaserPhone,
            info?.purchaseTime,
            info?.createTime,
            info?.drName,
            info?.warrantyStatus,
            info?.longitude,
            info?.latitude,
            info?.location,
            info?.status
        )
    }

    override fun mapFromView(type: DeviceView): Device {
        // An info object is always created, so mapping back never gives a device with null data. A
        // device whose data was null comes back with all-null fields instead.
        val info = DeviceInfo(
            type.deviceId,
            type.dealerId,
            type.tyDevId,
            type.tyHomeId,
            type.tyProductId,
            type.deviceCode,
            type.nickName,
            type.type,
            type.typeDesc,
            type.upgradeType,
            type.version,
            type.currentVersion,
            type.lastUpgradeTime,
            type.purchaser,
            type.purchaserIDCard,
            type.purchaserPhone,
            type.purchaseTime,
            type.createTime,
            type.drName,
            type.warrantyStatus,
            type.longitude,
            type.latitude,
            type.location,
            type.status
        )
        return Device(info)
    }
}
