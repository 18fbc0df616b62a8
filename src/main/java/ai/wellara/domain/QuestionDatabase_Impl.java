/*
 * Opens and describes the question database for Room. createOpenHelper supplies the table script
 * and the callbacks Room runs on create, open and migration. createInvalidationTracker names the
 * one table whose changes observers hear about, clearAllTables empties it, and questionDao hands
 * out one shared DAO. Room calls the two create methods while it builds the database, and the
 * helper's onOpen then stores the open database and sets up the tracker on it.
 */
package ai.wellara.domain;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.Set;

/**
 * Room's implementation of QuestionDatabase, in the form Room generates: version 1 holds the single
 * Question table, and its DAO is created once, on first use.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class QuestionDatabase_Impl extends QuestionDatabase {
  // Volatile, so a DAO published inside questionDao's lock is fully seen by threads taking the
  // unlocked first check.
  private volatile QuestionDao _questionDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The version 1 here, together with the identity hash passed twice below, is what Room
    // compares with the stored version and master table on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // uid is the primary key, and created is the only column that may be null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `Question` (`uid` INTEGER NOT NULL, `created` INTEGER, `question` TEXT NOT NULL, `answer` TEXT NOT NULL, `explanation` TEXT NOT NULL, `subject` TEXT NOT NULL, `link` TEXT NOT NULL, PRIMARY KEY(`uid`))");
        db.execSQL(RoomMasterTable.CREATE_QUERY);
        // Recording the identity hash in the master table lets later opens tell whether the stored
        // schema is this one.
        db.execSQL(RoomMasterTable.createInsertQuery("95f662366a93b27c7ecca77b633cdc52"));
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `Question`");
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Stores the open database for the base class, then sets up change tracking on it.
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "95f662366a93b27c7ecca77b633cdc52", "95f662366a93b27c7ecca77b633cdc52");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // With no shadow tables and no views, the tracker watches Question alone.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Question");
  }

  @Override
  public void clearAllTables() {
    // Room refuses the main thread here, unless the builder allowed main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    // The delete runs in one transaction: if execSQL throws, setTransactionSuccessful is never
    // reached, and endTransaction in finally rolls it back.
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `Question`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public QuestionDao questionDao() {
    // Double-checked creation: once the DAO exists, the first read skips the lock, and the second
    // read, under the lock, stops two threads from each building one.
    if (_questionDao != null) {
      return _questionDao;
    } else {
      synchronized(this) {
        if(_questionDao == null) {
          _questionDao = new QuestionDao_Impl(this);
        }
        return _questionDao;
      }
    }
  }
}
