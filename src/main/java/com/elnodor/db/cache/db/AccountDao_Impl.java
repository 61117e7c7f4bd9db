/*
 * Reads and writes rows of the user table as CachedUser through suspend calls. Each public method
 * wraps its SQL in a Callable that CoroutinesRoom.execute runs on Room's executors; writes run
 * inside a transaction, and reads carry a cancellation signal. The insert and the update each keep
 * one compiled statement for the life of the DAO, acquiring it per call and releasing it
 * afterwards. Both lookups share searchOne, which maps the first matching row to a CachedUser or
 * returns null, and the static bind and get helpers carry SQL NULL to and from Java null.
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

import com.elnodor.db.cache.model.CachedUser;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the user table, in the form Room generates.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AccountDao_Impl implements AccountDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<CachedUser> insertionAdapterOfCachedUser;

  private final SharedSQLiteStatement preparedStmtOfUpdateAccountProperties;

  public AccountDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapterOfCachedUser = new EntityInsertionAdapter<CachedUser>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE: when pk matches an existing row, that row is replaced by the new values.
        return "INSERT OR REPLACE INTO `user` (`pk`,`email`,`name`,`nickName`,`countryCode`,`phoneNumber`,`headPicUrl`,`deleteTime`,`dealerId`,`workerDealerId`,`workerId`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CachedUser value) {
        // Bind positions 1 to 11 follow the column list above. A null pk is bound as NULL, and
        // because pk is the table's integer primary key, SQLite then assigns a new rowid.
        bindLong(stmt, 1, value.getPk());
        bindString(stmt, 2, value.getEmail());
        bindString(stmt, 3, value.getName());
        bindString(stmt, 4, value.getNickName());
        bindString(stmt, 5, value.getCountryCode());
        bindString(stmt, 6, value.getPhoneNumber());
        bindString(stmt, 7, value.getHeadPicUrl());
        bindString(stmt, 8, value.getDeleteTime());
        bindLong(stmt, 9, value.getDealerId());
        bindLong(stmt, 10, value.getWorkerDealerId());
        bindLong(stmt, 11, value.getWorkerId());
      }
    };
    this.preparedStmtOfUpdateAccountProperties = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 10 are the SET columns in order and 11 is the WHERE pk, which is why
        // pk is bound last. A pk with no row changes nothing and raises no error.
        final String _query = "\n"
                + "        UPDATE user SET email = ?, name = ?, nickName = ?, countryCode = ?,\n"
                + "            phoneNumber = ?, headPicUrl = ?, deleteTime = ?,\n"
                + "            dealerId = ?, workerDealerId = ?, workerId = ?\n"
                + "        WHERE pk = ?\n"
                + "    ";
        return _query;
      }
    };
  }

  @Override
  public Object updateAccountProperties(final long pk, final String email, final String name,
      final String nickName, final String countryCode, final String phoneNumber,
      final String headPicUrl, final String deleteTime, final Long dealerId,
      final Long workerDealerId, final Long workerId,
      final Continuation<? super Unit> continuation) {
    // The true flag runs the Callable on Room's transaction executor; the caller suspends until it
    // returns.
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Shared statement: acquired per call and released in the finally block after the
        // transaction ends, so a failed update still hands it back for reuse.
        final SupportSQLiteStatement _stmt = preparedStmtOfUpdateAccountProperties.acquire();
        bindString(_stmt, 1, email);
        bindString(_stmt, 2, name);
        bindString(_stmt, 3, nickName);
        bindString(_stmt, 4, countryCode);
        bindString(_stmt, 5, phoneNumber);
        bindString(_stmt, 6, headPicUrl);
        bindString(_stmt, 7, deleteTime);
        bindLong(_stmt, 8, dealerId);
        bindLong(_stmt, 9, workerDealerId);
        bindLong(_stmt, 10, workerId);
        _stmt.bindLong(11, pk);
        db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          preparedStmtOfUpdateAccountProperties.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object insertOrIgnore(final CachedUser user, final Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        db.beginTransaction();
        try {
          // Returns the rowid SQLite reports for the written row. If the insert throws,
          // setTransactionSuccessful is skipped and endTransaction rolls back.
          long _result = insertionAdapterOfCachedUser.insertAndReturnId(user);
          db.setTransactionSuccessful();
          return _result;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object searchByPk(final long pk, final Continuation<? super CachedUser> continuation) {
    final String _sql = "\n        SELECT * FROM user\n        WHERE pk = ?\n    ";
    // Pooled query with one argument; searchOne releases it back to the pool once the cursor is
    // closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, pk);
    return searchOne(_statement, continuation);
  }

  @Override
  public Object searchByEmail(final String email, final Continuation<? super CachedUser> continuation) {
    final String _sql = "\n        SELECT * FROM user\n        WHERE email = ?\n    ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // email has no unique constraint, so with several matches searchOne returns only the first. A
    // null email binds NULL, and = never matches NULL, giving a null result.
    bindString(_statement, 1, email);
    return searchOne(_statement, continuation);
  }

  private Object searchOne(final RoomSQLiteQuery _statement,
      final Continuation<? super CachedUser> continuation) {
    // Cancelling the calling coroutine also cancels the running query; false means no transaction
    // is opened for this read.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<CachedUser>() {
      @Override
      public CachedUser call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final CachedUser _result;
          // Only the first row is read, and an empty result yields null. Each column index is
          // looked up by name, and a missing column throws.
          if (_cursor.moveToFirst()) {
            _result = new CachedUser(
                getLong(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "pk")),
                getString(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "email")),
                getString(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "name")),
                getString(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "nickName")),
                getString(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "countryCode")),
                getString(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "phoneNumber")),
                getString(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "headPicUrl")),
                getString(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "deleteTime")),
                getLong(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "dealerId")),
                getLong(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "workerDealerId")),
                getLong(_cursor, CursorUtil.getColumnIndexOrThrow(_cursor, "workerId")));
          } else {
            _result = null;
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
    // A null value becomes SQL NULL instead of being passed to bindString.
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

  private static String getString(Cursor cursor, int index) {
    return cursor.isNull(index) ? null : cursor.getString(index);
  }

  private static Long getLong(Cursor cursor, int index) {
    // isNull is checked first so a NULL column becomes Java null; getLong alone would return 0 for
    // it.
    return cursor.isNull(index) ? null : cursor.getLong(index);
  }

  // No type converters are needed; AppDatabase_Impl collects this list for each DAO.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
