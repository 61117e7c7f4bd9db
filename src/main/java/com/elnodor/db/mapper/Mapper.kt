/*
 * Two-way conversion contract between a domain Model and its Entity view.
 */
package com.elnodor.db.mapper

interface Mapper<Entity, Model> {

    fun mapToView(type: Model): Entity
    fun mapFromView(type: Entity): Model
}
