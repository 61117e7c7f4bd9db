/*
 * Converts a paged configuration list between entity and domain form, copying each row's id, name,
 * key and value along with pages, total, code and msg.
 */
package com.elnodor.db.data.mapper

import com.elnodor.db.data.entity.ConfigInfoEntity
import com.elnodor.db.data.entity.ConfigListEntity
import com.elnodor.db.domain.model.ConfigInfo
import com.elnodor.db.domain.model.ConfigList

class ConfigListMapper : Mapper<ConfigListEntity, ConfigList> {

    override fun mapFromEntity(type: ConfigListEntity): ConfigList {
        val rows = type.rows?.map { item ->
            ConfigInfo(item.configId, item.configName, item.configKey, item.configValue)
        }?.toMutableList()
        // code and msg are assigned in apply because the constructor takes only pages, total and
        // rows. Null rows pass through as null.
        return ConfigList(type.pages,type.total, rows).apply {
            this.code = type.code
            this.msg = type.msg
        }
    }

    override fun mapToEntity(type: ConfigList): ConfigListEntity {
        val rowEntities = type.rows?.map { item ->
            ConfigInfoEntity(item.configId, item.configName, item.configKey, item.configValue)
        }?.toMutableList()
        return ConfigListEntity(type.pages,type.total, rowEntities).apply {
            this.code = type.code
            this.msg = type.msg
        }
    }
}
