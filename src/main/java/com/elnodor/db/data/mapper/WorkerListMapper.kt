/*
 * Converts a paged worker list between entity and domain form. Each row's twelve worker fields are
 * copied into a new item. pages and total go through the constructor, and code and msg are
 * assigned afterwards.
 */
package com.elnodor.db.data.mapper

import com.elnodor.db.data.entity.WorkerInfoEntity
import com.elnodor.db.data.entity.WorkerListEntity
import com.elnodor.db.domain.model.WorkerInfo
import com.elnodor.db.domain.model.WorkerList

class WorkerListMapper : Mapper<WorkerListEntity, WorkerList> {
    override fun mapFromEntity(type: WorkerListEntity): WorkerList {

        // A null rows stays null and an empty rows gives an empty mutable list, so the item count
        // always matches the input.
        val workerInfoList = type.rows?.map {
            WorkerInfo(
                it.workerId,
                it.dealerId,
                it.companyName,
                it.memberId,
                it.workerName,
                it.sex,
                it.idCard,
                it.photoFront,
                it.photoReverse,
                it.entryTime,
                it.homeAdress,
                it.contactNumber
            )
        }?.toMutableList()
        // pages, total and rows are passed by position, so their order must follow the
        // constructor's.
        val workerList = WorkerList(
            type.pages,
            type.total,
            workerInfoList
        )
        workerList.code = type.code
        workerList.msg = type.msg

        return workerList
    }

    override fun mapToEntity(type: WorkerList): WorkerListEntity {

        // This uses the same field order as mapFromEntity, so a round trip puts each value back in
        // its own field.
        val workerInfoEntityList = type.rows?.map {
            WorkerInfoEntity(
                it.workerId,
                it.dealerId,
                it.companyName,
                it.memberId,
                it.workerName,
                it.sex,
                it.idCard,
                it.photoFront,
                it.photoReverse,
                it.entryTime,
                it.homeAdress,
                it.contactNumber
            )
        }?.toMutableList()
        val workerListEntity = WorkerListEntity(
            type.pages,
            type.total,
            workerInfoEntityList
        )
        workerListEntity.code = type.code
        workerListEntity.msg = type.msg

        return workerListEntity
    }
}
