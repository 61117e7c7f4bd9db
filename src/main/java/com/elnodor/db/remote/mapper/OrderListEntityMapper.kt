/*
 * Copies a paged remote order response into an OrderListEntity, turning each row into an
 * OrderInfoEntity in the same order. Code and msg are then set on the result, because the
 * constructor takes only pages, total and items.
 */
package com.elnodor.db.remote.mapper

import com.elnodor.db.data.entity.OrderInfoEntity
import com.elnodor.db.data.entity.OrderListEntity
import com.elnodor.db.remote.model.RemoteOrderList

class OrderListEntityMapper : EntityMapper<RemoteOrderList, OrderListEntity> {
    override fun mapFromRemote(type: RemoteOrderList): OrderListEntity {

        val items = type.rows.map {
            OrderInfoEntity(
                it.orderId,
                it.name,
                it.picUrl,
                it.number,
                it.remark,
                it.createTime
            )
        }.toMutableList()

        var orderListEntity =
            OrderListEntity(

                type.pages,
                type.total,
                items
            )
        orderListEntity.code = type.code
        orderListEntity.msg = type.msg
        return orderListEntity
    }
}
