/*
 * Wraps config list fields in a nullable property that defaults to a new instance.
 */
package com.elnodor.db.domain.viewstate

data class ConfigViewState(
    var getConfigListFields: GetConfigListFields? = GetConfigListFields(),
)
