/*
 * Koin factory function that returns a new DeviceListEntityMapper on every call and ignores the
 * scope and parameters it receives.
 */
package com.elnodor.db.remote.koin

import com.elnodor.db.remote.mapper.DeviceListEntityMapper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * 用于注册 设备列表 映射类 依赖于 koin
 */
internal object DeviceListEntityMapperDefinition :
    Function2<Scope,DefinitionParameters,DeviceListEntityMapper> {
    override fun invoke(scope: Scope, params: DefinitionParameters): DeviceListEntityMapper {
        return DeviceListEntityMapper()
    }
}
