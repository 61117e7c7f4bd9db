/*
 * Koin factory function that returns a new DealerEntityMapper on every call and ignores the scope
 * and parameters it receives.
 */
package com.elnodor.db.remote.koin

import com.elnodor.db.remote.mapper.DealerEntityMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * 用于注册 经销商 映射类 依赖于 koin
 */
internal object DealerEntityMapperDefinition :
    Function2<Scope,DefinitionParameters,DealerEntityMapper> {
    override fun invoke(scope: Scope, params: DefinitionParameters): DealerEntityMapper {
        return DealerEntityMapper()
    }
}
