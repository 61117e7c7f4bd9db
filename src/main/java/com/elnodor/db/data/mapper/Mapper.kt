/*
 * Two-way conversion contract between a data entity and a domain model.
 */
package com.elnodor.db.data.mapper

interface Mapper<Entity, Model> {
    fun mapFromEntity(type: Entity): Model
    fun mapToEntity(type: Model): Entity
}
