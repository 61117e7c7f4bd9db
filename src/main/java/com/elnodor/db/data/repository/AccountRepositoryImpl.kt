/*
 * Serves account data by building an anonymous NetworkBoundResource for each request and returning
 * its result flow of DataState<AccountViewState>. Each resource gets an apiCall lambda to the
 * remote source, a cacheCall lambda to the cache source, or both. It overrides hooks that write
 * network data into the cache (updateCache) and turn cache or network responses into DataState
 * values. Every authenticated call sends "Token " plus token.token and needs a non-null
 * token.account_pk, because the !! throws otherwise. The userCache field is state shared across
 * calls: updateAccountProperties writes it from its cache hook and reads it back when filling
 * blank fields.
 */
package com.elnodor.db.data.repository

import com.elnodor.db.data.datasource.cache.AccountCacheDataSource
import com.elnodor.db.data.datasource.remote.AccountRemoteDataSource
import com.elnodor.db.data.entity.BaseEntity
import com.elnodor.db.data.entity.UserEntity
import com.elnodor.db.data.entity.UserInfoEntity
import com.elnodor.db.data.mapper.UserMapper
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.datastate.MessageType
import com.elnodor.db.domain.datastate.StateMessage
import com.elnodor.db.domain.datastate.UIComponentType
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.model.User
import com.elnodor.db.domain.model.UserInfo
import com.elnodor.db.domain.repository.AccountRepository
import com.elnodor.db.domain.viewstate.AccountViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

/**
 * Holds the remote and cache account sources and the mapper. Both account sources are wrapped by
 * every method's resource.
 */
