/*
 * Builds a new AuditWorkerUseCase each time Koin resolves one, wiring in the WorkerRepository
 * supplied by the resolving scope.
 */
package com.elnodor.db.domain.koin

import com.elnodor.db.domain.repository.WorkerRepository
import com.elnodor.db.domain.usecase.worker.AuditWorkerUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Factory for [AuditWorkerUseCase] that injects the registered [WorkerRepository] from the module.
 */
internal object AuditWorkerUseCaseFactory : Function2<Scope, DefinitionParameters, AuditWorkerUseCase> {
    override fun invoke(
        scope: Scope,
        parameterHolder: DefinitionParameters,
    ): AuditWorkerUseCase {
        // Looked up by explicit class with no qualifier or parameters, so only the unqualified
        // WorkerRepository definition matches, and Koin throws if none is registered.
        val workerRepository = scope.get<WorkerRepository>(clazz = WorkerRepository::class, qualifier = null, parameters = null)
        return AuditWorkerUseCase(workerRepository)
    }
}
