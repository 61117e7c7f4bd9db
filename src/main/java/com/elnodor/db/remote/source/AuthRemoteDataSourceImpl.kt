/*
 * Adapts authentication calls to a remote API: each method packs its arguments into an Auth
 * request, awaits the matching AuthAPIService suspend call, and converts the response with an
 * injected mapper. Login and register yield a UserEntity through userEntityMapper, while
 * resetPassword yields a BaseEntity through baseEntityMapper. The class keeps no state besides
 * these collaborators, so its calls need no particular order.
 */
package com.elnodor.db.remote.source

import com.elnodor.db.data.datasource.remote.AuthRemoteDataSource
import com.elnodor.db.data.entity.BaseEntity
import com.elnodor.db.data.entity.UserEntity
import com.elnodor.db.remote.mapper.BaseEntityMapper
import com.elnodor.db.remote.mapper.UserEntityMapper
import com.elnodor.db.remote.model.Auth
import com.elnodor.db.remote.service.AuthAPIService

class AuthRemoteDataSourceImpl(
    private val authAPIService: AuthAPIService,
    private val userEntityMapper: UserEntityMapper,
    private val baseEntityMapper: BaseEntityMapper
) : AuthRemoteDataSource {

    override suspend fun login(phone: String, password: String, app: Int): UserEntity {
        val auth = Auth(phone, password, app)
        return userEntityMapper.mapFromRemote(authAPIService.login(auth))
    }

    override suspend fun register(
        countryCode: String,
        phoneNumber: String,
        password: String,
        app: Int,
        nickName: String
    ): UserEntity {
        // Arguments are positional, so this order follows Auth's constructor rather than this
        // method's parameters; swapping phoneNumber and countryCode would still compile, since
        // both are String.
        val auth = Auth(phoneNumber, password, app, countryCode, nickName)
        return userEntityMapper.mapFromRemote(authAPIService.register(auth))
    }

    override suspend fun resetPassword(
        phoneNumber: String,
        password: String,
        app: Int
    ): BaseEntity {
        // Builds the same three-argument Auth form that login uses; only the service call and the
        // mapper differ.
        val auth = Auth(phoneNumber, password, app)
        return baseEntityMapper.mapFromRemote(authAPIService.resetPassword(auth))
    }
}
