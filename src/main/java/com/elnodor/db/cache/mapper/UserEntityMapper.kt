/*
 * Converts users between a flat cached record and an entity that wraps a nested info object. The
 * entity-to-cache direction tolerates a missing info object.
 */
package com.elnodor.db.cache.mapper

import com.elnodor.db.cache.model.CachedUser
import com.elnodor.db.data.entity.UserEntity
import com.elnodor.db.data.entity.UserInfoEntity

class UserEntityMapper : EntityMapper<CachedUser, UserEntity> {
    override fun mapFromCached(type: CachedUser): UserEntity {
        // The cached pk becomes memberId. deleteTime is not carried into the info entity, so it is
        // lost on this direction.
        val userInfoEntity = UserInfoEntity(
            memberId = type.pk,
            email = type.email,
            name = type.name,
            nickName = type.nickName,
            countryCode = type.countryCode,
            phoneNumber = type.phoneNumber,
            headPicUrl = type.headPicUrl,
            dealerId = type.dealerId,
            workerDealerId = type.workerDealerId,
            workerId = type.workerId
        )
        return UserEntity(userInfoEntity)
    }

    override fun mapToCached(type: UserEntity): CachedUser {
        // Arguments are positional and must follow CachedUser's constructor order. A null data
        // yields all-null fields, including a null pk rather than the default -1.
        return CachedUser(
            type.data?.memberId,
            type.data?.email,
            type.data?.name,
            type.data?.nickName,
            type.data?.countryCode,
            type.data?.phoneNumber,
            type.data?.headPicUrl,
            type.data?.deleteTime,
            type.data?.dealerId,
            type.data?.workerDealerId,
            type.data?.workerId
        )
    }
}
