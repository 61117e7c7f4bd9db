/*
 * Declares one request for dictionary entries of a given dictType under a Token, emitting
 * DataState over DictViewState.
 */
package com.elnodor.db.domain.repository

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.viewstate.DictViewState
import kotlinx.coroutines.flow.Flow

interface DictRepository : BaseRepository {
    fun getDictList(
        token: Token,
        dictType: String
    ): Flow<DataState<DictViewState>>

}
