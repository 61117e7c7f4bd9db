/*
 * Supplies Koin with a DealerInfoMapper built with no dependencies.
 */
package com.elnodor.db.data.koin

import com.elnodor.db.data.mapper.DealerInfoMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * 经销商信息映射器工厂
 */
internal object DealerInfoMapperFactory : Function2<Scope, DefinitionParameters, DealerInfoMapper> {
    /**
     * Ignores the scope and the parameters and returns a fresh mapper on every call; whether Koin
     * reuses it depends on how the definition is registered.
     */
    override fun invoke(scope: Scope, it: DefinitionParameters): DealerInfoMapper = DealerInfoMapper()
}
