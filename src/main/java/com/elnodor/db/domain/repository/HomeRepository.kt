/*
 * Declares create, update and delete for a home under a Token, each taking a full HomeInfo and
 * emitting DataState over HomeViewState.
 */
package com.elnodor.db.domain.repository

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.HomeInfo
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.viewstate.HomeViewState
import kotlinx.coroutines.flow.Flow

interface HomeRepository : BaseRepository {

    fun createHome(
        token: Token,
        homeInfo: HomeInfo
    ): Flow<DataState<HomeViewState>>

    fun updateHome(
        token: Token,
        homeInfo: HomeInfo
    ): Flow<DataState<HomeViewState>>

    /**
     * Deletion takes the whole HomeInfo, whereas RoomRepository.deleteRoom takes only an id.
     */
    fun deleteHome(
        token: Token,
        homeInfo: HomeInfo
    ): Flow<DataState<HomeViewState>>

}
