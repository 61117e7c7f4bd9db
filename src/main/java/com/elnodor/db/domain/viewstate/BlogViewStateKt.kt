/*
 * Defines a constant string key naming where blog view state is stored.
 */
package com.elnodor.db.domain.viewstate

const val BLOG_VIEW_STATE_BUNDLE_KEY = "BLOG_VIEW_STATE_BUNDLE_KEY"
