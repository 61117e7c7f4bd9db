/*
 * Converts a single worker between entity and domain form. It copies the same twelve fields that
 * the list mapper copies per row, but reads them from data instead of from a row.
 */
package com.elnodor.db.data.mapper

import com.elnodor.db.data.entity.WorkerEntity
import com.elnodor.db.data.entity.WorkerInfoEntity
import com.elnodor.db.domain.model.Worker
import com.elnodor.db.domain.model.WorkerInfo

class WorkerMapper : Mapper<WorkerEntity, Worker> {
    override fun mapFromEntity(type: WorkerEntity): Worker {

        // Every field is read through data?, so a null data gives a Worker whose info holds only
        // nulls, never a null info.
        return Worker(
            WorkerInfo(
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
                type.data?.contactNumber
            )
        )
    }

    /**
     * The field order mirrors mapFromEntity, so a round trip keeps each value in its own field
     * when both info constructors list their parameters in this order.
     */
    override fun mapToEntity(type: Worker): WorkerEntity {
        return WorkerEntity(
            WorkerInfoEntity(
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
                type.data?.contactNumber
            )
        )
    }
}
