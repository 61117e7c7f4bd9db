/*
 * The only config request, which is keyed by a mutable configKey.
 */
package com.elnodor.db.events

sealed class ConfigEventState{

    data class GetConfigListEvent(
            var configKey:String
            ) : ConfigEventState()
}
