package com.elnodor.db.data.entity

/**
 * All fields are mutable vars, so changing one changes equals and hashCode; don't mutate an
 * instance while it is a hash key.
 */
data class HomeInfoEntity(
    var homeId: Long? = null, //家庭id
    var tyHomeId: Long? = null, //tyHomeId
    var memberId: Long? = null,  //成员id
    var createByMemberId: Long? = null,  //创建者memberId
    var name: String? = null,  //名称
    var geoName: String? = null,  //地址
    var longitude: Double? = null,  //经度
    var latitude: Double? = null  //纬度
)
