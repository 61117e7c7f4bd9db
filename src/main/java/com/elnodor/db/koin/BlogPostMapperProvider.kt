/*
 * Koin definition function that creates a new BlogPostMapper on every call, without reading the
 * scope or parameters.
 */
package com.elnodor.db.koin

import com.elnodor.db.mapper.BlogPostMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BlogPostMapperProvider : (Scope, DefinitionParameters) -> BlogPostMapper {
    override fun invoke(scope: Scope, params: DefinitionParameters) =
        BlogPostMapper()
}
