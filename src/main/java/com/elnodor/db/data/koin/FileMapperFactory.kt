/*
 * Gives Koin a FileMapper that needs nothing from the scope.
 */
package com.elnodor.db.data.koin

import com.elnodor.db.data.mapper.FileMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * 文件映射器工厂
 */
internal object FileMapperFactory : Function2<Scope, DefinitionParameters, FileMapper> {
    /**
     * Each call constructs a new FileMapper; the scope and parameters are ignored.
     */
    override fun invoke(scope: Scope, it: DefinitionParameters): FileMapper = FileMapper()
}
