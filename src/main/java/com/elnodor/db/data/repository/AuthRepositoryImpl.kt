/*
 * Implements AuthRepository by turning each call into a cold Flow of DataState<AuthViewState>.
 * Login, registration and password reset first validate their fields locally. When validation
 * fails they emit one dialog ERROR and make no remote call; otherwise they wrap the remote call in
 * an anonymous NetworkBoundResource and re-emit its result flow. Login is the only method that
 * inserts into the account and token caches, and checkPreviousAuthUser and getAuthToken later read
 * those caches without a network call. Every remote success check compares the response code with
 * 200, and any other code becomes a dialog error built from the server message.
 */
package com.elnodor.db.data.repository

import com.elnodor.db.data.datasource.cache.AccountCacheDataSource
import com.elnodor.db.data.datasource.cache.TokenCacheDataSource
import com.elnodor.db.data.datasource.remote.AuthRemoteDataSource
import com.elnodor.db.data.entity.BaseEntity
import com.elnodor.db.data.entity.TokenEntity
import com.elnodor.db.data.entity.UserEntity
import com.elnodor.db.data.mapper.TokenMapper
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.datastate.MessageType
import com.elnodor.db.domain.datastate.StateMessage
import com.elnodor.db.domain.datastate.UIComponentType
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.repository.AuthRepository
import com.elnodor.db.domain.viewstate.AuthViewState
import com.elnodor.db.domain.viewstate.LoginFields
import com.elnodor.db.domain.viewstate.RegistrationFields
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

/**
 * Holds one remote source and two caches. tokenMapper is used only when restoring a previous
 * session.
 */
