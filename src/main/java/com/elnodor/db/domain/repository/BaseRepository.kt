package com.elnodor.db.domain.repository

/**
 * A library level marker interface.
 * All repositories should implement this.
 */
interface BaseRepository
