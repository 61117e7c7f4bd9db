/*
 * Passes product list requests straight to the API with no mapping, since the service already
 * returns the data-layer ProductListEntity; null arguments pass through as they are.
 */
package com.elnodor.db.remote.source

import com.elnodor.db.data.datasource.remote.ProductRemoteDataSource
import com.elnodor.db.data.entity.ProductListEntity
import com.elnodor.db.remote.service.ProductAPIService

class ProductRemoteDataSourceImpl(
    private val productAPIService: ProductAPIService
) : ProductRemoteDataSource {
    override suspend fun getProductList(authorization: String?, app: String?, name: String?): ProductListEntity {
        return productAPIService.getProductList(authorization, app, name)
    }
}
