/*
 * Assembles RoomRepository for Koin from a remote data source, the shared BaseMapper and a
 * RoomMapper, all taken from the calling scope.
 */
package com.elnodor.db.data.koin

import com.elnodor.db.data.datasource.remote.RoomRemoteDataSource
import com.elnodor.db.data.mapper.BaseMapper
import com.elnodor.db.data.mapper.RoomMapper
import com.elnodor.db.data.repository.RoomRepositoryImpl
import com.elnodor.db.domain.repository.RoomRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * 空间仓库工厂
 */
internal object RoomRepositoryFactory : Function2<Scope, DefinitionParameters, RoomRepository> {
    /**
     * BaseMapper is also resolved by the advice and maintenance factories, so all three receive
     * what the scope's BaseMapper definition returns; the parameters are ignored.
     */
    override fun invoke(scope: Scope, it: DefinitionParameters): RoomRepository =
        RoomRepositoryImpl(scope.get<RoomRemoteDataSource>(), scope.get<BaseMapper>(), scope.get<RoomMapper>())
}
