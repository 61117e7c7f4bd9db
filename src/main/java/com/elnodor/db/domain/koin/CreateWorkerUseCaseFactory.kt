/*
 * Returns a fresh CreateWorkerUseCase on every resolution, constructed with the WorkerRepository
 * the resolving scope supplies.
 */
package com.elnodor.db.domain.koin

import com.elnodor.db.domain.repository.WorkerRepository
import com.elnodor.db.domain.usecase.worker.CreateWorkerUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory for [CreateWorkerUseCase] that injects the registered [WorkerRepository] from the module.
 */
internal object CreateWorkerUseCaseFactory : Function2<Scope, DefinitionParameters, CreateWorkerUseCase> {
    override fun invoke(
        scope: Scope,
        parameterHolder: DefinitionParameters,
    ): CreateWorkerUseCase {
        val workerRepository = scope.get<WorkerRepository>(clazz = WorkerRepository::class, qualifier = null, parameters = null)
        // The object keeps no state of its own, so this single instance serves every resolution
        // and each call simply hands the looked-up repository to a new use case.
        return CreateWorkerUseCase(workerRepository)
    }
}
