/*
 * Holds one dealer's record: company and licence fields, a detailed address with longitude and
 * latitude, legal-person identity, two photo strings and contact details.
 */
package com.elnodor.db.domain.model

/**
 * Every property is a nullable var defaulting to null, so an empty instance can be built and
 * filled later.
 */
data class DealerInfo(
        var dealerId: Long? = null,
        var memberId: Long? = null,
        var app: String? = null,
        var companyName: String? = null,
        var natureBusiness: String? = null,
        var maintenance: String? = null,
        var licenseNumber: String? = null,
        var license: String? = null,
        var detailedAddress: String? = null,
        var longitude: Double? = null,
        var latitude: Double? = null,
        var legalName: String? = null,
        var legalIdNumber: String? = null,
        var photoFront: String? = null,
        var photoReverse: String? = null,
        var contact: String? = null,
        var contactNumber: String? = null
)
