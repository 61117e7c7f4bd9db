/*
 * Hands Koin an ArticleClassifyListEntityMapper by building a new one on every invoke, with the
 * scope and definition parameters left unused.
 */
package com.elnodor.db.remote.koin

import com.elnodor.db.remote.mapper.ArticleClassifyListEntityMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class ArticleClassifyListEntityMapperDefinition: Function2<Scope, DefinitionParameters, ArticleClassifyListEntityMapper> {
    override fun invoke(scope: Scope, params: DefinitionParameters): ArticleClassifyListEntityMapper {
        return ArticleClassifyListEntityMapper()
    }
}
