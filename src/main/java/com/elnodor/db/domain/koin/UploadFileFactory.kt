/*
 * Builds an UploadFileUseCase for Koin using the FileRepository resolved from the calling scope.
 */
package com.elnodor.db.domain.koin

import com.elnodor.db.domain.repository.FileRepository
import com.elnodor.db.domain.usecase.file.UploadFileUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object UploadFileFactory : Function2<Scope, DefinitionParameters, UploadFileUseCase> {
    /**
     * Each call returns a newly constructed use case, and a failed FileRepository lookup
     * propagates as an exception.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): UploadFileUseCase = UploadFileUseCase(
        repository = scope.get<FileRepository>()
    )
}
