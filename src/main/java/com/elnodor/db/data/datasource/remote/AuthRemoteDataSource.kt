/*
 * Declares suspend login, registration and password-reset calls. None of them takes an
 * authorization string, and app is an Int here rather than the String used elsewhere. Login and
 * registration return a UserEntity, while reset returns only a BaseEntity.
 */
package com.elnodor.db.data.datasource.remote

import com.elnodor.db.data.entity.BaseEntity
import com.elnodor.db.data.entity.UserEntity

interface AuthRemoteDataSource {
    suspend fun login(
        email: String,
        password: String,
        app: Int
    ): UserEntity

    suspend fun register(
        countryCode: String,
        phoneNumber: String,
        password: String,
        app: Int,
        name: String
    ): UserEntity

    suspend fun resetPassword(
        phoneNumber: String,
        password: String,
        app: Int
    ): BaseEntity
}
