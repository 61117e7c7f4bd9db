package com.elnodor.db.domain.viewstate

/**
 * Create fields start null, while details and list start as empty holders.
 */
data class HomeViewState(
    // create home
    var createHomeFields: CreateHomeFields? = null,
    // details of home
    var getHomeDetailsFields: GetHomeDetailsFields? = GetHomeDetailsFields(),

    // homes
    var getHomeListFields: GetHomeListFields? = GetHomeListFields()
)
