/*
 * Mutable auth state of registration, login, token and timer, every field null until set.
 */
package com.elnodor.db.domain.viewstate

import com.elnodor.db.domain.model.Token

data class AuthViewState(

    var registrationFields: RegistrationFields? = null,

    var loginFields: LoginFields? = null,

    var token: Token? = null,

    var timer: Int? = null,

)
