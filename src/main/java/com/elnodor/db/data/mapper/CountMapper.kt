/*
 * Wraps and unwraps a single count value. Unlike the list mappers, it copies no code or msg.
 */
package com.elnodor.db.data.mapper

import com.elnodor.db.data.entity.CountEntity
import com.elnodor.db.domain.model.Count

class CountMapper : Mapper<CountEntity, Count>{
    override fun mapFromEntity(type: CountEntity): Count {
        return Count(type.count)
    }

    override fun mapToEntity(type: Count): CountEntity {
        return CountEntity(type.count)
    }
}
