/*
 * Produces ProductRepository for Koin by resolving the product remote data source and list mapper
 * from the scope and passing them to ProductRepositoryImpl.
 */
package com.elnodor.db.data.koin

import com.elnodor.db.data.datasource.remote.ProductRemoteDataSource
import com.elnodor.db.data.mapper.ProductListMapper
import com.elnodor.db.data.repository.ProductRepositoryImpl
import com.elnodor.db.domain.repository.ProductRepository
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * 商品仓库工厂
 */
internal object ProductRepositoryFactory : Function2<Scope, DefinitionParameters, ProductRepository> {
    /**
     * This override names its second argument parameters rather than it, but the argument is still
     * unused; a missing definition makes get throw.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ProductRepository =
            ProductRepositoryImpl(scope.get<ProductRemoteDataSource>(), scope.get<ProductListMapper>())
}
