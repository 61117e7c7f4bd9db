/*
 * Converts a remote dealer response into a DealerEntity. The nested data record is copied field by
 * field into a DealerInfoEntity, which is then wrapped. The response's code and msg are copied
 * onto the wrapper last.
 */
package com.elnodor.db.remote.mapper

import com.elnodor.db.data.entity.DealerEntity
import com.elnodor.db.data.entity.DealerInfoEntity
import com.elnodor.db.remote.model.RemoteDealer

class DealerEntityMapper : EntityMapper<RemoteDealer, DealerEntity> {

    override fun mapFromRemote(type: RemoteDealer): DealerEntity {
        // Arguments are positional, so their order must match the DealerInfoEntity constructor. If
        // data is null, every field becomes null instead of the call failing.
        val dealerEntity = DealerEntity(
            DealerInfoEntity(
                type.data?.dealerId,
                type.data?.memberId,
                type.data?.app,
                type.data?.companyName,
                type.data?.natureBusiness,
                type.data?.maintenance,
                type.data?.licenseNumber,
                type.data?.license,
                type.data?.detailedAddress,
                type.data?.longitude,
                type.data?.latitude,
                type.data?.legalName,
                type.data?.legalIdNumber,
                type.data?.photoFront,
                type.data?.photoReverse,
                type.data?.contact,
                type.data?.contactNumber
            )
        )
        dealerEntity.code = type.code
        dealerEntity.msg = type.msg
        return dealerEntity
    }
}
