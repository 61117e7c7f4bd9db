/*
 * Passes blog filter and order settings through to the blog repository for saving and reading
 * back.
 */
package com.elnodor.db.domain.usecase.blogs

import com.elnodor.db.domain.repository.BlogRepository

class FiltrationUseCase(private val repository: BlogRepository) {

    fun saveFilterOptions(filter: String, order: String) =
        repository.saveFilterOptions(filter, order)

    /**
     * Read afresh from the repository on each access.
     */
    val filter get() = repository.getFilter()

    val order get() = repository.getOrder()

}
