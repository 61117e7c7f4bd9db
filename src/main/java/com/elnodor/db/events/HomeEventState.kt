/*
 * Defines the closed set of home events: an init marker, then create, update, delete and join
 * cases whose data-class fields are mutable. Because the class is sealed, a `when` over these
 * cases can be exhaustive.
 */
package com.elnodor.db.events

sealed class HomeEventState{
    object InitHomeEvent : HomeEventState()
    data class CreateHomeEvent(
        var tyHomeId:Long ?= null,
        var name: String? = null,
        var geoName:String ?= null,
        var longitude:Double ?= null,
        var latitude:Double ?= null
    ):HomeEventState()
    data class UpdateHomeEvent(
        var tyHomeId:Long ?= null,
        var name: String ?= null
    ):HomeEventState()
    /**
     * Only this case requires a non-null id with no default; the other cases' fields may be null.
     */
    data class DeleteHomeEvent(
        var tyHomeId:Long
    ):HomeEventState()
    data class JionHomeEvent(
        var tyHomeId:Long ?= null,
        var name: String? = null,
        var geoName:String ?= null,
        var longitude:Double ?= null,
        var latitude:Double ?= null
    ):HomeEventState()
}
