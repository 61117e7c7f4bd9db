/*
 * Converts a user between entity and domain form by copying twelve profile fields, from token
 * through workerId, into a new info object wrapped in a new user. Both directions pass the fields
 * in the same order.
 */
package com.elnodor.db.data.mapper

import com.elnodor.db.data.entity.UserEntity
import com.elnodor.db.data.entity.UserInfoEntity
import com.elnodor.db.domain.model.User
import com.elnodor.db.domain.model.UserInfo

class UserMapper : Mapper<UserEntity, User> {
    override fun mapFromEntity(type: UserEntity): User {
        // Every field is read through data?, so a null data gives a User whose info has all fields
        // null rather than a null info.
        val user = User(
            UserInfo(
                type.data?.token,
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
            ),
        )
        return user
    }

    /**
     * The arguments are positional, so their order must match the info entity constructor or
     * values land in the wrong fields.
     */
    override fun mapToEntity(type: User): UserEntity {
        val user = UserEntity(
            UserInfoEntity(
                type.data?.token,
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
        )
        return user
    }
}
