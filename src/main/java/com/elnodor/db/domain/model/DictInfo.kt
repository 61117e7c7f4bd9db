/*
 * One dictionary entry: label, value and type, each nullable, defaulting to null.
 */
package com.elnodor.db.domain.model

data class DictInfo(
  var dictLabel: String? = null,
  var dictValue: String? = null,
  var dictType: String? = null,
)
