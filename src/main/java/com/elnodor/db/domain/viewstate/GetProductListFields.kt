/*
 * Holds a ProductList as view state; null by default, reassignable.
 */
package com.elnodor.db.domain.viewstate

import com.elnodor.db.domain.model.ProductList

data class GetProductListFields(

    var productList: ProductList? = null
)
