/*
 * Turns a paged remote maintenance response into a MaintenanceListEntity. Each row becomes a
 * MaintenanceInfoEntity that carries its own photo and result-photo lists. The page count, total
 * and items go to the constructor, and code and msg are set on the built object afterwards.
 */
package com.elnodor.db.remote.mapper

import com.elnodor.db.data.entity.MaintenanceInfoEntity
import com.elnodor.db.data.entity.MaintenanceListEntity
import com.elnodor.db.data.entity.MaintenancePhotoEntity
import com.elnodor.db.data.entity.MaintenanceResultPhotoEntity
import com.elnodor.db.remote.model.RemoteMaintenanceList

class MaintenanceListEntityMapper : EntityMapper<RemoteMaintenanceList, MaintenanceListEntity> {
    override fun mapFromRemote(type: RemoteMaintenanceList): MaintenanceListEntity {

        // Rows keep their order, and an empty rows list gives an empty but still mutable items
        // list.
        val items = type.rows.map {
            MaintenanceInfoEntity(
                it.maintenanceRecordId,
                it.memberId,
                it.deviceId,
                it.dealerId,
                it.workerId,
                it.maintenanceName,
                it.type,
                it.toHomeTime,
                it.homeAdress,
                it.longitude,
                it.latitude,
                it.contactName,
                it.contactNumber,
                it.remark,
                it.applicationTime,
                it.result,
                it.maintenanceTime,
                it.status,
                it.workerName,
                it.photos.map {
                    // Inside this lambda `it` is the photo, not the row, so maintenanceRecordId is
                    // read from each photo record rather than from the enclosing row.
                    MaintenancePhotoEntity(
                        it.maintenancePhotoRecordId,
                        it.maintenanceRecordId,
                        it.sort,
                        it.photo
                    )
                }.toMutableList(),
                it.resultPhotos.map {
                    // Result photos are mapped the same way as photos but into a separate list, so
                    // the two kinds stay apart.
                    MaintenanceResultPhotoEntity(
                        it.maintenanceResultPhotoRecordId,
                        it.maintenanceRecordId,
                        it.sort,
                        it.photo
                    )
                }.toMutableList()
            )
        }.toMutableList()

        var maintenanceListEntity =
            MaintenanceListEntity(
                type.pages,
                type.total,
                items
            )
        maintenanceListEntity.code = type.code
        maintenanceListEntity.msg = type.msg
        return maintenanceListEntity
    }
}
