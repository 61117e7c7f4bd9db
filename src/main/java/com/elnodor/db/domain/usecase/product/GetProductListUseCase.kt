/*
 * Exposes the repository's product list lookup as a callable use case running upstream on the IO
 * dispatcher.
 */
package com.elnodor.db.domain.usecase.product

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.repository.ProductRepository
import com.elnodor.db.domain.viewstate.ProductViewState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOn

class GetProductListUseCase
constructor(private val repository: ProductRepository) {
    // app is required and name is optional. Both go to the repository as given, and no filtering
    // happens here.
    operator fun invoke(tokenEntity: Token, app: String, name: String?): Flow<DataState<ProductViewState>> = repository.getProductList(
        tokenEntity, app, name
    ).flowOn(Dispatchers.IO)
}
