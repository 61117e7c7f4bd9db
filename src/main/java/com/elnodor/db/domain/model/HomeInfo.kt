/*
 * One home record: two home ids, two member ids, names and coordinates, all nullable.
 */
package com.elnodor.db.domain.model

data class HomeInfo(
  var homeId: Long? = null,
  var tyHomeId: Long? = null,
  var memberId: Long? = null,
  var createByMemberId: Long? = null,
  var name: String? = null,
  var geoName: String? = null,
  var longitude: Double? = null,
  var latitude: Double? = null,
)
