/*
 * Advice requests: an initial case with no data, and a creation case that carries mutable,
 * nullable text.
 */
package com.elnodor.db.events

sealed class AdviceEventState {
    object InitAdviceEvent : AdviceEventState()

    data class CreateAdviceEvent(var advice: String?) : AdviceEventState()
}
