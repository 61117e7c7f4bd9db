/*
 * Koin definition that constructs a FileEntityMapper each time the lambda runs, needing nothing
 * from the scope.
 */
package com.elnodor.db.remote.koin

import com.elnodor.db.remote.mapper.FileEntityMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

val FileEntityMapperDefinition = { scope: Scope, it: DefinitionParameters ->
    FileEntityMapper(
    )
}
