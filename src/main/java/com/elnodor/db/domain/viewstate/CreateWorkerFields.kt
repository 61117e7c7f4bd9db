/*
 * Validates a WorkerInfo before creation, returning NewWorkerError.none() when every required
 * field is set and the mustFillAllFields() message otherwise.
 */
package com.elnodor.db.domain.viewstate

import com.elnodor.db.domain.model.WorkerInfo

data class CreateWorkerFields(
    var worker: WorkerInfo
) {


    /**
     * The new worker must have all of the following:
     * - dealerId (not -1)
     * - workerName
     * - sex
     * - idCard
     * - photoFront
     * - photoReverse
     * - entryTime
     * - homeAdress
     * - contactNumber
     */
    fun isValidForNewWorker(): String {
        // dealerId must be non-null and differ from -1 as a Long; the eight text fields, including
        // both photos, must each be non-null and non-empty, so one blank entry returns the error.
        return  if (
            !(worker.dealerId == null
                    || worker.dealerId == (-1).toLong()
                    || worker.workerName.isNullOrEmpty()
                    || worker.sex.isNullOrEmpty()
                    || worker.idCard.isNullOrEmpty()
                    || worker.photoFront.isNullOrEmpty()
                    || worker.photoReverse.isNullOrEmpty()
                    || worker.entryTime.isNullOrEmpty()
                    || worker.homeAdress.isNullOrEmpty()
                    || worker.contactNumber.isNullOrEmpty()
                    )

        ) {
            NewWorkerError.none()
        } else {
            NewWorkerError.mustFillAllFields()
        }
    }

    class NewWorkerError {
        companion object {
            /**
             * Every New*Error class in these files returns this same message, so a caller cannot
             * tell which field was missing.
             */
            fun mustFillAllFields(): String {
                return "所有字段都是必需的"
            }

            fun none(): String {
                return "success"
            }

        }
    }
}
