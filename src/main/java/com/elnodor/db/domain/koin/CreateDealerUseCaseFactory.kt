/*
 * Yields a new CreateDealerUseCase each time Koin resolves it, built around the DealerRepository
 * found in the resolving scope.
 */
package com.elnodor.db.domain.koin

import com.elnodor.db.domain.repository.DealerRepository
import com.elnodor.db.domain.usecase.dealer.CreateDealerUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory for [CreateDealerUseCase] that injects the registered [DealerRepository] from the module.
 */
internal object CreateDealerUseCaseFactory : Function2<Scope, DefinitionParameters, CreateDealerUseCase> {
    override fun invoke(
        scope: Scope,
        parameterHolder: DefinitionParameters,
    ): CreateDealerUseCase {
        // The DealerRepository is resolved by class alone, with no qualifier or parameters; a
        // missing definition makes Koin throw before construction.
        val dealerRepository = scope.get<DealerRepository>(clazz = DealerRepository::class, qualifier = null, parameters = null)
        return CreateDealerUseCase(dealerRepository)
    }
}
