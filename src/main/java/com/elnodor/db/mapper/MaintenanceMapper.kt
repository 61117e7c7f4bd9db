/*
 * Converts maintenance records between the domain Maintenance, which keeps its fields in a
 * nullable data MaintenanceInfo, and the flat MaintenanceView. Both directions copy the same
 * nineteen scalar fields in the same positional order. Each also rebuilds the two photo lists
 * element by element into the photo type of the other side.
 */
package com.elnodor.db.mapper

import com.elnodor.db.domain.model.Maintenance
import com.elnodor.db.domain.model.MaintenanceInfo
import com.elnodor.db.domain.model.MaintenancePhoto
import com.elnodor.db.domain.model.MaintenanceResultPhoto
import com.elnodor.db.model.MaintenancePhotoView
import com.elnodor.db.model.MaintenanceResultPhotoView
import com.elnodor.db.model.MaintenanceView

class MaintenanceMapper : Mapper<MaintenanceView, Maintenance> {
    /**
     * Every value is read through data?., so a Maintenance with null data yields a view whose
     * fields and both photo lists are all null. Arguments are positional and must follow
     * MaintenanceView's constructor order.
     */
    override fun mapToView(type: Maintenance): MaintenanceView {
        return MaintenanceView(
                type.data?.maintenanceRecordId,
                type.data?.memberId,
                type.data?.deviceId,
                type.data?.dealerId,
                type.data?.workerId,
                type.data?.maintenanceName,
                type.data?.type,
                type.data?.toHomeTime,
                type.data?.homeAdress,
                type.data?.longitude,
                type.data?.latitude,
                type.data?.contactName,
                type.data?.contactNumber,
                type.data?.remark,
                type.data?.applicationTime,
                type.data?.result,
                type.data?.maintenanceTime,
                type.data?.status,
                type.data?.workerName,
                type.data?.photos?.map {
                    // Builds a new view for each photo; a null list stays null, while an empty
                    // list becomes an empty mutable list.
                    MaintenancePhotoView(
                            it.maintenancePhotoRecordId,
                            it.maintenanceRecordId,
                            it.sort,
                            it.photo
                    )
                }?.toMutableList(),
                type.data?.resultPhotos?.map {
                    MaintenanceResultPhotoView(
                            it.maintenanceResultPhotoRecordId,
                            it.maintenanceRecordId,
                            it.sort,
                            it.photo
                    )
                }?.toMutableList()
        )
    }

    /**
     * Always wraps the result in a non-null MaintenanceInfo, so a view made from a Maintenance
     * with null data comes back as info holding nulls, not as null data.
     */
    override fun mapFromView(type: MaintenanceView): Maintenance {
        return Maintenance(MaintenanceInfo(
                type.maintenanceRecordId,
                type.memberId,
                type.deviceId,
                type.dealerId,
                type.workerId,
                type.maintenanceName,
                type.type,
                type.toHomeTime,
                type.homeAdress,
                type.longitude,
                type.latitude,
                type.contactName,
                type.contactNumber,
                type.remark,
                type.applicationTime,
                type.result,
                type.maintenanceTime,
                type.status,
                type.workerName,
                type.photos?.map {
                    MaintenancePhoto(
                            it.maintenancePhotoRecordId,
                            it.maintenanceRecordId,
                            it.sort,
                            it.photo)
                }?.toMutableList(),
                type.resultPhotos?.map {
                    // Result photos carry their own maintenanceResultPhotoRecordId, kept apart
                    // from the ordinary photos' id.
                    MaintenanceResultPhoto(
                            it.maintenanceResultPhotoRecordId,
                        it.maintenanceRecordId,
                        it.sort,
                        it.photo)
                }?.toMutableList()
        ))
    }
}
