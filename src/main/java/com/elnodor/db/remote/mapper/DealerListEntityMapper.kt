/*
 * Turns a paged dealer list response into a DealerListEntity that holds the total, the converted
 * rows, and the response code and msg.
 */
package com.elnodor.db.remote.mapper

import com.elnodor.db.data.entity.DealerInfoEntity
import com.elnodor.db.data.entity.DealerListEntity
import com.elnodor.db.remote.model.RemoteDealerList

class DealerListEntityMapper : EntityMapper<RemoteDealerList, DealerListEntity> {

    override fun mapFromRemote(type: RemoteDealerList): DealerListEntity {
        // Only the id and four contact fields are mapped, and the four are passed by name. Every
        // other DealerInfoEntity parameter keeps its default, and an empty rows list gives an
        // empty list.
        val itemsEntity = type.rows.map { itemRemote ->
            DealerInfoEntity(
                itemRemote.dealerId,
                companyName = itemRemote.companyName,
                detailedAddress = itemRemote.detailedAddress,
                contact = itemRemote.contact,
                contactNumber = itemRemote.contactNumber
            )
        }.toMutableList()
        val dealerListEntity = DealerListEntity(type.total, itemsEntity)
        dealerListEntity.code = type.code
        dealerListEntity.msg = type.msg
        return dealerListEntity
    }
}
