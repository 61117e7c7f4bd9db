/*
 * Holds a total count and a mutable list of HomeInfo rows, both nullable.
 */
package com.elnodor.db.domain.model

data class HomeList (
  var total: Int? = null,
  var rows: MutableList<HomeInfo>? = null
    ): BaseModel()
