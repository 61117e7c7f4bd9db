/*
 * Converts a product list between its entity form and its domain form in both directions. Each
 * row's productId, name and picUrl are copied into a new item, and code and msg are carried
 * across. Each call builds new objects and does not change its input.
 */
package com.elnodor.db.data.mapper

import com.elnodor.db.data.entity.ProductInfoEntity
import com.elnodor.db.data.entity.ProductListEntity
import com.elnodor.db.domain.model.ProductInfo
import com.elnodor.db.domain.model.ProductList

class ProductListMapper : Mapper<ProductListEntity, ProductList> {
    override fun mapFromEntity(type: ProductListEntity): ProductList {
        // A null rows stays null through the safe calls, and an empty rows gives an empty mutable
        // list.
        val productInfoList = type.rows?.map {
            ProductInfo(
                it.productId,
                it.name,
                it.picUrl
            )
        }?.toMutableList()
        val productList = ProductList(
            productInfoList
        )
        // code and msg are copied by assignment, not through the constructor.
        productList.code = type.code
        productList.msg = type.msg

        return productList
    }

    override fun mapToEntity(type: ProductList): ProductListEntity {

        val productInfoEntityList = type.rows?.map {
            ProductInfoEntity(
                it.productId,
                it.name,
                it.picUrl
            )
        }?.toMutableList()
        val productListEntity = ProductListEntity(
            productInfoEntityList
        )
        productListEntity.code = type.code
        productListEntity.msg = type.msg

        return productListEntity
    }
}
