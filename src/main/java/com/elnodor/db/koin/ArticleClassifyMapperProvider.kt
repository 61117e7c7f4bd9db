/*
 * Koin definition function that builds an ArticleClassifyMapper with no dependencies, ignoring the
 * scope and parameters it receives.
 */
package com.elnodor.db.koin

import com.elnodor.db.mapper.ArticleClassifyMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ArticleClassifyMapperProvider : (Scope, DefinitionParameters) -> ArticleClassifyMapper {
    override fun invoke(scope: Scope, params: DefinitionParameters) =
        ArticleClassifyMapper()
}
