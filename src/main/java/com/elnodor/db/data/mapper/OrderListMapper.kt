/*
 * Converts a paged order response between its data-layer entity and its domain model. It copies
 * each order row's six fields one to one into new objects, then copies pages, total, code and msg.
 */
package com.elnodor.db.data.mapper

import com.elnodor.db.data.entity.OrderInfoEntity
import com.elnodor.db.data.entity.OrderListEntity
import com.elnodor.db.domain.model.OrderInfo
import com.elnodor.db.domain.model.OrderList

class OrderListMapper : Mapper<OrderListEntity, OrderList> {
    override fun mapFromEntity(type: OrderListEntity): OrderList {
        // A null rows stays null; otherwise each row becomes a new OrderInfo in the same order, so
        // three rows give a three-element mutable list.
        val orderInfoList = type.rows?.map {
            OrderInfo(
                orderId = it.orderId,
                name = it.name,
                picUrl = it.picUrl,
                number = it.number,
                remark = it.remark,
                createTime = it.createTime
            )
        }?.toMutableList()
        return OrderList(
            pages = type.pages,
            total = type.total,
            rows = orderInfoList
        ).apply {
            // code and msg are set in apply after construction because the constructor call takes
            // only pages, total and rows.
            code = type.code
            msg = type.msg
        }
    }

    override fun mapToEntity(type: OrderList): OrderListEntity {
        val orderInfoEntityList = type.rows?.map {
            OrderInfoEntity(
                orderId = it.orderId,
                name = it.name,
                picUrl = it.picUrl,
                number = it.number,
                remark = it.remark,
                createTime = it.createTime
            )
        }?.toMutableList()
        return OrderListEntity(
            pages = type.pages,
            total = type.total,
            rows = orderInfoEntityList
        ).apply {
            code = type.code
            msg = type.msg
        }
    }
}
