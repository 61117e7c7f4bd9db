/*
 * Holds advice text with its adviceId and memberId, every field nullable and mutable.
 */
package com.elnodor.db.domain.model

data class AdviceInfo(var adviceId: Long? = null, var memberId: Long? = null, var advice: String? = null) {

}
