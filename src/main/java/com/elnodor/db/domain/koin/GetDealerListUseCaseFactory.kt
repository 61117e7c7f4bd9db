/*
 * Returns a fresh GetDealerListUseCase per Koin resolution, built on the DealerRepository resolved
 * from the calling scope.
 */
package com.elnodor.db.domain.koin

import com.elnodor.db.domain.repository.DealerRepository
import com.elnodor.db.domain.usecase.dealer.GetDealerListUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory for [GetDealerListUseCase] that injects the registered [DealerRepository] from the module.
 */
internal object GetDealerListUseCaseFactory : Function2<Scope, DefinitionParameters, GetDealerListUseCase> {
    override fun invoke(
        scope: Scope,
        parameterHolder: DefinitionParameters,
    ): GetDealerListUseCase {
        // No qualifier or parameters are passed, so this picks the unqualified DealerRepository
        // definition, and Koin throws if that definition is missing.
        val dealerRepository = scope.get<DealerRepository>(clazz = DealerRepository::class, qualifier = null, parameters = null)
        return GetDealerListUseCase(dealerRepository)
    }
}