class AuthRepositoryImpl
constructor(
    private val authRemoteDataSource: AuthRemoteDataSource,
    private val tokenCacheDataSource: TokenCacheDataSource,
    private val accountCacheDataSource: AccountCacheDataSource,
    private val tokenMapper: TokenMapper,
): AuthRepository {

    override fun login(phone: String, password: String, app: Int): Flow<DataState<AuthViewState>> = flow {
        // The flow is cold, so this validation runs again on every collection, before any network
        // work.
        val loginErrors =LoginFields(phone, password).isValidForLogin()
        // Any value other than none() is passed unchanged as the dialog message in the else
        // branch.
        if (loginErrors == LoginFields.LoginError.none()) {
            emitAll(object : NetworkBoundResource<UserEntity, UserEntity, AuthViewState>(
                dispatcher = Dispatchers.IO,
                apiCall = {
                    authRemoteDataSource.login(phone, password, app)
                }
            ) {
                // For a 200 response the account row is written before the token row, and the
                // token row takes its memberId and token from the nullable response data.
                override suspend fun handleNetworkSuccess(response: UserEntity): DataState<AuthViewState> {
                    if (response.code == 200) {
                        accountCacheDataSource.insertOrIgnore(response)
                        // A negative row id from insert is treated as a failed write and reported
                        // with the fixed error text. The account row inserted just above is not
                        // removed in that case.
                        val tokenId = tokenCacheDataSource.insert(TokenEntity(
                            response.data?.memberId,
                            response.data?.token
                        ))

                        return if (tokenId < 0) {
                            buildDialogError("未知错误")
                        } else {
                            // The returned Token carries the same memberId and token that were
                            // just written to the token cache.
                            DataState.SUCCESS(
                                data = AuthViewState(
                                    token = Token(
                                        account_pk = response.data?.memberId,
                                        token = response.data?.token,
                                    )
                                )
                            )
                        }
                    }
                    // Reached for any code other than 200, including when data is present. Nothing
                    // is cached on this path.
                    return buildDialogError(response.msg)
                }
            }.result)
        } else {
            emit(
                DataState.ERROR<AuthViewState>(
                    StateMessage(
                        loginErrors,
                        UIComponentType.DIALOG,
                        MessageType.ERROR
                    )
                )
            )
        }
    }

    override fun register(countryCode: String, phoneNumber: String, password: String, app: Int, nickName: String): Flow<DataState<AuthViewState>> = flow {
        // Only phoneNumber and password go through RegistrationFields; countryCode and nickName
        // are sent to the remote source without local checks.
        val registrationErrors = RegistrationFields(phoneNumber, password).isValidForRegistration()
        if (registrationErrors == RegistrationFields.RegistrationError.none()) {
            emitAll(object : NetworkBoundResource<UserEntity, UserEntity, AuthViewState>(
                dispatcher = Dispatchers.IO,
                apiCall = {
                    authRemoteDataSource.register(countryCode, phoneNumber, password, app, nickName)
                }
            ) {
                override suspend fun handleNetworkSuccess(response: UserEntity): DataState<AuthViewState> {
                    if (response.code == 200) {
                        // Success caches nothing and returns a Token whose account_pk is -2 and
                        // whose token is unset. The server message is shown as a SUCCESS toast
                        // rather than a dialog. Because no account is stored,
                        // checkPreviousAuthUser cannot find this user until a login succeeds.
                        return DataState.SUCCESS(
                            data = AuthViewState(
                                token = Token(
                                    account_pk = -2
                                )
                            ),
                            stateMessage = StateMessage(
                                response.msg,
                                uiComponentType = UIComponentType.TOAST,
                                messageType = MessageType.SUCCESS
                            )
                        )
                    }
                    return buildDialogError(response.msg)
                }
            }.result)
        } else {
            emit(DataState.ERROR<AuthViewState>(
                StateMessage(
                    registrationErrors,
                    UIComponentType.DIALOG,
                    MessageType.ERROR
                )
            ))
        }
    }

    override fun resetPassword(phoneNumber: String, password: String, app: Int): Flow<DataState<AuthViewState>> = flow {
        // Reuses the registration validation, so a reset password must pass the same rules as a
        // new one.
        val registrationErrors = RegistrationFields(phoneNumber, password).isValidForRegistration()
        if (registrationErrors == RegistrationFields.RegistrationError.none()) {
            emitAll(object : NetworkBoundResource<BaseEntity, BaseEntity, AuthViewState>(
                dispatcher = Dispatchers.IO,
                apiCall = {
                    authRemoteDataSource.resetPassword(phoneNumber, password, app)
                }
            ) {
                override suspend fun handleNetworkSuccess(response: BaseEntity): DataState<AuthViewState> {
                    // The reply is a BaseEntity with no user data. A 200 code yields an empty
                    // AuthViewState, with no token, and leaves the caches untouched.
                    if (response.code == 200) {
                        return DataState.SUCCESS(
                            data = AuthViewState()
                        )
                    }
                    return buildDialogError(response.msg)
                }
            }.result)
        } else {
            emit(
                DataState.ERROR<AuthViewState>(
                    StateMessage(
                        message = registrationErrors,
                        uiComponentType = UIComponentType.DIALOG,
                        messageType = MessageType.ERROR
                    )
                )
            )
        }
    }

    // This restores a session from cache only: the stored pk of the account that logged in last
    // leads to the account, the account's memberId leads to the token row, and no network call
    // is made.
    override fun checkPreviousAuthUser(): Flow<DataState<AuthViewState>> = flow {
        // This reads the cached pk of the last logged-in account, not a network value.
        val loggedInPk = accountCacheDataSource.getLoggedInPk()
        // A null pk means no earlier session. The ERROR uses UIComponentType.NONE rather than a
        // dialog.
        if(loggedInPk == null) {
            emit(DataState.ERROR<AuthViewState>(
               StateMessage(
                   message = "Logged Out user",
                   uiComponentType = UIComponentType.NONE,
                   messageType = MessageType.ERROR
               )
           ))
        } else {
            // check cache for user
            emitAll(object : NetworkBoundResource<BaseEntity, UserEntity, AuthViewState>(
                dispatcher = Dispatchers.IO,
                cacheCall = {
                    accountCacheDataSource.searchByPk(loggedInPk)
                }
            ) {
                // A null cached account makes pk null and leads to the fixed error text. So does a
                // memberId of -1 or lower: for example -1 is rejected while 0 passes on to the
                // token lookup.
                override suspend fun handleCacheSuccess(response: UserEntity?): DataState<AuthViewState> {
                    val pk = response?.data?.memberId
                    if (pk == null || pk <= -1) {
                        return buildDialogError("未知错误")
                    }
                    // The token row is looked up by the account's memberId, which is the key login
                    // stored it under. A missing row returns the same error.
                    val entity = tokenCacheDataSource.searchTokenByPk(pk)
                        ?: return buildDialogError("未知错误")

                    // Only this path uses tokenMapper; the other methods build Token directly from
                    // entity fields.
                    return DataState.SUCCESS(
                        data = AuthViewState(
                            token = tokenMapper.mapFromEntity(entity)
                        )
                    )
                }
            }.result)
        }

    }

    // Delegates to the token cache and emits no DataState, so callers get no flow to observe.
    override suspend fun nullifyToken(pk: Long) {
        tokenCacheDataSource.nullifyToken(pk)
    }

    override fun getAuthToken(pk: Long): Flow<DataState<AuthViewState>> = flow {
        emitAll(object : NetworkBoundResource<TokenEntity, TokenEntity, AuthViewState>(
            dispatcher = Dispatchers.IO,
            cacheCall = {
                tokenCacheDataSource.searchTokenByPk(pk)
            }
        ){
            // This always returns SUCCESS, even when no row exists for pk. In that case the Token
            // has both account_pk and token null, so callers must check the fields rather than the
            // state type.
            override suspend fun handleCacheSuccess(response: TokenEntity?): DataState<AuthViewState> {
                return DataState.SUCCESS(
                    data = AuthViewState(
                        token = Token(
                            account_pk = response?.account_pk,
                            token = response?.token
                        )
                    )
                )
            }
        }.result)
    }

    override fun sendVerifyCode(phone: String): Flow<DataState<AuthViewState>> = flow {
        emitAll(object : NetworkBoundResource<TokenEntity, TokenEntity, AuthViewState>(
            dispatcher = Dispatchers.IO,
            cacheCall = null
        ){
            // Maps a possibly null TokenEntity the same way getAuthToken does, so a null response
            // gives a SUCCESS whose Token fields are both null.
            override suspend fun handleCacheSuccess(response: TokenEntity?): DataState<AuthViewState> {
                return DataState.SUCCESS(
                    data = AuthViewState(
                        token = Token(
                            account_pk = response?.account_pk,
                            token = response?.token
                        )
                    )
                )
            }
        }.result)
    }
}
