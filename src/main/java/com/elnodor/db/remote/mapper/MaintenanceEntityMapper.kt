/*
 * Converts a remote maintenance response into a MaintenanceEntity. The photo and result-photo
 * lists are converted first. They are then passed, along with the record's scalar fields, into a
 * MaintenanceInfoEntity, which is wrapped before the response code and msg are copied on.
 */
package com.elnodor.db.remote.mapper

import com.elnodor.db.data.entity.MaintenanceEntity
import com.elnodor.db.data.entity.MaintenanceInfoEntity
import com.elnodor.db.data.entity.MaintenancePhotoEntity
import com.elnodor.db.data.entity.MaintenanceResultPhotoEntity
import com.elnodor.db.remote.model.RemoteMaintenance

class MaintenanceEntityMapper : EntityMapper<RemoteMaintenance, MaintenanceEntity> {

    override fun mapFromRemote(type: RemoteMaintenance): MaintenanceEntity {
        val info = type.data
        // Yields null rather than an empty list when either data or its photos list is null. Each
        // photo keeps its record ids, sort and photo value, and resultPhotos below follows the
        // same rule.
        val photos = info?.photos?.map { itemRemote ->
            MaintenancePhotoEntity(
                itemRemote.maintenancePhotoRecordId,
                itemRemote.maintenanceRecordId,
                itemRemote.sort,
                itemRemote.photo
            )
        }?.toMutableList()
        val resultPhotos = info?.resultPhotos?.map { itemRemote ->
            MaintenanceResultPhotoEntity(
                itemRemote.maintenanceResultPhotoRecordId,
                itemRemote.maintenanceRecordId,
                itemRemote.sort,
                itemRemote.photo
            )
        }?.toMutableList()
        // Nineteen scalar fields are passed by position, so their order must match the
        // MaintenanceInfoEntity constructor. The two photo lists follow them, possibly null.
        val entity = MaintenanceInfoEntity(
            info?.maintenanceRecordId,
            info?.memberId,
            info?.deviceId,
            info?.dealerId,
            info?.workerId,
            info?.maintenanceName,
            info?.type,
            info?.toHomeTime,
            info?.homeAdress,
            info?.longitude,
            info?.latitude,
            info?.contactName,
            info?.contactNumber,
            info?.remark,
            info?.applicationTime,
            info?.result,
            info?.maintenanceTime,
            info?.status,
            info?.workerName,
            photos,
            resultPhotos
        )
        val maintenanceEntity = MaintenanceEntity(entity)
        maintenanceEntity.code = type.code
        maintenanceEntity.msg = type.msg
        return maintenanceEntity
    }
}
