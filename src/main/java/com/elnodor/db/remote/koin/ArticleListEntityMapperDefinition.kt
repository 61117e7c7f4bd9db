/*
 * Hands Koin an ArticleListEntityMapper by building a new one on every invoke, ignoring scope and
 * parameters.
 */
package com.elnodor.db.remote.koin

import com.elnodor.db.remote.mapper.ArticleListEntityMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class ArticleListEntityMapperDefinition: Function2<Scope, DefinitionParameters, ArticleListEntityMapper> {
    override fun invoke(scope: Scope, params: DefinitionParameters): ArticleListEntityMapper {
        return ArticleListEntityMapper()
    }
}
