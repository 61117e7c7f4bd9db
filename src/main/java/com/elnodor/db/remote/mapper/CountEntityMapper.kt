/*
 * Wraps the remote record count in CountEntity and then copies the response code and message onto
 * it.
 */
package com.elnodor.db.remote.mapper

import com.elnodor.db.data.entity.CountEntity
import com.elnodor.db.remote.model.RemoteCount

/**
 * 记录总数 远程 映射类
 */
class CountEntityMapper : EntityMapper<RemoteCount, CountEntity>{
    override fun mapFromRemote(type: RemoteCount): CountEntity {
        return CountEntity(
            type.count
        ).apply {
            code = type.code
            msg = type.msg
        }
    }
}
