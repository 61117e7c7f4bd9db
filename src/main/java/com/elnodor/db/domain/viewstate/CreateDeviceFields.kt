/*
 * Validates a DeviceInfo before creation, returning the none() string from the nested
 * NewDeviceError when every required field is set and the mustFillAllFields() message otherwise.
 */
package com.elnodor.db.domain.viewstate

import com.elnodor.db.domain.model.DeviceInfo

data class CreateDeviceFields(
    var device: DeviceInfo? = null
) {


    /**
     * The new device must have all of the following:
     * - tyProductId
     * - deviceCode
     * - purchaser
     * - purchaserPhone
     * - purchaseTime
     * - longitude
     * - latitude
     * - location
     * - status
     */
    fun isValidForNewDevice(): String {
        // A null device fails at once, since each safe call then yields null; text fields must be
        // non-null and non-empty, while tyProductId, longitude and latitude are checked only for
        // null, so a zero coordinate passes.
        return  if (
            !(device?.tyProductId == null
                    || device?.deviceCode.isNullOrEmpty()
                    || device?.purchaser.isNullOrEmpty()
                    || device?.purchaserPhone.isNullOrEmpty()
                    || device?.purchaseTime.isNullOrEmpty()
                    || device?.longitude == null
                    || device?.latitude == null
                    || device?.location.isNullOrEmpty()
                    || device?.status.isNullOrEmpty()
                    )

        ) {
            NewDeviceError.none()
        } else {
            NewDeviceError.mustFillAllFields()
        }
    }

    class NewDeviceError {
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
