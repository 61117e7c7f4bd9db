/*
 * Koin factory function that returns a new DealerListEntityMapper on every call and ignores the
 * scope and parameters it receives.
 */
package com.elnodor.db.remote.koin

import com.elnodor.db.remote.mapper.DealerListEntityMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * 用于注册 经销商列表 映射类 依赖于 koin
 */
internal object DealerListEntityMapperDefinition :
    Function2<Scope,DefinitionParameters,DealerListEntityMapper> {
    override fun invoke(scope: Scope, params: DefinitionParameters): DealerListEntityMapper {
        return DealerListEntityMapper()
    }
}
