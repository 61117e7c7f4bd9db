/*
 * Closed set of dictionary request events, each keyed by a dictionary type.
 */
package com.elnodor.db.events

sealed class DictEventState {

    /**
     * 获取字典
     */
    data class GetDictListEvent(var dictType: String) : DictEventState()

}
