/*
 * Converts a dealer between a domain wrapper that holds an optional info object and a flat view
 * with the same seventeen fields.
 */
package com.elnodor.db.mapper

import com.elnodor.db.domain.model.Dealer
import com.elnodor.db.domain.model.DealerInfo
import com.elnodor.db.model.DealerView

class DealerMapper : Mapper<DealerView, Dealer> {

    override fun mapToView(type: Dealer): DealerView {
        // When the wrapper's data is null, the safe calls make every view field null instead of
        // throwing.
        val info = type.data
        // Arguments are matched by position, so their order must follow the view constructor's
        // parameter order.
        return DealerView(
            info?.dealerId,
            info?.memberId,
            info?.app,
            info?.companyName,
            info?.natureBusiness,
            info?.maintenance,
            info?.licenseNumber,
            info?.license,
            info?.detailedAddress,
            info?.longitude,
            info?.latitude,
            info?.legalName,
            info?.legalIdNumber,
            info?.photoFront,
            info?.photoReverse,
            info?.contact,
            info?.contactNumber
        )
    }

    override fun mapFromView(type: DealerView): Dealer {
        // A new info object is always built and wrapped, so the result's data is never null, even
        // when every view field is null.
        val info = DealerInfo(
            type.dealerId,
            type.memberId,
            type.app,
            type.companyName,
            type.natureBusiness,
            type.maintenance,
            type.licenseNumber,
            type.license,
            type.detailedAddress,
            type.longitude,
            type.latitude,
            type.legalName,
            type.legalIdNumber,
            type.photoFront,
            type.photoReverse,
            type.contact,
            type.contactNumber
        )
        return Dealer(info)
    }
}
