/*
 * Converts a single home response between its data-layer entity and its domain model. In both
 * directions it copies the inner record's identifiers, name, place name and coordinates.
 */
package com.elnodor.db.data.mapper

import com.elnodor.db.data.entity.HomeEntity
import com.elnodor.db.data.entity.HomeInfoEntity
import com.elnodor.db.domain.model.Home
import com.elnodor.db.domain.model.HomeInfo

class HomeMapper : Mapper<HomeEntity, Home> {
    override fun mapFromEntity(type: HomeEntity): Home {
        // When the inner record is null, a HomeInfo is still built with all eight fields null, so
        // the result's data is never null.
        return Home(
            data = HomeInfo(
                homeId = type.data?.homeId,
                tyHomeId = type.data?.tyHomeId,
                memberId = type.data?.memberId,
                createByMemberId = type.data?.createByMemberId,
                name = type.data?.name,
                geoName = type.data?.geoName,
                longitude = type.data?.longitude,
                latitude = type.data?.latitude
            )
        )
    }

    override fun mapToEntity(type: Home): HomeEntity {
        // The same holds in reverse: an absent domain record gives a HomeInfoEntity whose fields
        // are all null.
        return HomeEntity(
            data = HomeInfoEntity(
                homeId = type.data?.homeId,
                tyHomeId = type.data?.tyHomeId,
                memberId = type.data?.memberId,
                createByMemberId = type.data?.createByMemberId,
                name = type.data?.name,
                geoName = type.data?.geoName,
                longitude = type.data?.longitude,
                latitude = type.data?.latitude
            )
        )
    }
}
