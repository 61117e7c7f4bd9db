/*
 * Reads and writes the auth_token table, which pairs an account_pk with a token string, for the
 * AuthTokenDao interface. Each method hands a Callable to CoroutinesRoom.execute, which runs it as
 * a suspending call and resumes the given Continuation with its result. Writes reuse two
 * statements built once in the constructor: an insertion adapter that replaces rows, and a shared
 * update that clears a token but keeps its row. The lookup takes a pooled query per call and maps
 * the first matching row back into a CachedToken.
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

import com.elnodor.db.cache.model.CachedToken;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AuthTokenDao_Impl implements AuthTokenDao {
  private final RoomDatabase db;

  // Built once against db; INSERT OR REPLACE overwrites an existing row when the new values clash
  // with a unique key, instead of failing the insert.
  private final EntityInsertionAdapter<CachedToken> insertionAdapterOfCachedToken;

  // Shared so repeated calls reuse one compiled statement; it must be acquired before binding and
  // released after use.
  private final SharedSQLiteStatement preparedStmtOfNullifyToken;

  public AuthTokenDao_Impl(RoomDatabase __db) {
    this.db = __db;
    this.insertionAdapterOfCachedToken = new EntityInsertionAdapter<CachedToken>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `auth_token` (`account_pk`,`token`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CachedToken value) {
        // Nullable fields are bound as SQL NULL rather than unboxed, so a CachedToken with no
        // token stores NULL in column 2.
        if (value.getAccount_pk() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindLong(1, value.getAccount_pk());
        }
        if (value.getToken() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getToken());
        }
      }
    };
    this.preparedStmtOfNullifyToken = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE auth_token SET token = null WHERE account_pk = ?";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final CachedToken cachedToken, final Continuation<? super Long> continuation) {
    // The true flag asks Room to run the Callable inside a transaction context.
    return CoroutinesRoom.execute(db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        db.beginTransaction();
        try {
          // Returns the SQLite row id of the inserted or replacing row.
          long _result = insertionAdapterOfCachedToken.insertAndReturnId(cachedToken);
          db.setTransactionSuccessful();
          return _result;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object nullifyToken(final long pk, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = preparedStmtOfNullifyToken.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, pk);
        db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
          // Released after endTransaction so a later call can acquire the same statement again.
          preparedStmtOfNullifyToken.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object searchTokenByPk(final long pk, final Continuation<? super CachedToken> continuation) {
    final String _sql = "SELECT * FROM auth_token WHERE account_pk = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The single placeholder matches the argument count 1 passed to acquire.
    _statement.bindLong(_argIndex, pk);
    // Lets cancelling the coroutine interrupt the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<CachedToken>() {
      @Override
      public CachedToken call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfAccountPk = CursorUtil.getColumnIndexOrThrow(_cursor, "account_pk");
          final int _cursorIndexOfToken = CursorUtil.getColumnIndexOrThrow(_cursor, "token");
          final CachedToken _result;
          // Only the first row is read; if no row has this account_pk the result is null.
          if(_cursor.moveToFirst()) {
            final Long _tmpAccount_pk;
            if (_cursor.isNull(_cursorIndexOfAccountPk)) {
              _tmpAccount_pk = null;
            } else {
              _tmpAccount_pk = _cursor.getLong(_cursorIndexOfAccountPk);
            }
            final String _tmpToken;
            if (_cursor.isNull(_cursorIndexOfToken)) {
              _tmpToken = null;
            } else {
              _tmpToken = _cursor.getString(_cursorIndexOfToken);
            }
            _result = new CachedToken(_tmpAccount_pk,_tmpToken);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Returns the query object to Room's pool, so it must not be used after this.
          _statement.release();
        }
      }
    }, continuation);
  }

  // Empty because neither column needs a type converter: account_pk maps to a long and token to a
  // string.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
