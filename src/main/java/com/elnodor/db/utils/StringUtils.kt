package com.elnodor.db.utils

/** The input formats that the forms accept. */
object StringUtils {

    fun isPhone(text: String) = Regex("^1[3-9]\\d{9}$").matches(text)

    /** 8-16 characters, starting with a letter, only letters, digits and "_". */
    fun isPwd(text: String) = Regex("^[A-Za-z]\\w{7,15}$").matches(text)

    fun isVerifyCode(text: String) = Regex("^\\d{6}$").matches(text)

    fun isURL(text: String) = Regex("^https?://\\S+$").matches(text)

    fun isEmail(text: String) = Regex("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$").matches(text)

    fun isHomeCode(text: String) = Regex("^[A-Z0-9]{8}$").matches(text)

    fun isIDCard(text: String) = Regex("^(\\d{15}|\\d{17}[\\dXx])$").matches(text)
}
