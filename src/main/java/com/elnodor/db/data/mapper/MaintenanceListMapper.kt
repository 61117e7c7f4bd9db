/*
 * Converts a paged maintenance-record response between its data-layer entity and its domain model,
 * in both directions, by copying each field one to one. Each direction builds a new mutable row
 * list in the same order. Inside each row it also rebuilds the photo and result-photo lists the
 * same way. It then copies pages, total, code and msg, and neither direction changes, filters or
 * checks any value.
 */
package com.elnodor.db.data.mapper

import com.elnodor.db.data.entity.MaintenanceListEntity
import com.elnodor.db.domain.model.MaintenanceInfo
import com.elnodor.db.domain.model.MaintenanceList
import com.elnodor.db.domain.model.MaintenancePhoto
import com.elnodor.db.domain.model.MaintenanceResultPhoto
import com.elnodor.db.data.entity.MaintenanceInfoEntity
import com.elnodor.db.data.entity.MaintenancePhotoEntity
import com.elnodor.db.data.entity.MaintenanceResultPhotoEntity

/**
 * The class holds no state, so one instance can serve any number of calls. The two methods mirror
 * each other field for field, so a field added to one direction must also be added to the other to
 * survive a round trip.
 */
class MaintenanceListMapper:Mapper<MaintenanceListEntity, MaintenanceList> {
    override fun mapFromEntity(type: MaintenanceListEntity): MaintenanceList {
        // A null rows stays null instead of becoming an empty list, while an empty rows gives a
        // new empty mutable list. For example, rows with three entries, the first with null
        // photos, yields three MaintenanceInfo objects in the same order. The first keeps null
        // photos, and the others get their photos copied in order.
        val maintenanceInfo = type.rows?.map {
            MaintenanceInfo(
                maintenanceRecordId = it.maintenanceRecordId,
                memberId = it.memberId,
                deviceId = it.deviceId,
                dealerId = it.dealerId,
                workerId = it.workerId,
                maintenanceName = it.maintenanceName,
                type = it.type,
                toHomeTime = it.toHomeTime,
                homeAdress = it.homeAdress,
                longitude = it.longitude,
                latitude = it.latitude,
                contactName = it.contactName,
                contactNumber = it.contactNumber,
                remark = it.remark,
                applicationTime = it.applicationTime,
                result = it.result,
                maintenanceTime = it.maintenanceTime,
                status = it.status,
                workerName = it.workerName,
                photos = it.photos?.map { itemRemote ->
                    MaintenancePhoto(
                        maintenancePhotoRecordId = itemRemote.maintenancePhotoRecordId,
                        maintenanceRecordId = itemRemote.maintenanceRecordId,
                        sort = itemRemote.sort,
                        photo = itemRemote.photo
                    )
                }?.toMutableList(),
                resultPhotos = it.resultPhotos?.map { itemRemote ->
                    MaintenanceResultPhoto(
                        maintenanceResultPhotoRecordId = itemRemote.maintenanceResultPhotoRecordId,
                        maintenanceRecordId = itemRemote.maintenanceRecordId,
                        sort = itemRemote.sort,
                        photo = itemRemote.photo
                    )
                }?.toMutableList()
            )
        }?.toMutableList()
        // code and msg are not passed to the constructor here, so they are assigned in apply on
        // the new object before it is returned; without these two lines the model would lose the
        // response status and message.
        return MaintenanceList(
            pages = type.pages,
            total = type.total,
            rows = maintenanceInfo
        ).apply {
            code = type.code
            msg = type.msg
        }
    }

    override fun mapToEntity(type: MaintenanceList): MaintenanceListEntity {
        // This mirrors mapFromEntity: null rows, photos or resultPhotos stay null, and sort is
        // copied unchanged, so the list order here never depends on sort values.
        val maintenanceInfoEntity = type.rows?.map {
            MaintenanceInfoEntity(
                maintenanceRecordId = it.maintenanceRecordId,
                memberId = it.memberId,
                deviceId = it.deviceId,
                dealerId = it.dealerId,
                workerId = it.workerId,
                maintenanceName = it.maintenanceName,
                type = it.type,
                toHomeTime = it.toHomeTime,
                homeAdress = it.homeAdress,
                longitude = it.longitude,
                latitude = it.latitude,
                contactName = it.contactName,
                contactNumber = it.contactNumber,
                remark = it.remark,
                applicationTime = it.applicationTime,
                result = it.result,
                maintenanceTime = it.maintenanceTime,
                status = it.status,
                workerName = it.workerName,
                photos = it.photos?.map { itemRemote ->
                    MaintenancePhotoEntity(
                        maintenancePhotoRecordId = itemRemote.maintenancePhotoRecordId,
                        maintenanceRecordId = itemRemote.maintenanceRecordId,
                        sort = itemRemote.sort,
                        photo = itemRemote.photo
                    )
                }?.toMutableList(),
                resultPhotos = it.resultPhotos?.map { itemRemote ->
                    MaintenanceResultPhotoEntity(
                        maintenanceResultPhotoRecordId = itemRemote.maintenanceResultPhotoRecordId,
                        maintenanceRecordId = itemRemote.maintenanceRecordId,
                        sort = itemRemote.sort,
                        photo = itemRemote.photo
                    )
                }?.toMutableList()
            )
        }?.toMutableList()
        // As in mapFromEntity, code and msg are set after construction so the entity carries the
        // same status and message as the model.
        return MaintenanceListEntity(
            pages = type.pages,
            total = type.total,
            rows = maintenanceInfoEntity
        ).apply {
            code = type.code
            msg = type.msg
        }
    }
}
