/*
 * Holds one nullable field group for each maintenance operation: create, list, the dealer and
 * worker counts, details and update.
 */
package com.elnodor.db.domain.viewstate

/**
 * Every group starts as a fresh default instance, so it stays non-null until something assigns
 * null.
 */
data class MaintenanceViewState(
    var createMaintenanceFields: CreateMaintenanceFields? = CreateMaintenanceFields(),
    var getMaintenanceListFields: GetMaintenanceListFields? = GetMaintenanceListFields(),
    var getDealerMaintenanceListCountFields: GetDealerMaintenanceListCountFields? = GetDealerMaintenanceListCountFields(),
    var getWorkerMaintenanceListCountFields: GetWorkerMaintenanceListCountFields? = GetWorkerMaintenanceListCountFields(),
    var getMaintenanceDetailsFields: GetMaintenanceDetailsFields? = GetMaintenanceDetailsFields(),
    var updateMaintenanceFields: UpdateMaintenanceFields? = UpdateMaintenanceFields()
)
