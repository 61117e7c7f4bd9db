/*
 * Submits an advice entry for the token holder through the advice repository and returns the
 * result as a flow of advice view states.
 */
package com.elnodor.db.domain.usecase.advice

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.AdviceInfo
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.repository.AdviceRepository
import com.elnodor.db.domain.viewstate.AdviceViewState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class CreateAdviceUseCase (
    private val repository: AdviceRepository
){

    operator fun invoke(
        token: Token,
        adviceInfo: AdviceInfo
    ): Flow<DataState<AdviceViewState>> {

        // flowOn affects only upstream operators, so the repository's work runs on IO while
        // downstream collectors stay in their own context.
        return repository.createAdvice(
            token,
            adviceInfo
        ).flowOn(Dispatchers.IO)

    }

}
