/*
 * Builds and opens the SQLite database behind AppDatabase and hands out its three DAOs.
 * createOpenHelper wires a RoomOpenHelper delegate that creates, drops, opens and validates the
 * blog_post, user and auth_token tables at schema version 1. On a first open the helper runs
 * createAllTables and then onCreate; every open ends in onOpen. The invalidation tracker watches
 * the same three tables so observers learn of writes. Each DAO is built on its first request and
 * shared after that.
 */
package com.elnodor.db.cache.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The database Room.databaseBuilder finds for AppDatabase, in the form Room generates: tables
 * blog_post, user and auth_token, version 1.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // volatile so a DAO written inside the synchronized block is seen by threads that read it on the
  // unlocked fast path.
  private volatile BlogPostDao _blogPostDao;

  private volatile AccountDao _accountDao;

  private volatile AuthTokenDao _authTokenDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The delegate's 1 is the schema version the open helper compares with the file's version to
    // decide whether to migrate.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // IF NOT EXISTS leaves tables that are already there untouched. Columns and primary keys
        // here must match what onValidateSchema expects, or validation after creation fails.
        db.execSQL("CREATE TABLE IF NOT EXISTS `blog_post` (`pk` INTEGER, `title` TEXT, `body` TEXT, `image` TEXT, `username` TEXT, `date_updated` INTEGER, `slug` TEXT, PRIMARY KEY(`pk`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `user` (`pk` INTEGER, `email` TEXT, `name` TEXT, `nickName` TEXT, `countryCode` TEXT, `phoneNumber` TEXT, `headPicUrl` TEXT, `deleteTime` TEXT, `dealerId` INTEGER, `workerDealerId` INTEGER, `workerId` INTEGER, PRIMARY KEY(`pk`))");
        // auth_token is keyed by account_pk alone, so each account holds at most one token row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `auth_token` (`account_pk` INTEGER, `token` TEXT, PRIMARY KEY(`account_pk`))");
        // room_master_table holds the schema's identity hash, which the open helper reads back on
        // open to detect a schema that changed without a version bump.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '8b1ac6e8dadb4b08f156830bc5124a22')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Runs on a destructive migration: the three tables are dropped, room_master_table stays,
        // and each registered callback receives onDestructiveMigration.
        db.execSQL("DROP TABLE IF EXISTS `blog_post`");
        db.execSQL("DROP TABLE IF EXISTS `user`");
        db.execSQL("DROP TABLE IF EXISTS `auth_token`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        // mCallbacks is null when the builder registered none, hence the check.
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        // Runs only when the file is new, after createAllTables, and passes the event on to each
        // callback.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase and the invalidation tracker are set before the callbacks run, so a callback's
        // queries find an open database with tracking in place.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Drops the triggers Room adds for FTS tables before migrating; none of these three tables
        // is FTS.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Each expected column carries its SQL type, a not-null flag, its position in the primary
        // key (1 for pk, 0 otherwise) and no default; all columns here are nullable.
        final HashMap<String, TableInfo.Column> _columnsBlogPost = new HashMap<String, TableInfo.Column>(7);
        _columnsBlogPost.put("pk", new TableInfo.Column("pk", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlogPost.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlogPost.put("body", new TableInfo.Column("body", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlogPost.put("image", new TableInfo.Column("image", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlogPost.put("username", new TableInfo.Column("username", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlogPost.put("date_updated", new TableInfo.Column("date_updated", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBlogPost.put("slug", new TableInfo.Column("slug", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoBlogPost = new TableInfo("blog_post", _columnsBlogPost, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        // Reads the table's actual shape from the open file; a table that is missing entirely also
        // fails to equal the expectation.
        final TableInfo _existingBlogPost = TableInfo.read(db, "blog_post");
        if (!_infoBlogPost.equals(_existingBlogPost)) {
          // The first mismatch returns at once with the table name, its entity class and both
          // shapes; tables after it are not checked.
          return new RoomOpenHelper.ValidationResult(false, "blog_post(com.elnodor.db.cache.model.CachedBlogPost).\n"
                  + " Expected:\n" + _infoBlogPost + "\n"
                  + " Found:\n" + _existingBlogPost);
        }
        final HashMap<String, TableInfo.Column> _columnsUser = new HashMap<String, TableInfo.Column>(11);
        _columnsUser.put("pk", new TableInfo.Column("pk", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("nickName", new TableInfo.Column("nickName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("countryCode", new TableInfo.Column("countryCode", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("phoneNumber", new TableInfo.Column("phoneNumber", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("headPicUrl", new TableInfo.Column("headPicUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("deleteTime", new TableInfo.Column("deleteTime", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("dealerId", new TableInfo.Column("dealerId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("workerDealerId", new TableInfo.Column("workerDealerId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsUser.put("workerId", new TableInfo.Column("workerId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoUser = new TableInfo("user", _columnsUser, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingUser = TableInfo.read(db, "user");
        if (!_infoUser.equals(_existingUser)) {
          return new RoomOpenHelper.ValidationResult(false, "user(com.elnodor.db.cache.model.CachedUser).\n"
                  + " Expected:\n" + _infoUser + "\n"
                  + " Found:\n" + _existingUser);
        }
        final HashMap<String, TableInfo.Column> _columnsAuthToken = new HashMap<String, TableInfo.Column>(2);
        _columnsAuthToken.put("account_pk", new TableInfo.Column("account_pk", "INTEGER", false, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAuthToken.put("token", new TableInfo.Column("token", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final TableInfo _infoAuthToken = new TableInfo("auth_token", _columnsAuthToken, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
        final TableInfo _existingAuthToken = TableInfo.read(db, "auth_token");
        if (!_infoAuthToken.equals(_existingAuthToken)) {
          return new RoomOpenHelper.ValidationResult(false, "auth_token(com.elnodor.db.cache.model.CachedToken).\n"
                  + " Expected:\n" + _infoAuthToken + "\n"
                  + " Found:\n" + _existingAuthToken);
        }
        // Reached only when all three tables matched.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "8b1ac6e8dadb4b08f156830bc5124a22", "8b1ac6e8dadb4b08f156830bc5124a22");
    // The configuration takes the database name and this callback; the factory from the Room
    // configuration builds the actual SQLite helper from it.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow tables and no views; writes to these three tables are what invalidate
    // observers.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "blog_post", "user", "auth_token");
  }

  @Override
  public void clearAllTables() {
    // Fails on the main thread unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three DELETEs share one transaction, so rows go from every table or from none; the
      // schema and room_master_table stay.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `blog_post`");
      _db.execSQL("DELETE FROM `user`");
      _db.execSQL("DELETE FROM `auth_token`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction, a full WAL checkpoint moves the changes into the main file. VACUUM,
      // which SQLite refuses inside a transaction, runs only when no outer transaction is open.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO interface to the converter list its implementation reports.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(BlogPostDao.class, BlogPostDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AccountDao.class, AccountDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(AuthTokenDao.class, AuthTokenDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migrations are declared, so both the spec set and the migration list are empty.
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public BlogPostDao getBlogPostDao() {
    // Double-checked locking: the unlocked read serves every call after the first, and the
    // synchronized recheck stops two racing threads from each building a DAO.
    if (_blogPostDao != null) {
      return _blogPostDao;
    } else {
      synchronized(this) {
        if(_blogPostDao == null) {
          _blogPostDao = new BlogPostDao_Impl(this);
        }
        return _blogPostDao;
      }
    }
  }

  @Override
  public AccountDao getAccountDao() {
    // Same pattern, so all callers share one AccountDao_Impl per database.
    if (_accountDao != null) {
      return _accountDao;
    } else {
      synchronized(this) {
        if(_accountDao == null) {
          _accountDao = new AccountDao_Impl(this);
        }
        return _accountDao;
      }
    }
  }

  @Override
  public AuthTokenDao getAuthTokenDao() {
    if (_authTokenDao != null) {
      return _authTokenDao;
    } else {
      synchronized(this) {
        if(_authTokenDao == null) {
          _authTokenDao = new AuthTokenDao_Impl(this);
        }
        return _authTokenDao;
      }
    }
  }
}
