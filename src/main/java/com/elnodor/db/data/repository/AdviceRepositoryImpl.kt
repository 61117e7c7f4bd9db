/*
 * Sends a new advice entry to the remote service for the signed-in account and reports the outcome
 * as a flow of DataState values. createAdvice wraps a one-off NetworkBoundResource whose request
 * lambda posts the advice with the token formatted as a "Token <value>" string, then re-emits
 * everything that resource's result flow produces. Only the code in the response body decides the
 * outcome: 200 gives a success with an empty view state, and any other code becomes a dialog error
 * carrying the server message.
 */
package com.elnodor.db.data.repository

import com.elnodor.db.data.datasource.remote.AdviceRemoteDataSource
import com.elnodor.db.data.entity.AdviceInfoEntity
import com.elnodor.db.data.entity.BaseEntity
import com.elnodor.db.data.mapper.AdviceMapper
import com.elnodor.db.data.mapper.BaseMapper
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.AdviceInfo
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.repository.AdviceRepository
import com.elnodor.db.domain.viewstate.AdviceViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import java.net.HttpURLConnection

class AdviceRepositoryImpl
constructor(
    private val adviceRemoteDataSource: AdviceRemoteDataSource,
    private val baseMapper: BaseMapper,
    private val adviceMapper: AdviceMapper
) : AdviceRepository {
    override fun createAdvice(
        token: Token,
        adviceInfo: AdviceInfo
    ): Flow<DataState<AdviceViewState>> = flow {
        emitAll(object : NetworkBoundResource<BaseEntity, BaseEntity, AdviceViewState>(
            Dispatchers.IO,
            {
                // The resource runs this request on Dispatchers.IO; the entity takes account_pk
                // from the token and the text from adviceInfo, with its first field null and "0"
                // passed as given.
                adviceRemoteDataSource.createAdvice(
                    "Token ${token.token}",
                    AdviceInfoEntity(
                        null,
                        token.account_pk,
                        "0",
                        adviceInfo.advice
                    )
                )
            }
        ) {
            // A response that arrives is judged by its body code, not the transport status; for
            // example, a body code of 404 returns buildDialogError(response.msg) instead of
            // SUCCESS.
            override suspend fun handleNetworkSuccess(response: BaseEntity): DataState<AdviceViewState> {
                if (response.code == HttpURLConnection.HTTP_OK){
                    return DataState.SUCCESS(AdviceViewState())
                } else {
                    return buildDialogError(response.msg)
                }
            }
        }.result)
    }
}
