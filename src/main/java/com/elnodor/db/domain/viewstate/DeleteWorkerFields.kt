/*
 * Carries one mutable, nullable integer code, which stays null until assigned.
 */
package com.elnodor.db.domain.viewstate

data class DeleteWorkerFields(
    var code: Int? = null
)
