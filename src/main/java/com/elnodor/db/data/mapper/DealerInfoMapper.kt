/*
 * Converts dealer details between entity and domain form by passing all seventeen fields
 * positionally, with no code or msg copied.
 */
package com.elnodor.db.data.mapper

import com.elnodor.db.data.entity.DealerInfoEntity
import com.elnodor.db.domain.model.DealerInfo

class DealerInfoMapper : Mapper<DealerInfoEntity, DealerInfo>{

    override fun mapFromEntity(type: DealerInfoEntity): DealerInfo {
        // Every argument is positional. Inserting or reordering a constructor parameter on either
        // class can silently shift values between fields of the same type, such as the adjacent
        // longitude and latitude, unless both calls change together.
        return DealerInfo(type.dealerId, type.memberId, type.app, type.companyName,
                type.natureBusiness, type.maintenance, type.licenseNumber, type.license, type.detailedAddress,
                type.longitude,type.latitude, type.legalName, type.legalIdNumber,type.photoFront,
                type.photoReverse, type.contact, type.contactNumber)
    }

    override fun mapToEntity(type: DealerInfo): DealerInfoEntity {
        return DealerInfoEntity(type.dealerId, type.memberId, type.app, type.companyName,
                type.natureBusiness, type.maintenance, type.licenseNumber, type.license, type.detailedAddress,
                type.longitude,type.latitude, type.legalName, type.legalIdNumber,type.photoFront,
                type.photoReverse, type.contact, type.contactNumber)
    }
}
