/*
 * Converts a single room between entity and domain form, copying roomId, tyRoomId, homeId and name
 * field by field in each direction.
 */
package com.elnodor.db.data.mapper

import com.elnodor.db.data.entity.RoomEntity
import com.elnodor.db.data.entity.RoomInfoEntity
import com.elnodor.db.domain.model.Room
import com.elnodor.db.domain.model.RoomInfo

open class RoomMapper : Mapper<RoomEntity, Room> {
    /**
     * A null data still yields a Room whose info object has all four fields null.
     */
    override fun mapFromEntity(type: RoomEntity) =
        Room(
            RoomInfo(
                type.data?.roomId,
                type.data?.tyRoomId,
                type.data?.homeId,
                type.data?.name,
            ),
        )

    override fun mapToEntity(type: Room) =
        RoomEntity(
            RoomInfoEntity(
                type.data?.roomId,
                type.data?.tyRoomId,
                type.data?.homeId,
                type.data?.name
            )
        )
}
