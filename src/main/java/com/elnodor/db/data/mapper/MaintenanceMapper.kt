/*
 * Converts a single maintenance-record response between its data-layer entity and its domain
 * model. It copies every field of the wrapped record and rebuilds its photo and result-photo lists
 * as new mutable lists in the same order. Unlike the paged mapper it copies only data, with no
 * pages, total, code or msg.
 */
package com.elnodor.db.data.mapper

import com.elnodor.db.data.entity.MaintenanceEntity
import com.elnodor.db.data.entity.MaintenanceInfoEntity
import com.elnodor.db.data.entity.MaintenancePhotoEntity
import com.elnodor.db.data.entity.MaintenanceResultPhotoEntity
import com.elnodor.db.domain.model.Maintenance
import com.elnodor.db.domain.model.MaintenanceInfo
import com.elnodor.db.domain.model.MaintenancePhoto
import com.elnodor.db.domain.model.MaintenanceResultPhoto

/**
 * Both this class and MaintenanceListMapper build MaintenanceInfo and MaintenanceInfoEntity field
 * by field, so a field added to one record type has to be copied in both mappers.
 */
class MaintenanceMapper : Mapper<MaintenanceEntity, Maintenance> {
    override fun mapFromEntity(type: MaintenanceEntity): Maintenance {
        // Every field is read through type.data?, so a null data still produces a MaintenanceInfo
        // whose fields are all null, and the returned Maintenance never has null data. Mapping
        // that model back then gives an entity with non-null but empty data, so a null record does
        // not survive a round trip unchanged.
        val info = MaintenanceInfo(
            maintenanceRecordId = type.data?.maintenanceRecordId,
            memberId = type.data?.memberId,
            deviceId = type.data?.deviceId,
            dealerId = type.data?.dealerId,
            workerId = type.data?.workerId,
            maintenanceName = type.data?.maintenanceName,
            type = type.data?.type,
            toHomeTime = type.data?.toHomeTime,
            homeAdress = type.data?.homeAdress,
            longitude = type.data?.longitude,
            latitude = type.data?.latitude,
            contactName = type.data?.contactName,
            contactNumber = type.data?.contactNumber,
            remark = type.data?.remark,
            applicationTime = type.data?.applicationTime,
            result = type.data?.result,
            maintenanceTime = type.data?.maintenanceTime,
            status = type.data?.status,
            workerName = type.data?.workerName,
            photos = type.data?.photos?.map { itemRemote ->
                MaintenancePhoto(
                    maintenancePhotoRecordId = itemRemote.maintenancePhotoRecordId,
                    maintenanceRecordId = itemRemote.maintenanceRecordId,
                    sort = itemRemote.sort,
                    photo = itemRemote.photo
                )
            }?.toMutableList(),
            resultPhotos = type.data?.resultPhotos?.map { itemRemote ->
                MaintenanceResultPhoto(
                    maintenanceResultPhotoRecordId = itemRemote.maintenanceResultPhotoRecordId,
                    maintenanceRecordId = itemRemote.maintenanceRecordId,
                    sort = itemRemote.sort,
                    photo = itemRemote.photo
                )
            }?.toMutableList()
        )

        return Maintenance(
            data = info
        )
    }

    override fun mapToEntity(type: Maintenance): MaintenanceEntity {
        // Null handling is the same as in mapFromEntity: a null model data becomes an all-null
        // MaintenanceInfoEntity, and null photos or resultPhotos stay null instead of turning into
        // empty lists. For example, a record with two photos and null resultPhotos maps to two
        // MaintenancePhotoEntity objects in the same order, with resultPhotos still null.
        val entity = MaintenanceInfoEntity(
            maintenanceRecordId = type.data?.maintenanceRecordId,
            memberId = type.data?.memberId,
            deviceId = type.data?.deviceId,
            dealerId = type.data?.dealerId,
            workerId = type.data?.workerId,
            maintenanceName = type.data?.maintenanceName,
            type = type.data?.type,
            toHomeTime = type.data?.toHomeTime,
            homeAdress = type.data?.homeAdress,
            longitude = type.data?.longitude,
            latitude = type.data?.latitude,
            contactName = type.data?.contactName,
            contactNumber = type.data?.contactNumber,
            remark = type.data?.remark,
            applicationTime = type.data?.applicationTime,
            result = type.data?.result,
            maintenanceTime = type.data?.maintenanceTime,
            status = type.data?.status,
            workerName = type.data?.workerName,
            photos = type.data?.photos?.map { itemRemote ->
                MaintenancePhotoEntity(
                    maintenancePhotoRecordId = itemRemote.maintenancePhotoRecordId,
                    maintenanceRecordId = itemRemote.maintenanceRecordId,
                    sort = itemRemote.sort,
                    photo = itemRemote.photo
                )
            }?.toMutableList(),
            resultPhotos = type.data?.resultPhotos?.map { itemRemote ->
                MaintenanceResultPhotoEntity(
                    maintenanceResultPhotoRecordId = itemRemote.maintenanceResultPhotoRecordId,
                    maintenanceRecordId = itemRemote.maintenanceRecordId,
                    sort = itemRemote.sort,
                    photo = itemRemote.photo
                )
            }?.toMutableList()
        )
        // Only data is passed, so nothing else from the model is copied onto the entity.
        return MaintenanceEntity(
            data = entity
        )
    }
}
