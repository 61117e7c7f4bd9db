/*
 * Koin factory function that returns a new DeviceEntityMapper on every call and ignores the scope
 * and parameters it receives.
 */
package com.elnodor.db.remote.koin

import com.elnodor.db.remote.mapper.DeviceEntityMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * 用于注册 设备 映射类 依赖于 koin
 */
internal object DeviceEntityMapperDefinition :
    Function2<Scope,DefinitionParameters,DeviceEntityMapper> {
    override fun invoke(scope: Scope, params: DefinitionParameters): DeviceEntityMapper {
        return DeviceEntityMapper()
    }
}
