/*
 * Lets Koin build a TokenMapper, which needs nothing from the scope or the parameters.
 */
package com.elnodor.db.koin

import com.elnodor.db.mapper.TokenMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object TokenMapperDefinition : Function2<Scope, DefinitionParameters, TokenMapper> {
    /**
     * Every invoke returns a new instance.
     */
    override operator fun invoke(scope: Scope, parameters: DefinitionParameters) = TokenMapper()
}
