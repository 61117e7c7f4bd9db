/*
 * Supplies Koin with a WorkerListMapper, which needs no constructor arguments.
 */
package com.elnodor.db.data.koin

import com.elnodor.db.data.mapper.WorkerListMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * 下级用户信息列表映射器工厂
 */
internal object WorkerListMapperFactory : Function2<Scope, DefinitionParameters, WorkerListMapper> {
    /**
     * Every invocation returns a fresh instance; neither the scope nor the parameters are read.
     */
    override fun invoke(scope: Scope, it: DefinitionParameters): WorkerListMapper = WorkerListMapper()
}
