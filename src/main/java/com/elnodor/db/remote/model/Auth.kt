package com.elnodor.db.remote.model

/**
 * Every field defaults to null, so callers set only what a request needs.
 */
data class Auth (
    //手机号
    var phoneNumber: String? = null,
    //密码
    var password: String? = null,
    //来源
    var app: Int? = null,
    //国码
    var countryCode: String? = null,
    //用户昵称
    var nickName: String? = null,
    //验证码
    var code: String? = null,
)
