/*
 * Validates a HomeInfo before creation, returning NewHomeError.none() when name, geoName and both
 * coordinates are set, and mustFillAllFields() otherwise.
 */
package com.elnodor.db.domain.viewstate

import com.elnodor.db.domain.model.HomeInfo

data class CreateHomeFields(
    var home: HomeInfo
) {

    /**
     * The new home must have all of the following:
     * - name
     * - geoName
     * - longitude
     * - latitude
     */
    fun isValidForNewHome(): String {
        // home is non-null, so no safe calls are needed; name and geoName fail when null or empty,
        // and the coordinates fail only when null.
        return  if (
            !(home.name.isNullOrEmpty()
                    || home.geoName.isNullOrEmpty()
                    || home.longitude == null
                    || home.latitude == null
                    )

        ) {
            NewHomeError.none()
        } else {
            NewHomeError.mustFillAllFields()
        }
    }

    class NewHomeError {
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
