/*
 * Converts an advice entity to the domain Advice and back, copying the wrapped info's three fields
 * one to one.
 */
package com.elnodor.db.data.mapper

import com.elnodor.db.data.entity.AdviceEntity
import com.elnodor.db.data.entity.AdviceInfoEntity
import com.elnodor.db.domain.model.Advice
import com.elnodor.db.domain.model.AdviceInfo

class AdviceMapper: Mapper<AdviceEntity, Advice> {

    override fun mapFromEntity(type: AdviceEntity): Advice {
        // A null data yields an info object with all three fields null, so the result is never
        // null.
        val adviceInfo = AdviceInfo(type.data?.adviceId,type.data?.memberId,type.data?.advice)
        return Advice(adviceInfo)
    }

    override fun mapToEntity(type: Advice): AdviceEntity {
        val adviceInfoEntity = AdviceInfoEntity(type.data?.adviceId, type.data?.memberId, type.data?.advice)
        return AdviceEntity(adviceInfoEntity)
    }
}
