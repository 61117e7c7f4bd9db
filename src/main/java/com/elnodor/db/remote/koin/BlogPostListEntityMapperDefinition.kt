/*
 * Gives Koin a BlogPostListEntityMapper built with no arguments, so this definition needs nothing
 * else registered.
 */
package com.elnodor.db.remote.koin

import com.elnodor.db.remote.mapper.BlogPostListEntityMapper
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * BlogPostListEntityMapper 注入
 *
 */
internal object BlogPostListEntityMapperDefinition : Function2<Scope, DefinitionParameters, BlogPostListEntityMapper> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): BlogPostListEntityMapper {
        // Neither the scope nor the definition parameters are read; each invoke constructs a fresh
        // mapper.
        return BlogPostListEntityMapper()
    }
}
