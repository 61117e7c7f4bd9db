/*
 * Maps a paged remote worker list into a WorkerListEntity, building one WorkerInfoEntity per row
 * from the same twelve fields that WorkerEntityMapper copies for a single worker, then copying
 * code and msg.
 */
package com.elnodor.db.remote.mapper

import com.elnodor.db.data.entity.WorkerInfoEntity
import com.elnodor.db.data.entity.WorkerListEntity
import com.elnodor.db.remote.model.RemoteWorkerList

class WorkerListEntityMapper : EntityMapper<RemoteWorkerList, WorkerListEntity> {
    override fun mapFromRemote(type: RemoteWorkerList): WorkerListEntity {

        // Unlike data in WorkerEntityMapper, rows is read without a safe call, and an empty rows
        // list gives an empty items list.
        val items = type.rows.map {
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
                it.contactNumber,
            )
        }.toMutableList()

        var workerListEntity =
            WorkerListEntity(
                type.pages,
                type.total,
                items
            )

        workerListEntity.code = type.code
        workerListEntity.msg = type.msg
        return workerListEntity
    }
}
