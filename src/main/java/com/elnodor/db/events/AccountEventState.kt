/*
 * Sealed set of account requests: object cases carry no data, and data classes carry the values
 * each request needs.
 */
package com.elnodor.db.events

sealed class AccountEventState {
    object GetAccountEvent: AccountEventState()

    /**
     * All four fields are nullable, so an update may leave any of them unset.
     */
    data class UpdateAccountEvent(
        val email: String?, val name: String?, val nickName: String?, val headPicUrl: String?
    ): AccountEventState()

    data class ChangePasswordEvent(
        val currentPassword: String, val newPassword: String, val confirmNewPassword: String
    ): AccountEventState()

    object DeleteAccountEvent : AccountEventState()

    object None: AccountEventState()

    data class GetAccountCacheEvent(val pk: Long): AccountEventState()
}
