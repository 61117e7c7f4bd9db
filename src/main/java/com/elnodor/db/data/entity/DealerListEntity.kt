/*
 * A list of dealer records with an optional total and rows; unlike ConfigListEntity, it has no
 * pages field.
 */
package com.elnodor.db.data.entity

data class DealerListEntity(
    var total:Int?=null,
    var rows:List<DealerInfoEntity>?=null
):BaseEntity()