class AccountRepositoryImpl(private val accountRemoteDataSource: AccountRemoteDataSource,
                            val accountCacheDataSource: AccountCacheDataSource,
                            val userMapper: UserMapper): AccountRepository {
    // Last cached user, used to fill blank fields when updating the cache
    var userCache: User = User()

    /**
     * Reads the cached row for account_pk, fetches the same account remotely and writes it into
     * the cache by memberId.
     */
    override fun getAccountProperties(token: Token): Flow<DataState<AccountViewState>> {
        return object: NetworkBoundResource<UserEntity, UserEntity, AccountViewState>(dispatcher =  Dispatchers.IO ,
            apiCall = { accountRemoteDataSource.getAccountProperties(
                "Token " + token.token, token.account_pk!!) },
            cacheCall = { accountCacheDataSource.searchByPk(token.account_pk!!) }) {

            override suspend fun updateCache(networkObject: UserEntity) {
                // Writes nothing when the response has no data or no memberId. The cached row is
                // left as it was.
                networkObject.data?.let {data ->
                    data.memberId?.let {
                        accountCacheDataSource.updateAccountProperties(it,
                            data.email,
                            data.name,
                            data.nickName,
                            data.countryCode,
                            data.phoneNumber,
                            data.headPicUrl,
                            data.deleteTime,
                            data.dealerId,
                            data.workerDealerId,
                            data.workerId
                        )
                    }
                }
            }

            // A cached row is emitted as LOADING with isLoading true, so the view can show cached
            // values while the request is still running.
            override suspend fun handleCacheSuccess(response: UserEntity?): DataState<AccountViewState>? {
                response?.let {
                    return DataState.LOADING(isLoading = true,
                    data = AccountViewState(userMapper.mapFromEntity(it)))
                }
                // If no row exists for the pk, LOADING is still emitted, but with null data.
                return DataState.LOADING(isLoading = true, data = null)
            }

            // The network response is mapped directly. The view state is not re-read from the
            // cache written by updateCache.
            override suspend fun handleNetworkSuccess(response: UserEntity): DataState<AccountViewState>? {
                return DataState.SUCCESS(data = AccountViewState(userMapper.mapFromEntity(response)))
            }

        }.result
    }

    override fun updateAccountProperties(token: Token, user: User): Flow<DataState<AccountViewState>> {
        // The request takes memberId from the token and always sends countryCode and
        // phoneNumber as null.
        return object: NetworkBoundResource<BaseEntity, UserEntity, AccountViewState>(dispatcher =  Dispatchers.IO,
            apiCall = { accountRemoteDataSource.updateAccountProperties(
                "Token " + token.token,
                UserInfoEntity(
                    memberId = token.account_pk!!,
                    email = user.data?.email,
                    name = user.data?.name,
                    nickName = user.data?.nickName,
                    countryCode = null,
                    phoneNumber = null,
                    headPicUrl = user.data?.headPicUrl
                )
            ) },
            cacheCall = { accountCacheDataSource.searchByPk(token.account_pk!!) }) {

            // The cache is written only when the response code is 200. The row key is memberId
            // from the passed user, not token.account_pk, so a user with no data or memberId
            // leaves the cache alone.
            override suspend fun updateCache(networkObject: BaseEntity) {
                if(networkObject.code == 200) {
                    user.data?.let { data ->
                        data.memberId?.let {
                            // Each editable field that is null or blank falls back to the last
                            // cached value. For example, a name of " " with userCache name "abc"
                            // stores "abc". deleteTime and the three id fields are passed as they
                            // are, even when null.
                            accountCacheDataSource.updateAccountProperties(it,
                                if (user.data?.email.isNullOrBlank()) userCache.data?.email else user.data?.email,
                                if (user.data?.name.isNullOrBlank()) userCache.data?.name else user.data?.name,
                                if (user.data?.nickName.isNullOrBlank()) userCache.data?.nickName else user.data?.nickName,
                                if (user.data?.countryCode.isNullOrBlank()) userCache.data?.countryCode else user.data?.countryCode,
                                if (user.data?.phoneNumber.isNullOrBlank()) userCache.data?.phoneNumber else user.data?.phoneNumber,
                                if (user.data?.headPicUrl.isNullOrBlank()) userCache.data?.headPicUrl else user.data?.headPicUrl,
                                user.data?.deleteTime,
                                user.data?.dealerId,
                                user.data?.workerDealerId,
                                user.data?.workerId
                            )
                        }
                    }
                }
            }

            // Keeps the mapped cached row in userCache for the blank-field fallback, then returns
            // whatever the base resource's default cache handling returns.
            override suspend fun handleCacheSuccess(response: UserEntity?): DataState<AccountViewState>? {
                response?.let {
                    userCache = userMapper.mapFromEntity(it)
                }
                return super.handleCacheSuccess(response)
            }

            // Ignores the response body and re-reads the cache row by account_pk. If no row
            // exists, the view state holds a null user.
            override suspend fun handleNetworkSuccess(response: BaseEntity): DataState<AccountViewState>? {
                val entity = accountCacheDataSource.searchByPk(token.account_pk!!)
                return DataState.SUCCESS(
                    data = AccountViewState(entity?.let { userMapper.mapFromEntity(it) })
                )
            }

        }.result
    }

    /**
     * Has no cacheCall, so the only result comes from the network response.
     */
    override fun deleteAccount(token: Token): Flow<DataState<AccountViewState>> {
        return object: NetworkBoundResource<BaseEntity, UserEntity, AccountViewState>(dispatcher =  Dispatchers.IO,
            apiCall = {accountRemoteDataSource.deleteAccount("Token " + token.token, token.account_pk!!)}) {

            override suspend fun handleNetworkSuccess(response: BaseEntity): DataState<AccountViewState>? {
                // Any code other than 200 becomes a dialog error. The response's own msg is not
                // shown.
                return if (response.code != 200) {
                    DataState.ERROR(message = StateMessage(
                        "Something went wrong with the image.",
                        UIComponentType.DIALOG,
                        MessageType.ERROR
                    )
                    )
                } else {
                    // On success, the view state carries a fresh User whose only fields set are
                    // the response code and msg.
                    val user = User()
                    user.code = response.code
                    user.msg = response.msg
                    DataState.SUCCESS(data = AccountViewState(user))
                }
            }
        }.result
    }

    override fun changePassword(
        token: Token,
        currentPassword: String,
        newPassword: String,
        confirmNewPassword: String
    ): Flow<DataState<AccountViewState>> {
        // Both the network and cache type parameters are BaseEntity, and no cacheCall is given.
        // The outcome is therefore decided only by the response code.
        return object: NetworkBoundResource<BaseEntity, BaseEntity, AccountViewState>(
            dispatcher =  Dispatchers.IO,
            apiCall = { accountRemoteDataSource.changePassword(
                token.account_pk!!, "Token " + token.token, currentPassword, newPassword, confirmNewPassword) },
            ) {

            override suspend fun handleNetworkSuccess(response: BaseEntity): DataState<AccountViewState>? {
                return if (response.code != 200) {
                    DataState.ERROR(message = StateMessage(
                        "Something went wrong with the image.",
                        UIComponentType.DIALOG,
                        MessageType.ERROR
                    )
                    )
                } else {
                    // A 200 response is also emitted through DataState.ERROR, but with a toast
                    // StateMessage of type SUCCESS. Collectors therefore get a message and no data
                    // in both cases.
                    DataState.ERROR(
                        message = StateMessage(
                            "success",
                            UIComponentType.TOAST,
                            MessageType.SUCCESS
                        )
                    )
                }
            }

        }.result

    }

    /**
     * Wrapped in flow with emitAll, so the resource is only constructed when a collector starts
     * collecting. The cache is read by the given pk, with no token involved.
     */
    override fun getAccountCache(pk: Long): Flow<DataState<AccountViewState>> = flow{
        emitAll(object: NetworkBoundResource<UserEntity, UserEntity, AccountViewState>(dispatcher =  Dispatchers.IO,
            cacheCall = { accountCacheDataSource.searchByPk(pk) }) {

            // Always emits SUCCESS, even when no row exists; a null response gives a User whose
            // listed fields are all null. deleteTime is not copied into the UserInfo.
            override suspend fun handleCacheSuccess(response: UserEntity?): DataState<AccountViewState>? {
                return DataState.SUCCESS(data = AccountViewState(
                    User(UserInfo(
                        memberId = response?.data?.memberId,
                        email = response?.data?.email,
                        name = response?.data?.name,
                        nickName = response?.data?.nickName,
                        countryCode = response?.data?.countryCode,
                        phoneNumber = response?.data?.phoneNumber,
                        headPicUrl = response?.data?.headPicUrl,
                        dealerId = response?.data?.dealerId,
                        workerDealerId = response?.data?.workerDealerId,
                        workerId = response?.data?.workerId
                    ))
                )
                )
            }

        }.result)
    }

}
