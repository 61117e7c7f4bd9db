/*
 * Gives Koin a WorkerMapper that has no dependencies to resolve.
 */
package com.elnodor.db.data.koin

import com.elnodor.db.data.mapper.WorkerMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * 下级用户映射器工厂
 */
internal object WorkerMapperFactory : Function2<Scope, DefinitionParameters, WorkerMapper> {
    /**
     * Returns a newly constructed WorkerMapper on each call, ignoring the scope and parameters.
     */
    override fun invoke(scope: Scope, it: DefinitionParameters): WorkerMapper = WorkerMapper()
}
