/*
 * Builds a WorkerEntity from a single remote worker response by copying the data fields into a
 * WorkerInfoEntity and the response code and msg onto the wrapper.
 */
package com.elnodor.db.remote.mapper

import com.elnodor.db.data.entity.WorkerEntity
import com.elnodor.db.data.entity.WorkerInfoEntity
import com.elnodor.db.remote.model.RemoteWorker

class WorkerEntityMapper : EntityMapper<RemoteWorker, WorkerEntity> {
    override fun mapFromRemote(type: RemoteWorker): WorkerEntity {
        // Each field is read with a safe call, so a null data gives a WorkerInfoEntity whose
        // fields are all null instead of throwing.
        val workerInfoEntity = WorkerInfoEntity(
            type.data?.workerId,
            type.data?.dealerId,
            type.data?.companyName,
            type.data?.memberId,
            type.data?.workerName,
            type.data?.sex,
            type.data?.idCard,
            type.data?.photoFront,
            type.data?.photoReverse,
            type.data?.entryTime,
            type.data?.homeAdress,
            type.data?.contactNumber,
        )


        var workerEntity =
            WorkerEntity(workerInfoEntity)

        workerEntity.code = type.code
        workerEntity.msg = type.msg
        return workerEntity
    }
}
