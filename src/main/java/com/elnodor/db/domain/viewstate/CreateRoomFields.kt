/*
 * Validates a RoomInfo before creation: isValidForNewRoom returns NewRoomError.none() when the
 * name is non-null and non-empty, and mustFillAllFields() otherwise.
 */
package com.elnodor.db.domain.viewstate

import com.elnodor.db.domain.model.RoomInfo

data class CreateRoomFields(
    var room: RoomInfo
) {

    /**
     * The new room must have a name.
     */
    fun isValidForNewRoom(): String {
        // A name made only of spaces is not empty, so it passes this check.
        return  if (
            !(room.name.isNullOrEmpty()
                    )

        ) {
            NewRoomError.none()
        } else {
            NewRoomError.mustFillAllFields()
        }
    }

    class NewRoomError {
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
