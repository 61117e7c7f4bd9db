/*
 * Room access to the blog_post table: insert with replace, paged substring search over title and
 * body in four sort orders, an update of title, body and image by pk, and a delete by pk. Every
 * search uses the same 1-based paging, so callers pass page 1 for the first page.
 */
package com.elnodor.db.cache.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.Companion.REPLACE
import androidx.room.Query
import com.elnodor.db.cache.model.CachedBlogPost

@Dao
interface BlogPostDao {

    /**
     * A post whose key already exists is replaced as a whole.
     */
    @Insert(onConflict = REPLACE)
    //returns the row id of the cached post
    suspend fun insert(blogPost:CachedBlogPost):Long
    /*
    SEARCH
     */
    @Query("""
        SELECT * FROM blog_post 
            WHERE title LIKE '%' || :query || '%' OR body LIKE '%' || :query || '%' 
            ORDER BY date_updated DESC LIMIT :pageSize OFFSET (:page -1) * :pageSize
    """)
    /**
     * Same query as searchBlogPostsOrderByDateDESC. An empty query makes the pattern '%%', which
     * matches every row whose title or body is not null.
     */
    suspend fun getAllBlogPosts(
        query: String,
        page: Int,
        pageSize: Int = 10
    ): List<CachedBlogPost>
    //if search include title or body
    /*
    ORDER BY
     */
    @Query("""
        SELECT * FROM blog_post WHERE title LIKE '%' || :query || '%' OR body LIKE '%' || :query || '%' 
            ORDER BY date_updated DESC LIMIT :pageSize OFFSET (:page -1) * :pageSize
    """)
    /**
     * The offset is (page - 1) * pageSize: page 1 with size 10 skips 0 rows, and page 3 skips 20
     * and returns rows 21 to 30. Page 0 gives a negative offset, which SQLite treats as 0.
     */
    suspend fun searchBlogPostsOrderByDateDESC(
        query: String,
        page: Int,
        pageSize: Int = 10
    ): List<CachedBlogPost>

    @Query("""
        SELECT * FROM blog_post WHERE title LIKE '%' || :query || '%' OR body LIKE '%' || :query || '%' 
            ORDER BY date_updated ASC LIMIT :pageSize OFFSET (:page -1) * :pageSize
    """)
    /**
     * Oldest date_updated comes first, with the same matching and paging as the descending query.
     */
    suspend fun searchBlogPostsOrderByDateASC(
        query: String,
        page: Int,
        pageSize: Int = 10
    ): List<CachedBlogPost>

    @Query("""
        SELECT * FROM blog_post WHERE title LIKE '%' || :query || '%' OR body LIKE '%' || :query || '%' 
            ORDER BY username DESC LIMIT :pageSize OFFSET (:page -1) * :pageSize
    """)
    /**
     * Sorts on username, so posts by the same author come back in no fixed order between pages.
     */
    suspend fun searchBlogPostsOrderByAuthorDESC(
        query: String,
        page: Int,
        pageSize: Int = 10
    ): List<CachedBlogPost>

    @Query("""
        SELECT * FROM blog_post WHERE title LIKE '%' || :query || '%' OR body LIKE '%' || :query || '%' 
            ORDER BY username ASC LIMIT :pageSize OFFSET (:page -1) * :pageSize
    """)
    suspend fun searchBlogPostsOrderByAuthorASC(
        query: String,
        page: Int,
        pageSize: Int = 10
    ): List<CachedBlogPost>

    /*
    UPDATE
     */
    @Query("""
        UPDATE blog_post SET title = :title, body = :body, image = :image
        WHERE pk = :pk 
    """)
    /**
     * All three columns are overwritten, and a pk with no row changes nothing.
     */
    suspend fun updateBlogPost(
        pk: Long,
        title: String,
        body: String,
        image:String
    )
    /*
    DELETE
     */
    @Query("""
        DELETE FROM blog_post WHERE pk = :pk
    """)
    /**
     * A missing pk deletes nothing and raises no error.
     */
    suspend fun deleteBlogPost(pk: Long)
}
