/*
 * Wraps the product-list fields, which start as a fresh instance rather than null.
 */
package com.elnodor.db.domain.viewstate

data class ProductViewState(
    var getProductListFields: GetProductListFields? = GetProductListFields()
)
