/*
 * Holds one dealer's nullable record fields and extends BaseModelView; only longitude and latitude
 * default to null, so every other field must be passed when constructing it.
 */
package com.elnodor.db.model

data class DealerView(
    var dealerId: Long?,
    var memberId: Long?,
    var app: String?,
    var companyName: String?,
    var natureBusiness: String?,
    var maintenance: String?,
    var licenseNumber: String?,
    var license: String?,
    var detailedAddress: String?,
    var longitude: Double? = null,
    var latitude: Double? = null,
    var legalName: String?,
    var legalIdNumber: String?,
    var photoFront: String?,
    var photoReverse: String?,
    var contact: String?,
    var contactNumber: String?
) : BaseModelView()
