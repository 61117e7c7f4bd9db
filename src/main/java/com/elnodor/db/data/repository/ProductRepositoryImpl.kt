/*
 * Fetches the product list for an app, optionally filtered by name, from the remote product data
 * source and exposes the outcome as a flow of DataState values. getProductList wraps the call in
 * an anonymous NetworkBoundResource run on Dispatchers.IO. A body whose code field is 200 is
 * mapped into a ProductViewState through productListMapper. Any other code goes to
 * buildDialogError with the body's msg.
 */
package com.elnodor.db.data.repository

import com.elnodor.db.data.datasource.remote.ProductRemoteDataSource
import com.elnodor.db.data.entity.BaseEntity
import com.elnodor.db.data.entity.ProductListEntity
import com.elnodor.db.data.mapper.ProductListMapper
import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.repository.ProductRepository
import com.elnodor.db.domain.viewstate.GetProductListFields
import com.elnodor.db.domain.viewstate.ProductViewState
import java.net.HttpURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow

class ProductRepositoryImpl(
    private val productRemoteDataSource: ProductRemoteDataSource,
    private val productListMapper: ProductListMapper
): ProductRepository {
    /**
     * name is nullable and is passed to the data source as it is, and the header is "Token "
     * followed by the raw token value.
     */
    override fun getProductList(
        token: Token,
        app: String,
        name: String?
    ): Flow<DataState<ProductViewState>> = flow {
        val networkResult: Flow<DataState<ProductViewState>> =
            object : NetworkBoundResource<ProductListEntity, BaseEntity, ProductViewState>(
                Dispatchers.IO,
                apiCall = {
                    productRemoteDataSource.getProductList(
                        authorization = "Token ${token.token}",
                        app = app,
                        name = name
                    )
                }
            ) {
                // Only a code of 200 inside the body yields SUCCESS, so a body with code 401
                // becomes a dialog error built from its msg text.
                override suspend fun handleNetworkSuccess(response: ProductListEntity): DataState<ProductViewState> {
                    return when (response.code) {
                        HttpURLConnection.HTTP_OK -> {
                            DataState.SUCCESS(ProductViewState(
                                getProductListFields = GetProductListFields(
                                    productList = productListMapper.mapFromEntity(response)
                                )
                            ))
                        }
                        else -> {
                            buildDialogError(response.msg)
                        }
                    }
                }

            }.result

        // Each collection of the returned flow builds a fresh resource and forwards all of its
        // states in order.
        emitAll(networkResult)
    }

}
