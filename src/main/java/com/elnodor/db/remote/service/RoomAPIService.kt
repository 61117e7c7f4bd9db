/*
 * Create, update and delete calls for rooms. Create and update send the full RoomInfoEntity, while
 * delete identifies the room only by its id, and each call returns BaseRemote.
 */
package com.elnodor.db.remote.service

import com.elnodor.db.data.entity.RoomInfoEntity
import com.elnodor.db.remote.model.BaseRemote
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface RoomAPIService {
    @Headers("Accept: application/json")
    @POST("dbl/room")
    suspend fun createRoom(
        @Header("Authorization") token: String,
        @Body roomInfo: RoomInfoEntity
    ): BaseRemote

    @Headers("Accept: application/json")
    @PUT("dbl/room")
    suspend fun updateRoom(
        @Header("Authorization") token: String,
        @Body roomInfo: RoomInfoEntity
    ): BaseRemote

    /**
     * The id fills the {tyRoomId} segment and is sent as an HTTP DELETE with no body, unlike the
     * POST-based home deletion.
     */
    @DELETE("dbl/room/{tyRoomId}")
    @Headers("Accept: application/json")
    suspend fun deleteRoom(
        @Header("Authorization") token: String,
        @Path("tyRoomId") roomId: Long
    ): BaseRemote
}
