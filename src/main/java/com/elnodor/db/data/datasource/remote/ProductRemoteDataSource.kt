/*
 * Declares one suspend call for a ProductListEntity; authorization, app and name may all be null.
 */
package com.elnodor.db.data.datasource.remote

import com.elnodor.db.data.entity.ProductListEntity

interface ProductRemoteDataSource {
    suspend fun getProductList(
        authorization: String?,
        app: String?,
        name: String?
    ): ProductListEntity
}
