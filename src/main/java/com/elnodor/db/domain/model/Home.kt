/*
 * Wraps a single nullable HomeInfo record in a BaseModel subclass.
 */
package com.elnodor.db.domain.model

data class Home(
  var data: HomeInfo? = null
): BaseModel()
