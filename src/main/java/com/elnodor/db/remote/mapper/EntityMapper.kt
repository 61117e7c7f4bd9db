/*
 * Contract for turning one remote response model into one data-layer entity.
 */
package com.elnodor.db.remote.mapper

interface EntityMapper<in REMOTE, out ENTITY> {

    fun mapFromRemote(type: REMOTE): ENTITY
}
