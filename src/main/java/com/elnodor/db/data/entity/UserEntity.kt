/*
 * Extends BaseEntity with a nullable UserInfoEntity payload, null by default.
 */
package com.elnodor.db.data.entity

data class UserEntity (
    var data: UserInfoEntity? = null
) : BaseEntity()
