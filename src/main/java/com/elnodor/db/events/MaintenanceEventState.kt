/*
 * Groups the maintenance requests a caller can raise into one sealed hierarchy, so a `when` over
 * it can cover every case without an else branch. Each subclass is a data class whose properties
 * are mutable and default to null.
 */
package com.elnodor.db.events

import com.elnodor.db.domain.model.MaintenancePhoto
import com.elnodor.db.domain.model.MaintenanceResultPhoto

sealed class MaintenanceEventState {
    /**
     * Every field is optional, so an instance can be built empty and filled in later. Equality and
     * copy take in every constructor property, including the photos list.
     */
    data class CreateMaintenanceEvent(
        var dealerId: Long? = null,
        var deviceId: Long? = null,
        var maintenanceName: String? = null,
        var type: String? = null,
        var toHomeTime: String? = null,
        var homeAdress: String? = null,
        var longitude: Double? = null,
        var latitude: Double? = null,
        var contactName: String? = null,
        var contactNumber: String? = null,
        var remark: String? = null,
        var photos: List<MaintenancePhoto>? = null,
    ) : MaintenanceEventState()

    data class GetMaintenanceDetailsEvent(
        var maintenanceRecordId: Long? = null,
    ) : MaintenanceEventState()

    /**
     * Result photos use MaintenanceResultPhoto, a separate type from the MaintenancePhoto list
     * used when a record is created.
     */
    data class UpdateMaintenanceEvent(
        var maintenanceRecordId: Long? = null,
        var workerId: Long? = null,
        var deviceId: Long? = null,
        var status: String? = null,
        var result: String? = null,
        var resultPhotos: List<MaintenanceResultPhoto>? = null,
        var maintenanceTime: String? = null,
    ) : MaintenanceEventState()

    /**
     * The only paging field is pageNum; no page size is carried.
     */
    data class GetMaintenanceRecordListEvent(
        var dealerId: Long? = null,
        var workerId: Long? = null,
        var memberId: Long? = null,
        var deviceId: Long? = null,
        var type: String? = null,
        var status: Int? = null,
        var pageNum: Int? = null,
    ) : MaintenanceEventState()

    /**
     * Carries a subset of the list event's filters: deviceId, type and pageNum are absent, and
     * status is a String here rather than an Int.
     */
    data class GetMaintenanceRecordListCountEvent(
        var dealerId: Long? = null,
        var workerId: Long? = null,
        var memberId: Long? = null,
        var status: String? = null,
    ) : MaintenanceEventState()
}
