/*
 * Converts workers between the flat WorkerView and the domain Worker, which keeps its twelve
 * fields in a nullable data WorkerInfo. Both directions copy the fields positionally in one shared
 * order.
 */
package com.elnodor.db.mapper

import com.elnodor.db.domain.model.Worker
import com.elnodor.db.domain.model.WorkerInfo
import com.elnodor.db.model.WorkerView

class WorkerMapper : Mapper<WorkerView, Worker> {
    /**
     * Always builds a non-null WorkerInfo, so null view fields arrive as null info fields rather
     * than as null data.
     */
    override fun mapFromView(type: WorkerView): Worker {
        return Worker(
                WorkerInfo(
                        type.workerId,
                        type.dealerId,
                        type.companyName,
                        type.memberId,
                        type.workerName,
                        type.sex,
                        type.idCard,
                        type.photoFront,
                        type.photoReverse,
                        type.entryTime,
                        type.homeAdress,
                        type.contactNumber))
    }

    /**
     * When data is null, every field of the returned view is null.
     */
    override fun mapToView(type: Worker): WorkerView {
        return WorkerView(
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
    }
}
