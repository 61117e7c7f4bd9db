/*
 * Carries one paged result of worker records with page and total counts.
 */
package com.elnodor.db.data.entity

/**
 * Unlike pages, total and rows default to null when omitted.
 */
data class WorkerListEntity(var pages: Int? = 0,//页数
                            var total: Int? = null,//总数
                            var rows: MutableList<WorkerInfoEntity>? = null) : BaseEntity()
