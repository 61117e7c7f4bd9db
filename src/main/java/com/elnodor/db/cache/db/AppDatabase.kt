/*
 * Room database over the blog post, user and token entities, handing out one DAO per table so that
 * callers reach the tables only through those interfaces.
 */
package com.elnodor.db.cache.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.elnodor.db.cache.model.CachedBlogPost
import com.elnodor.db.cache.model.CachedToken
import com.elnodor.db.cache.model.CachedUser

@Database(
    entities = [CachedBlogPost::class, CachedUser::class, CachedToken::class],
    version = 1,
    exportSchema = true
)
abstract class AppDatabase: RoomDatabase() {

    abstract fun getBlogPostDao(): BlogPostDao
    abstract fun getAccountDao(): AccountDao
    abstract fun getAuthTokenDao(): AuthTokenDao
    companion object{
        const val DATABASE_NAME = "app_db"
    }
}
