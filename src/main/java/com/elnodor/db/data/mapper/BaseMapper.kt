/*
 * Copies only code and msg between the base entity and the base model, both built with no-argument
 * constructors and filled through apply.
 */
package com.elnodor.db.data.mapper

import com.elnodor.db.data.entity.BaseEntity
import com.elnodor.db.domain.model.BaseModel

class BaseMapper: Mapper<BaseEntity, BaseModel> {

    override fun mapFromEntity(type: BaseEntity): BaseModel {
        return BaseModel().apply {
            this.code = type.code
            this.msg = type.msg
        }
    }

    override fun mapToEntity(type: BaseModel): BaseEntity {
        return BaseEntity().apply {
            this.code = type.code
            this.msg = type.msg
        }
    }
}
