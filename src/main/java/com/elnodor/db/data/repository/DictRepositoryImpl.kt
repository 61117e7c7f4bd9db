/*
 * Fetches a dictionary list of a given type from the remote source and returns it as a flow of
 * DataState<DictViewState>. An anonymous NetworkBoundResource on the IO dispatcher makes the API
 * call and turns a successful response into a mapped success or a dialog error.
 */
package com.elnodor.db.data.repository

import com.elnodor.db.data.datasource.remote.DictRemoteDataSource
import com.elnodor.db.data.entity.DealerInfoEntity
import com.elnodor.db.data.entity.DictListEntity
import com.elnodor.db.data.mapper.DictListMapper
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.repository.DictRepository
import com.elnodor.db.domain.viewstate.DictViewState
import com.elnodor.db.domain.viewstate.GetDictListFields
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

class DictRepositoryImpl
constructor(
    private val dictRemoteDataSource: DictRemoteDataSource,
    private val dictListMapper: DictListMapper
):DictRepository{
    override fun getDictList(
        token: Token,
        dictType: String
    ): Flow<DataState<DictViewState>> = flow {
        // Wrapping this in flow with emitAll means the resource object is built only when the
        // returned flow is collected. Each collection builds a new one.
        emitAll(object : NetworkBoundResource<DictListEntity, DealerInfoEntity, DictViewState>(
            Dispatchers.IO,
            apiCall = { dictRemoteDataSource.getDictList("Token ${token.token}", dictType) },
        ) {
            override suspend fun handleNetworkSuccess(response: DictListEntity): DataState<DictViewState> {
                // A parsed body can still report a failure. Only code 200 is mapped to success;
                // any other code becomes a dialog error carrying the server's msg.
                return if (response.code == 200) {
                    DataState.SUCCESS(
                        DictViewState(
                            GetDictListFields(
                                dictListMapper.mapFromEntity(response)
                            )
                        )
                    )
                } else {
                    buildDialogError(response.msg)
                }
            }
        }.result)
    }

}
