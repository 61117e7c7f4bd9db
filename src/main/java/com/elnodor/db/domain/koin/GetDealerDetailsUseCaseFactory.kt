/*
 * Produces a new GetDealerDetailsUseCase on every resolution, wired to the DealerRepository that
 * the resolving scope supplies.
 */
package com.elnodor.db.domain.koin

import com.elnodor.db.domain.repository.DealerRepository
import com.elnodor.db.domain.usecase.dealer.GetDealerDetailsUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory for [GetDealerDetailsUseCase] that injects the registered [DealerRepository] from the module.
 */
internal object GetDealerDetailsUseCaseFactory : Function2<Scope, DefinitionParameters, GetDealerDetailsUseCase> {
    override fun invoke(
        scope: Scope,
        parameterHolder: DefinitionParameters,
    ): GetDealerDetailsUseCase {
        // The DealerRepository is fetched by explicit class with a null qualifier, so only the
        // plain binding matches; when it is missing, Koin throws and nothing is constructed.
        val dealerRepository = scope.get<DealerRepository>(clazz = DealerRepository::class, qualifier = null, parameters = null)
        return GetDealerDetailsUseCase(dealerRepository)
    }
}
