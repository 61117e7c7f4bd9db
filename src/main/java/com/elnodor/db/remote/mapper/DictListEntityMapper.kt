/*
 * Converts a dictionary list response into a DictListEntity, mapping each entry's label, value and
 * type and then copying the response code and msg.
 */
package com.elnodor.db.remote.mapper

import com.elnodor.db.data.entity.DictInfoEntity
import com.elnodor.db.data.entity.DictListEntity
import com.elnodor.db.remote.model.RemoteDictList

class DictListEntityMapper : EntityMapper<RemoteDictList, DictListEntity> {

    override fun mapFromRemote(type: RemoteDictList): DictListEntity {
        // Entries are read from data rather than rows, and an empty data list gives an empty
        // result.
        val itemsEntity = type.data.map { itemRemote ->
            DictInfoEntity(itemRemote.dictLabel, itemRemote.dictValue, itemRemote.dictType)
        }.toMutableList()
        val dictListEntity = DictListEntity(itemsEntity)
        dictListEntity.code = type.code
        dictListEntity.msg = type.msg
        return dictListEntity
    }
}
