/*
 * Converts a paged remote config list into ConfigListEntity. It copies pages and total, maps each
 * row's id, name, key and value, and then sets the response code and message.
 */
package com.elnodor.db.remote.mapper

import com.elnodor.db.data.entity.ConfigInfoEntity
import com.elnodor.db.data.entity.ConfigListEntity
import com.elnodor.db.remote.model.RemoteConfigList

/**
 * 配置列表 远程 映射类
 */
class ConfigListEntityMapper : EntityMapper<RemoteConfigList,ConfigListEntity>{
    override fun mapFromRemote(type: RemoteConfigList): ConfigListEntity {
        // The rows keep their order. An empty rows list yields an empty mutable list instead of
        // null.
        return ConfigListEntity(
            type.pages,
            type.total,
            type.rows.map {itemRemote->
                ConfigInfoEntity(
                    itemRemote.configId,
                    itemRemote.configName,
                    itemRemote.configKey,
                    itemRemote.configValue
                )
            }.toMutableList()
        ).apply {
            code = type.code
            msg = type.msg
        }
    }
}
