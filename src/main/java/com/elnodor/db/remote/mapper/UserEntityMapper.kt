/*
 * Wraps the remote user payload in a UserEntity, copying its data fields into a UserInfoEntity and
 * its code and msg onto the wrapper.
 */
package com.elnodor.db.remote.mapper

import com.elnodor.db.data.entity.UserEntity
import com.elnodor.db.data.entity.UserInfoEntity
import com.elnodor.db.remote.model.RemoteUser

open class UserEntityMapper : EntityMapper<RemoteUser, UserEntity> {
    override fun mapFromRemote(type: RemoteUser): UserEntity {


        // If data is null, every UserInfoEntity field is null, but a UserEntity is still returned
        // with code and msg.
        val data = type.data
        val userInfoEntity = UserInfoEntity(
            data?.token,
            data?.memberId,
            data?.email,
            data?.name,
            data?.nickName,
            data?.countryCode,
            data?.phoneNumber,
            data?.headPicUrl,
            data?.deleteTime,
            data?.dealerId,
            data?.workerDealerId,
            data?.workerId
        )


        var userEntity =
            UserEntity(userInfoEntity
            )
        userEntity.code = type.code
        userEntity.msg = type.msg
        return userEntity
    }
}
