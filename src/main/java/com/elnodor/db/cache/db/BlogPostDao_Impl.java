/*
 * Stores and pages through blog posts in the blog_post table via suspend calls. Writes run as
 * single transactions on Room's transaction executor, and update and delete each reuse one
 * compiled statement. Every search variant builds the same text query with a different fixed ORDER
 * BY and hands it to search. search binds the search text and paging values, runs the query
 * cancellably and maps each row to a CachedBlogPost.
 */
package com.elnodor.db.cache.db;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.elnodor.db.cache.model.CachedBlogPost;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the blog_post table, in the form Room generates.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BlogPostDao_Impl implements BlogPostDao {
  // Only the fixed ORDER BY fragments passed by the methods below are spliced into the SQL. The
  // five placeholders are the title text, the body text, LIMIT, the page number and the page size.
  private static String searchSql(String orderBy) {
    // Pages start at 1: page 3 with page size 10 gives LIMIT 10 OFFSET (3 - 1) * 10 = 20, so rows
    // 21 to 30, and page 1 starts at offset 0. The '%' || ? || '%' pattern finds the text anywhere
    // in title or body, and SQLite's LIKE ignores ASCII case. An empty query matches every row
    // with a non-null title or body; a null query makes both tests NULL, so no row matches.
    return "\n"
        + "        SELECT * FROM blog_post WHERE title LIKE '%' || ? || '%' OR body LIKE '%' || ? || '%' \n"
        + "            ORDER BY " + orderBy + " LIMIT ? OFFSET (? -1) * ?\n"
        + "    ";
  }

  private final RoomDatabase db;

  private final EntityInsertionAdapter<CachedBlogPost> insertionAdapterOfCachedBlogPost;

  private final SharedSQLiteStatement preparedStmtOfUpdateBlogPost;

  private final SharedSQLiteStatement preparedStmtOfDeleteBlogPost;

  public BlogPostDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapterOfCachedBlogPost = new EntityInsertionAdapter<CachedBlogPost>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: a post whose pk already exists overwrites that row, and insert returns the
        // written row's rowid.
        return "INSERT OR REPLACE INTO `blog_post` (`pk`,`title`,`body`,`image`,`username`,`date_updated`,`slug`) VALUES (?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CachedBlogPost value) {
        // Positions 1 to 7 follow the column list; nullable fields bind as SQL NULL.
        bindLong(stmt, 1, value.getPk());
        bindString(stmt, 2, value.getTitle());
        bindString(stmt, 3, value.getBody());
        bindString(stmt, 4, value.getImage());
        bindString(stmt, 5, value.getUsername());
        bindLong(stmt, 6, value.getDate_updated());
        bindString(stmt, 7, value.getSlug());
      }
    };
    this.preparedStmtOfUpdateBlogPost = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only title, body and image change; username, date_updated and slug keep their stored
        // values.
        return "\n        UPDATE blog_post SET title = ?, body = ?, image = ?\n        WHERE pk = ? \n    ";
      }
    };
    this.preparedStmtOfDeleteBlogPost = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "\n        DELETE FROM blog_post WHERE pk = ?\n    ";
      }
    };
  }

  @Override
  public Object insert(final CachedBlogPost blogPost, final Continuation<? super Long> continuation) {
    // The true flag sends the work to Room's transaction executor. If the insert throws, the
    // transaction ends without being marked successful and rolls back.
    return CoroutinesRoom.execute(db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        db.beginTransaction();
        try {
          long _result = insertionAdapterOfCachedBlogPost.insertAndReturnId(blogPost);
          db.setTransactionSuccessful();
          return _result;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAllBlogPosts(final String query, final int page, final int pageSize,
      final Continuation<? super List<CachedBlogPost>> continuation) {
    // Uses the same query and order as searchBlogPostsOrderByDateDESC, so both return the same
    // rows for the same arguments.
    return search(searchSql("date_updated DESC"), query, page, pageSize, continuation);
  }

  @Override
  public Object searchBlogPostsOrderByDateDESC(final String query, final int page,
      final int pageSize, final Continuation<? super List<CachedBlogPost>> continuation) {
    return search(searchSql("date_updated DESC"), query, page, pageSize, continuation);
  }

  @Override
  public Object searchBlogPostsOrderByDateASC(final String query, final int page,
      final int pageSize, final Continuation<? super List<CachedBlogPost>> continuation) {
    return search(searchSql("date_updated ASC"), query, page, pageSize, continuation);
  }

  @Override
  public Object searchBlogPostsOrderByAuthorDESC(final String query, final int page,
      final int pageSize, final Continuation<? super List<CachedBlogPost>> continuation) {
    return search(searchSql("username DESC"), query, page, pageSize, continuation);
  }

  @Override
  public Object searchBlogPostsOrderByAuthorASC(final String query, final int page,
      final int pageSize, final Continuation<? super List<CachedBlogPost>> continuation) {
    return search(searchSql("username ASC"), query, page, pageSize, continuation);
  }

  @Override
  public Object updateBlogPost(final long pk, final String title, final String body,
      final String image, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Bind order matches the placeholders: 1 to 3 for the new values and 4 for the WHERE pk.
        // An unknown pk updates nothing.
        final SupportSQLiteStatement _stmt = preparedStmtOfUpdateBlogPost.acquire();
        bindString(_stmt, 1, title);
        bindString(_stmt, 2, body);
        bindString(_stmt, 3, image);
        _stmt.bindLong(4, pk);
        db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          // Released after the transaction ends, even on failure, so the shared statement can be
          // acquired again.
          preparedStmtOfUpdateBlogPost.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteBlogPost(final long pk, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = preparedStmtOfDeleteBlogPost.acquire();
        // Deleting a pk that has no row is not an error; nothing changes.
        _stmt.bindLong(1, pk);
        db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          preparedStmtOfDeleteBlogPost.release(_stmt);
        }
      }
    }, continuation);
  }

  private Object search(final String _sql, final String query, final int page, final int pageSize,
      final Continuation<? super List<CachedBlogPost>> continuation) {
    // Pooled query sized for five arguments. It is bound here, before execution, and released back
    // to the pool in the finally block once the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    // The search text fills both LIKE placeholders: 1 for title and 2 for body.
    bindString(_statement, 1, query);
    bindString(_statement, 2, query);
    // pageSize appears twice, as LIMIT at 3 and as the OFFSET multiplier at 5, with page at 4
    // between them.
    _statement.bindLong(3, pageSize);
    _statement.bindLong(4, page);
    _statement.bindLong(5, pageSize);
    // Cancelling the calling coroutine cancels the running query; false means the read opens no
    // transaction.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<CachedBlogPost>>() {
      @Override
      public List<CachedBlogPost> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Column indexes are looked up once, before the loop; a missing column throws here.
          final int _cursorIndexOfPk = CursorUtil.getColumnIndexOrThrow(_cursor, "pk");
          final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
          final int _cursorIndexOfBody = CursorUtil.getColumnIndexOrThrow(_cursor, "body");
          final int _cursorIndexOfImage = CursorUtil.getColumnIndexOrThrow(_cursor, "image");
          final int _cursorIndexOfUsername = CursorUtil.getColumnIndexOrThrow(_cursor, "username");
          final int _cursorIndexOfDateUpdated = CursorUtil.getColumnIndexOrThrow(_cursor, "date_updated");
          final int _cursorIndexOfSlug = CursorUtil.getColumnIndexOrThrow(_cursor, "slug");
          // Sized to the row count; no matching rows gives an empty list, never null.
          final List<CachedBlogPost> _result = new ArrayList<CachedBlogPost>(_cursor.getCount());
          // Each NULL column becomes a null field rather than 0 or an empty value.
          while (_cursor.moveToNext()) {
            _result.add(new CachedBlogPost(
                _cursor.isNull(_cursorIndexOfPk) ? null : _cursor.getLong(_cursorIndexOfPk),
                _cursor.isNull(_cursorIndexOfTitle) ? null : _cursor.getString(_cursorIndexOfTitle),
                _cursor.isNull(_cursorIndexOfBody) ? null : _cursor.getString(_cursorIndexOfBody),
                _cursor.isNull(_cursorIndexOfImage) ? null : _cursor.getString(_cursorIndexOfImage),
                _cursor.isNull(_cursorIndexOfUsername) ? null : _cursor.getString(_cursorIndexOfUsername),
                _cursor.isNull(_cursorIndexOfDateUpdated) ? null : _cursor.getLong(_cursorIndexOfDateUpdated),
                _cursor.isNull(_cursorIndexOfSlug) ? null : _cursor.getString(_cursorIndexOfSlug)));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  private static void bindString(androidx.sqlite.db.SupportSQLiteProgram stmt, int index, String value) {
    // A null value binds as SQL NULL, which is how a null query ends up matching no rows.
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  private static void bindLong(androidx.sqlite.db.SupportSQLiteProgram stmt, int index, Long value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindLong(index, value);
    }
  }

  // No type converters are needed; AppDatabase_Impl registers this empty list for BlogPostDao.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
