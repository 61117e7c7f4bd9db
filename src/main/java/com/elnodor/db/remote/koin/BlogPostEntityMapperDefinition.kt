/*
 * Hands Koin a BlogPostEntityMapper by building a new one on every invoke, ignoring scope and
 * parameters.
 */
package com.elnodor.db.remote.koin

import com.elnodor.db.remote.mapper.BlogPostEntityMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class BlogPostEntityMapperDefinition: Function2<Scope, DefinitionParameters, BlogPostEntityMapper> {
    override fun invoke(scope: Scope, params: DefinitionParameters): BlogPostEntityMapper {
        return BlogPostEntityMapper()
    }
}
