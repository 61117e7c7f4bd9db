/*
 * Defines a sealed set of worker actions: adding, deleting and auditing a worker, paging a
 * dealer's workers by status, viewing one worker's details and counting by status. Because the
 * hierarchy is sealed, a `when` over these cases can be exhaustive without an else branch.
 */
package com.elnodor.db.events

/**
 * 工人信息事件
 */
sealed class WorkerEventState {
    /**
     * Unlike the data-class cases, this has no fields and is one shared instance, so equality is
     * identity.
     */
    object InitWorkerEvent : WorkerEventState()

    /**
     * 添加一个工人
     */
    data class CreateWorkerEvent(
        var dealerId: Long?,
        var workerName: String?,
        var sex: String?,
        var idCard: String?,
        var photoFront: String?,
        var photoReverse: String?,
        var entryTime: String?,
        var homeAdress: String?,
        var contactNumber: String?
    ) : WorkerEventState()

    /**
     * 删除一个工人
     */
    data class DeleteEvent(
        var workerId: Long
    ) : WorkerEventState()

    /**
     * 获取某状态下的工人列表
     */
    data class GetWorkerListEvent(
        var dealerId: Long,
        var status: String,
        var pageNum: Int
    ) : WorkerEventState()

    /**
     * 查看某人详情记录
     */
    data class GetDetailsEvent(
        var workerId: Long
    ) : WorkerEventState()

    /**
     * 获取该经销商所有审核状态下人员
     */
    data class GetWorkerCountEvent(
        var dealerId: Long,
        var status: String
    ) : WorkerEventState()

    /**
     * 工人审核
     */
    data class AuditWorkerEvent(
        var workerId: Long?,
        var status: String?,
        var remark: String?
    ) : WorkerEventState()

}
