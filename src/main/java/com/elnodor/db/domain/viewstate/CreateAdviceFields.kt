/*
 * Holds one required, mutable AdviceInfo, which has no default and must be passed in.
 */
package com.elnodor.db.domain.viewstate

import com.elnodor.db.domain.model.AdviceInfo

data class CreateAdviceFields (
    var advice: AdviceInfo
)
