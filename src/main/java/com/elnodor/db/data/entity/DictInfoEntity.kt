/*
 * Holds one dictionary entry: label, value and type, each null by default.
 */
package com.elnodor.db.data.entity

data class DictInfoEntity(
    var dictLabel: String? = null, //标签名
    var dictValue: String? = null,  //数据值
    var dictType: String? = null //字典类型
)
