/*
 * Loads dictionary entries of a given dictType through DictRepository and exposes them as a
 * DataState flow whose upstream runs on Dispatchers.IO.
 */
package com.elnodor.db.domain.usecase.dict

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.repository.DictRepository
import com.elnodor.db.domain.viewstate.DictViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class GetDictListUseCase(
    private val repository: DictRepository
) {
    /**
     * The parameter is named tokenEntity here but is passed by name to the repository's token
     * argument.
     */
    operator fun invoke(
        tokenEntity: Token,
        dictType :String
    ): Flow<DataState<DictViewState>> {
        // dictType is not checked, and upstream runs on Dispatchers.IO.
        return repository.getDictList(
            token = tokenEntity,
            dictType = dictType
        ).flowOn(Dispatchers.IO)
    }
}
