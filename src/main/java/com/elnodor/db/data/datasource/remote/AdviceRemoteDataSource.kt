/*
 * Declares one suspend call that sends an AdviceInfoEntity with an authorization string and
 * returns a BaseEntity.
 */
package com.elnodor.db.data.datasource.remote

import com.elnodor.db.data.entity.AdviceInfoEntity
import com.elnodor.db.data.entity.BaseEntity

interface AdviceRemoteDataSource {
    suspend fun createAdvice(
        authorization: String,
        advice: AdviceInfoEntity
    ): BaseEntity
}
