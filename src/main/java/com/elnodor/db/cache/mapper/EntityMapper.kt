/*
 * Two-way conversion contract between a cached model type and a data entity type.
 */
package com.elnodor.db.cache.mapper

interface EntityMapper<CACHED, ENTITY> {
    fun mapFromCached(type: CACHED): ENTITY
    fun mapToCached(type: ENTITY): CACHED
}
