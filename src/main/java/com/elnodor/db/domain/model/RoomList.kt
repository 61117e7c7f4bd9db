/*
 * Pairs a total count with a list of RoomInfo rows, extending BaseModel; both fields start null.
 */
package com.elnodor.db.domain.model

data class RoomList(
        var total:Int? = null,
        var rows:List<RoomInfo>? = null
) : BaseModel()
