/*
 * Converts users between the domain User, whose fields sit in a nullable data UserInfo, and the
 * flat UserView.
 */
package com.elnodor.db.mapper

import com.elnodor.db.domain.model.User
import com.elnodor.db.domain.model.UserInfo
import com.elnodor.db.model.UserView

class UserMapper : Mapper<UserView, User> {
    /**
     * A User with null data gives a UserView whose fields are all null. Arguments are positional,
     * in UserView's constructor order.
     */
    override fun mapToView(type: User): UserView {
        return UserView(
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
                type.data?.workerId)
    }

    /**
     * Named arguments make the order irrelevant here, and the view's pk fills memberId. The result
     * always has non-null data.
     */
    override fun mapFromView(type: UserView): User {
        // The first constructor parameter keeps its default value
        return User(UserInfo(
                memberId = type.pk,
                email = type.email,
                name = type.name,
                nickName = type.nickName,
                countryCode = type.countryCode,
                phoneNumber = type.phoneNumber,
                headPicUrl = type.headPicUrl,
                deleteTime = type.deleteTime,
                dealerId = type.dealerId,
                workerDealerId = type.workerDealerId,
                workerId = type.workerId
        ))
    }
}
