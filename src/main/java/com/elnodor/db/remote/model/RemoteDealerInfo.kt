/*
 * Holds one dealer record as Gson reads it from a JSON object. It covers company and licence
 * fields, a detailed address with longitude and latitude, legal-person and photo fields, and a
 * contact. RemoteDealerList carries a list of these records as its rows.
 */
package com.elnodor.db.remote.model

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class RemoteDealerInfo(

    @SerializedName("dealerId")
    @Expose
    var dealerId: Long? = null,
    @SerializedName("memberId")
    @Expose
    var memberId: Long? = null,
    @SerializedName("app")
    @Expose
    var app: String? = null,
    @SerializedName("companyName")
    @Expose
    var companyName: String? = null,
    @SerializedName("natureBusiness")
    @Expose
    var natureBusiness: String? = null,
    @SerializedName("maintenance")
    @Expose
    var maintenance: String? = null,
    @SerializedName("licenseNumber")
    @Expose
    var licenseNumber: String? = null,
    @SerializedName("license")
    @Expose
    var license: String? = null,
    @SerializedName("detailedAddress")
    @Expose
    var detailedAddress: String? = null,
    @SerializedName("longitude")
    @Expose
    var longitude: Double? = null,
    @SerializedName("latitude")
    @Expose
    var latitude: Double? = null,
    @SerializedName("legalName")
    @Expose
    var legalName: String? = null,
    @SerializedName("legalIdNumber")
    @Expose
    var legalIdNumber: String? = null,
    @SerializedName("photoFront")
    @Expose
    var photoFront: String? = null,
    @SerializedName("photoReverse")
    @Expose
    var photoReverse: String? = null,
    @SerializedName("contact")
    @Expose
    var contact: String? = null,
    @SerializedName("contactNumber")
    @Expose
    var contactNumber: String? = null

)
