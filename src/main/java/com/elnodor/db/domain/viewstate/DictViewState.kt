package com.elnodor.db.domain.viewstate

/**
 * 说明：数据字典查询
 */
data class DictViewState(
    var getDictListFields: GetDictListFields? = GetDictListFields()
)
