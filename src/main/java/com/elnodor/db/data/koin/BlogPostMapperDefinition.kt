/*
 * Koin definition function that builds a BlogPostMapper, using neither the scope nor the
 * definition parameters, since the mapper needs no dependencies.
 */
package com.elnodor.db.data.koin

import com.elnodor.db.data.mapper.BlogPostMapper
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Blog Post Mapper Definition
 */
internal object BlogPostMapperDefinition : Lambda<BlogPostMapper>(2), Function2<Scope, DefinitionParameters, BlogPostMapper> {
    override fun invoke(scope: Scope, it: DefinitionParameters): BlogPostMapper {
        // A new mapper is constructed on every invocation.
        return BlogPostMapper()
    }
}
