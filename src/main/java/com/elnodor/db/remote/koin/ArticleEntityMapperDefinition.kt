/*
 * Hands Koin an ArticleEntityMapper by building a new one on every invoke, ignoring scope and
 * parameters.
 */
package com.elnodor.db.remote.koin

import com.elnodor.db.remote.mapper.ArticleEntityMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class ArticleEntityMapperDefinition: Function2<Scope, DefinitionParameters, ArticleEntityMapper> {
    override fun invoke(scope: Scope, params: DefinitionParameters): ArticleEntityMapper {
        return ArticleEntityMapper()
    }
}
