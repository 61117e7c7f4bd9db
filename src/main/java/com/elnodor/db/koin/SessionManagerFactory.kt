/*
 * Tells Koin how to create the SessionManager that mainModule registers as a single, using an
 * AuthRepository and the Android context.
 */
package com.elnodor.db.koin

import com.elnodor.db.common.SessionManager
import com.elnodor.db.domain.repository.AuthRepository
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SessionManagerFactory : (Scope, DefinitionParameters) -> SessionManager {
    /**
     * androidContext() resolves only if an Android context was supplied when Koin was started.
     */
    override fun invoke(scope: Scope, it: DefinitionParameters) = SessionManager(
        repository = scope.get<AuthRepository>(),
        context = scope.androidContext()
    )
}
