/*
 * Supplies Koin with a GetAccountCache built on the AccountRepository that the current scope
 * resolves.
 */
package com.elnodor.db.domain.koin

import com.elnodor.db.domain.repository.AccountRepository
import com.elnodor.db.domain.usecase.account.GetAccountCache
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object GetAccountCacheFactory : Function2<Scope, DefinitionParameters, GetAccountCache> {
    /**
     * A fresh object is constructed per invocation; whether it is reused depends on how the
     * definition is registered.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): GetAccountCache = GetAccountCache(
        repository = scope.get<AccountRepository>()
    )
}
