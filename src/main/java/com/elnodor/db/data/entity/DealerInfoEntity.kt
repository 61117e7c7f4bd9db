/*
 * A flat record of one dealer: ids, company and license details, address with longitude and
 * latitude, legal representative and contact. Every field is nullable and defaults to null.
 */
package com.elnodor.db.data.entity

/**
 * It does not extend BaseEntity; it appears here nested inside DealerEntity and DealerListEntity.
 */
data class DealerInfoEntity(
    var dealerId: Long?=null,
    var memberId:Long?=null,
    var app: String?=null,
    var companyName: String?=null,
    var natureBusiness: String?=null,
    var maintenance: String?=null,
    var licenseNumber: String?=null,
    var license: String?=null,
    var detailedAddress: String?=null,
    var longitude: Double?=null,
    var latitude: Double?=null,
    var legalName: String?=null,
    var legalIdNumber: String?=null,
    var photoFront: String?=null,
    var photoReverse: String?=null,
    var contact: String?=null,
    var contactNumber: String?=null
)
