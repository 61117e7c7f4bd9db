/*
 * Pairs a total count with a list of DealerInfo rows; both are nullable.
 */
package com.elnodor.db.domain.model

data class DealerList(
    var total:Int?=null,
    var rows: List<DealerInfo>?= null
):BaseModel()
