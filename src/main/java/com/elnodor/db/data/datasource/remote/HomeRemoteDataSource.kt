/*
 * Declares suspend create, update and delete calls for a home. Each sends a whole HomeInfoEntity
 * with an authorization string and returns a BaseEntity.
 */
package com.elnodor.db.data.datasource.remote

import com.elnodor.db.data.entity.BaseEntity
import com.elnodor.db.data.entity.HomeInfoEntity

interface HomeRemoteDataSource {
    suspend fun createHome(
        authorization: String,
        home: HomeInfoEntity
    ): BaseEntity

    suspend fun updateHome(
        authorization: String,
        home: HomeInfoEntity
    ): BaseEntity

    suspend fun deleteHome(
        authorization: String,
        home: HomeInfoEntity
    ): BaseEntity
}
