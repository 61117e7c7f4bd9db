/*
 * Produces a GetDictListUseCase for Koin, backed by the DictRepository that the supplied scope
 * resolves.
 */
package com.elnodor.db.domain.koin

import com.elnodor.db.domain.repository.DictRepository
import com.elnodor.db.domain.usecase.dict.GetDictListUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object GetDictListFactory : Function2<Scope, DefinitionParameters, GetDictListUseCase> {
    /**
     * Resolution is by type alone, with no qualifier, so the unqualified DictRepository definition
     * is used.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): GetDictListUseCase = GetDictListUseCase(
        repository = scope.get<DictRepository>()
    )
}
