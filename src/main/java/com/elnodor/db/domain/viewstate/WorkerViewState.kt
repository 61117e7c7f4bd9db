package com.elnodor.db.domain.viewstate

// keeps track of state for createWorker, auditWorker, getWorker, getWorkerList
// (one state for each use case).
data class WorkerViewState(
    // create worker
    var createWorkerFields: CreateWorkerFields? = null,
    // audit worker
    var auditWorkerFields: AuditWorkerFields? = AuditWorkerFields(),
    // get worker
    var getWorkerDetailsFields: GetWorkerDetailsFields? = GetWorkerDetailsFields(),
    // get list
    var getWorkerListFields: GetWorkerListFields? = GetWorkerListFields(),
    // get count
    var getWorkerCountFields: GetWorkerCountFields? = GetWorkerCountFields(),
    // selectEntryTime
    var selectEntryTimeFields: SelectEntryTimeFields? = SelectEntryTimeFields(),
    // delete
    var deleteWorkerFields: DeleteWorkerFields? = DeleteWorkerFields(),
)
