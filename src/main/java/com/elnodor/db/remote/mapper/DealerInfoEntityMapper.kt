/*
 * Builds a DealerEntity straight from a single RemoteDealerInfo record that has no response
 * envelope, so no code or msg is copied onto the result.
 */
package com.elnodor.db.remote.mapper

import com.elnodor.db.data.entity.DealerEntity
import com.elnodor.db.data.entity.DealerInfoEntity
import com.elnodor.db.remote.model.RemoteDealerInfo

class DealerInfoEntityMapper : EntityMapper<RemoteDealerInfo, DealerEntity> {

    override fun mapFromRemote(type: RemoteDealerInfo): DealerEntity {
        // Fields are passed by position in the same order DealerEntityMapper uses, so keep both
        // mappers in step when the constructor changes.
        return DealerEntity(
            DealerInfoEntity(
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
        )
    }
}
