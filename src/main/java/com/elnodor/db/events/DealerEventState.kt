/*
 * Carries the inputs for dealer requests as one sealed set of event classes, so a `when` over them
 * can be exhaustive without an else branch.
 */
package com.elnodor.db.events

sealed class DealerEventState {
    /**
     * Longitude and latitude default to null, but because required parameters follow them, callers
     * that omit the coordinates must pass the later arguments by name.
     */
    data class CreateDealerEvent(var app: String, var companyName: String, var natureBusiness: String, var maintenance: String, var licenseNumber: String, var license: String?,
                                 var detailedAddress: String?, var longitude: Double? = null, var latitude: Double? = null, var legalName: String?, var legalIdNumber: String?,
                                 var photoFront: String?, var photoReverse: String?, var contact: String?, var contactNumber: String?) : DealerEventState()

    /**
     * Only app is required; the name and coordinates may be null.
     */
    data class GetDealerListEvent(var app: String, var companyName: String?, var longitude: Double?, var latitude: Double?) : DealerEventState()

    data class GetDetailsEvent(var dealerId: Long) : DealerEventState()
}
