/*
 * Holds one maintenance record: the member, device, dealer and worker ids, visit time and address
 * with coordinates, contact details, result and status, plus two photo lists. Every property is
 * nullable and defaults to null, so an instance can be built with no arguments and any field may
 * be absent.
 */
package com.elnodor.db.data.entity

/**
 * Times are kept as strings, so nothing here parses or checks them.
 */
data class MaintenanceInfoEntity(

        var maintenanceRecordId: Long? = null,

        var memberId: Long? = null,

        var deviceId: Long? = null,

        var dealerId: Long? = null,

        var workerId: Long? = null,

        var maintenanceName: String? = null,

        var type: String? = null,

        var toHomeTime: String? = null,

        var homeAdress: String? = null,

        var longitude: Double? = null,

        var latitude: Double? = null,

        var contactName: String? = null,

        var contactNumber: String? = null,

        var remark: String? = null,

        var applicationTime: String? = null,

        var result: String? = null,

        var maintenanceTime: String? = null,

        var status: String? = null,

        var workerName: String? = null,

        var photos: List<MaintenancePhotoEntity>? = null,

        var resultPhotos: List<MaintenanceResultPhotoEntity>? = null

)
