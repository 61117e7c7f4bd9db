/*
 * Declares one product list request under a Token, emitting DataState over ProductViewState.
 */
package com.elnodor.db.domain.repository

import com.elnodor.db.domain.datastate.DataState
import com.elnodor.db.domain.model.Token
import com.elnodor.db.domain.viewstate.ProductViewState
import kotlinx.coroutines.flow.Flow

interface ProductRepository : BaseRepository {

    /**
     * app is a String here, whereas AuthRepository takes app as an Int; name may be null.
     */
    fun getProductList(
        token: Token,
        app: String,
        name: String?
    ): Flow<DataState<ProductViewState>>

}
