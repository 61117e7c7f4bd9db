package com.elnodor.db.data.mapper

import com.elnodor.db.data.entity.ProductInfoEntity
import com.elnodor.db.data.entity.ProductListEntity
import com.elnodor.db.domain.model.ProductInfo
import com.elnodor.db.domain.model.ProductList

class ProductListMapper : Mapper<ProductListEntity, ProductList> {
    override fun mapFromEntity(type: ProductListEntity): ProductList {
        // A null rows stays null rather than becoming an empty list. An empty rows gives a new
        // empty mutable list.
        val dictInfoList = type.rows?.map {
            ProductInfo(
                it.productId,
                it.name,
                it.picUrl
            )
        }?.toMutableList()
        val dictList = ProductList(
            dictInfoList
        )
        // code and msg are set after construction because the constructor takes only the rows.
        dictList.code = type.code
        dictList.msg = type.msg

        return dictList
    }

    override fun mapToEntity(type: ProductList): ProductListEntity {

        // Null rows map to null here too, as in mapFromEntity.
        val productInfoEntityList = type.rows?.map {
            ProductInfoEntity(
                it.productId,
                it.name,
                it.picUrl
            )
        }?.toMutableList()
        val dictListEntity = ProductListEntity(
            productInfoEntityList
        )
        dictListEntity.code = type.code
        dictListEntity.msg = type.msg

        return dictListEntity
    }
}
