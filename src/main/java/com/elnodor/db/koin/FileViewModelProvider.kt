/*
 * Koin definition function that builds a FileViewModel from UploadFileUseCase, SessionManager and
 * TokenMapper, all resolved in the requesting scope.
 */
package com.elnodor.db.koin

import com.elnodor.db.common.SessionManager
import com.elnodor.db.domain.usecase.file.UploadFileUseCase
import com.elnodor.db.features.main.file.FileViewModel
import com.elnodor.db.mapper.TokenMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object FileViewModelProvider : (Scope, DefinitionParameters) -> FileViewModel {
    /**
     * The lookups pass null for both qualifier and parameters, so the default definitions are
     * resolved and params is never read.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters) =
        FileViewModel(
            scope.get(UploadFileUseCase::class, null, null),
            scope.get(SessionManager::class, null, null),
            scope.get(TokenMapper::class, null, null)
        )
}
