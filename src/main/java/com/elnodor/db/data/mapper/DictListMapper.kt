/*
 * Converts a dictionary list response between entity and domain form. It maps each entry's label,
 * value and type, and carries code and msg across on the wrapper.
 */
package com.elnodor.db.data.mapper

import com.elnodor.db.data.entity.DictInfoEntity
import com.elnodor.db.data.entity.DictListEntity
import com.elnodor.db.domain.model.DictInfo
import com.elnodor.db.domain.model.DictList

class DictListMapper : Mapper<DictListEntity, DictList> {

    override fun mapFromEntity(type: DictListEntity): DictList {

        // A null data list stays null. Otherwise entries keep their order, so two entries map to
        // two DictInfo objects in the same sequence.
        val data = type.data?.map {
            DictInfo(
                dictLabel = it.dictLabel,
                dictValue = it.dictValue,
                dictType = it.dictType
            )
        }?.toMutableList()

        val dictList = DictList(
            data = data
        ).apply {
            code = type.code
            msg = type.msg
        }

        return dictList
    }

    override fun mapToEntity(type: DictList): DictListEntity {

        val data = type.data?.map {
            DictInfoEntity(
                dictLabel = it.dictLabel,
                dictValue = it.dictValue,
                dictType = it.dictType
            )
        }?.toMutableList()

        // As in the other direction, code and msg are applied inside apply after construction.
        val dictListEntity = DictListEntity(
            data = data
        ).apply {
            code = type.code
            msg = type.msg
        }

        return dictListEntity
    }
}
