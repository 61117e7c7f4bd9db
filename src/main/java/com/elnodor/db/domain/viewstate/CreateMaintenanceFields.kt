/*
 * Validates a MaintenanceInfo before creation, returning NewMaintenanceError.none() when every
 * required field is set and the mustFillAllFields() message otherwise.
 */
package com.elnodor.db.domain.viewstate

import com.elnodor.db.domain.model.MaintenanceInfo

/**
 * maintenance defaults to null and is mutable, so it can be filled in after construction; while it
 * is still null, validation always returns the error.
 */
data class CreateMaintenanceFields(
    var maintenance: MaintenanceInfo? = null
) {


    /**
     * The new maintenance must have all of the following:
     * - dealerId (not -1)
     * - maintenanceName
     * - type
     * - toHomeTime
     * - homeAdress
     * - longitude
     * - latitude
     * - contactName
     * - contactNumber
     */
    fun isValidForNewMaintenance(): String {
        // dealerId must be set and must differ from -1, compared as a Long, so a dealerId of 7
        // passes and -1 fails; text fields fail on null or empty, coordinates only on null.
        return  if (
            !(maintenance?.dealerId == null
                    || maintenance?.dealerId == (-1).toLong()
                    || maintenance?.maintenanceName.isNullOrEmpty()
                    || maintenance?.type.isNullOrEmpty()
                    || maintenance?.toHomeTime.isNullOrEmpty()
                    || maintenance?.homeAdress.isNullOrEmpty()
                    || maintenance?.longitude == null
                    || maintenance?.latitude == null
                    || maintenance?.contactName.isNullOrEmpty()
                    || maintenance?.contactNumber.isNullOrEmpty()
                    )

        ) {
            NewMaintenanceError.none()
        } else {
            NewMaintenanceError.mustFillAllFields()
        }
    }

    class NewMaintenanceError {
        companion object {
            fun mustFillAllFields(): String {
                return "所有字段都是必需的"
            }

            fun none(): String {
                return "success"
            }

        }
    }
}
