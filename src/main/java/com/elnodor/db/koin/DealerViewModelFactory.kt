/*
 * Gives Koin a DealerViewModel wired to three dealer use cases, the shared SessionManager and
 * TokenMapper, all resolved from the scope that invokes it.
 */
package com.elnodor.db.koin

import com.elnodor.db.common.SessionManager
import com.elnodor.db.domain.usecase.dealer.CreateDealerUseCase
import com.elnodor.db.domain.usecase.dealer.GetDealerDetailsUseCase
import com.elnodor.db.domain.usecase.dealer.GetDealerListUseCase
import com.elnodor.db.features.main.me.viewmodel.DealerViewModel
import com.elnodor.db.mapper.TokenMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DealerViewModelFactory : (Scope, DefinitionParameters) -> DealerViewModel {
    /**
     * The DefinitionParameters are ignored, so values passed at injection time have no effect. If
     * any requested type has no definition, Koin fails this call.
     */
    override fun invoke(scope: Scope, it: DefinitionParameters) = DealerViewModel(
        createDealerUseCase = scope.get<CreateDealerUseCase>(),
        getDealerListUseCase = scope.get<GetDealerListUseCase>(),
        getDealerDetailsUseCase = scope.get<GetDealerDetailsUseCase>(),
        sessionManager = scope.get<SessionManager>(),
        tokenMapper = scope.get<TokenMapper>()
    )
}
