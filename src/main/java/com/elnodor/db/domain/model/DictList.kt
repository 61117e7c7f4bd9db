/*
 * Wraps a nullable list of DictInfo entries in a BaseModel subclass.
 */
package com.elnodor.db.domain.model

data class DictList(
  var data: List<DictInfo>? = null
): BaseModel()
