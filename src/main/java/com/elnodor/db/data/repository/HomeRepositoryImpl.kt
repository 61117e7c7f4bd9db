/*
 * Exposes create, update and delete operations for a home as cold flows of
 * DataState<HomeViewState>. Each operation wraps the HomeInfo in a Home, turns it into an entity
 * through homeMapper, and sends it through homeRemoteDataSource with the user's token. A
 * NetworkBoundResource subclass handles the response. The three methods differ only in which
 * remote call they make.
 */
package com.elnodor.db.data.repository

import com.elnodor.db.data.datasource.remote.HomeRemoteDataSource
import com.elnodor.db.data.entity.BaseEntity
import com.elnodor.db.data.mapper.BaseMapper
import com.elnodor.db.data.mapper.HomeMapper
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.Home
import com.elnodor.db.domain.model.HomeInfo
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.repository.HomeRepository
import com.elnodor.db.domain.viewstate.HomeViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

/**
 * Holds no mutable state, so the only shared inputs are the injected collaborators.
 */
class HomeRepositoryImpl(
    private val homeRemoteDataSource: HomeRemoteDataSource,
    private val baseMapper: BaseMapper,
    private val homeMapper: HomeMapper,
) : HomeRepository {

    /**
     * The token is sent as "Token " plus its value, for example "Token abc123".
     */
    override fun createHome(
        token: Token,
        homeInfo: HomeInfo
    ): Flow<DataState<HomeViewState>> = flow {
        // The resource is built inside the flow builder, so each collection creates a new resource
        // and issues a new request. Nothing runs until a collector subscribes.
        emitAll(object :
            NetworkBoundResource<BaseEntity, BaseEntity, HomeViewState>(
                dispatcher = Dispatchers.IO,
                apiCall = {
                    // No request is made when the mapper yields no entity
                    homeMapper.mapToEntity(Home(homeInfo)).data?.let { data ->
                        homeRemoteDataSource.createHome(
                            "Token ${token.token}",
                            data
                        )
                    }
                },
            ) {
            override suspend fun handleNetworkSuccess(response: BaseEntity): DataState<HomeViewState> {
                // Success is judged by the body's code field as well as by the transport. A
                // response whose code is 404 and whose msg is "not found" becomes a dialog error
                // showing "not found".
                if (response.code != 200) {
                    return buildDialogError(response.msg)
                }
                // The response body is not copied into the state, so callers get only an empty
                // HomeViewState as a completion signal.
                return DataState.SUCCESS(
                    HomeViewState()
                )
            }
        }.result)
    }


    /**
     * Follows the same mapping, null-entity skip and code check as createHome, but calls
     * updateHome.
     */
    override fun updateHome(
        token: Token,
        homeInfo: HomeInfo
    ): Flow<DataState<HomeViewState>> = flow {
        emitAll(object :
            NetworkBoundResource<BaseEntity, BaseEntity, HomeViewState>(
                dispatcher = Dispatchers.IO,
                apiCall = {
                    homeMapper.mapToEntity(Home(homeInfo)).data?.let { data ->
                        homeRemoteDataSource.updateHome(
                            "Token ${token.token}",
                            data
                        )
                    }
                },
            ) {
            override suspend fun handleNetworkSuccess(response: BaseEntity): DataState<HomeViewState> {
                if (response.code != 200) {
                    return buildDialogError(response.msg)
                }
                return DataState.SUCCESS(
                    HomeViewState()
                )
            }
        }.result)
    }


    /**
     * Sends the whole mapped entity, not just an identifier, so the mapper must succeed for a
     * delete to be attempted.
     */
    override fun deleteHome(
        token: Token,
        homeInfo: HomeInfo
    ): Flow<DataState<HomeViewState>> = flow {
        emitAll(object :
            NetworkBoundResource<BaseEntity, BaseEntity, HomeViewState>(
                dispatcher = Dispatchers.IO,
                apiCall = {
                    homeMapper.mapToEntity(Home(homeInfo)).data?.let { data ->
                        homeRemoteDataSource.deleteHome(
                            "Token ${token.token}",
                            data
                        )
                    }
                },
            ) {
            override suspend fun handleNetworkSuccess(response: BaseEntity): DataState<HomeViewState> {
                // Uses the same 200 check as the other two operations, so a failed delete is
                // reported as a dialog error carrying the server's msg.
                if (response.code != 200) {
                    return buildDialogError(response.msg)
                }
                return DataState.SUCCESS(
                    HomeViewState()
                )
            }
        }.result)
    }
}
