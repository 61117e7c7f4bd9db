/*
 * Gives Koin a WorkerViewModel wired to six worker use cases plus the shared SessionManager and
 * TokenMapper, all taken from the scope that invokes it. mainModule registers it with viewModel,
 * so it runs for each new view model instance, unlike SessionManagerFactory, which mainModule
 * registers as a single.
 */
package com.elnodor.db.koin

import com.elnodor.db.common.SessionManager
import com.elnodor.db.domain.usecase.worker.AuditWorkerUseCase
import com.elnodor.db.domain.usecase.worker.CreateWorkerUseCase
import com.elnodor.db.domain.usecase.worker.DeleteWorkerUseCase
import com.elnodor.db.domain.usecase.worker.GetWorkerCountUseCase
import com.elnodor.db.domain.usecase.worker.GetWorkerDetailsUseCase
import com.elnodor.db.domain.usecase.worker.GetWorkerListUseCase
import com.elnodor.db.features.main.me.viewmodel.WorkerViewModel
import com.elnodor.db.mapper.TokenMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object WorkerViewModelFactory : (Scope, DefinitionParameters) -> WorkerViewModel {
    /**
     * The DefinitionParameters argument is never read, so parameters given at injection are
     * dropped, and all eight dependencies are looked up again on every call.
     */
    override fun invoke(scope: Scope, it: DefinitionParameters) = WorkerViewModel(
        createWorkerUseCase = scope.get<CreateWorkerUseCase>(),
        auditWorkerUseCase = scope.get<AuditWorkerUseCase>(),
        getWorkerListUseCase = scope.get<GetWorkerListUseCase>(),
        getWorkerCountUseCase = scope.get<GetWorkerCountUseCase>(),
        getWorkerDetailsUseCase = scope.get<GetWorkerDetailsUseCase>(),
        deleteWorkerUseCase = scope.get<DeleteWorkerUseCase>(),
        sessionManager = scope.get<SessionManager>(),
        tokenMapper = scope.get<TokenMapper>()
    )
}
