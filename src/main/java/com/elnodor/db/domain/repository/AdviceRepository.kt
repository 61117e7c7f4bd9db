/*
 * Declares one operation that creates advice from an AdviceInfo under a Token, emitting its
 * outcome as DataState over AdviceViewState.
 */
package com.elnodor.db.domain.repository

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.AdviceInfo
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.viewstate.AdviceViewState
import kotlinx.coroutines.flow.Flow

interface AdviceRepository : BaseRepository {

    fun createAdvice(
        token: Token,
        adviceInfo: AdviceInfo
    ): Flow<DataState<AdviceViewState>>

}
