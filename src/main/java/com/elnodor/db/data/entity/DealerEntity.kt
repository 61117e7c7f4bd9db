/*
 * Wraps one optional dealer record under data, which is null by default.
 */
package com.elnodor.db.data.entity

data class DealerEntity(
    var data:DealerInfoEntity?=null
):BaseEntity()
