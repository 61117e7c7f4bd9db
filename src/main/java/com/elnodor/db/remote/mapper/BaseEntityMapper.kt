/*
 * Copies only the response code and message from any BaseRemote into a new BaseEntity. The class
 * is open, so it can be subclassed.
 */
package com.elnodor.db.remote.mapper

import com.elnodor.db.data.entity.BaseEntity
import com.elnodor.db.remote.model.BaseRemote

/**
 * 基类 远程 映射类
 */
open class BaseEntityMapper : EntityMapper<BaseRemote,BaseEntity>{
    override fun mapFromRemote(type: BaseRemote): BaseEntity {
        return BaseEntity().apply {
            code = type.code
            msg = type.msg
        }
    }
}
