/*
 * Builds the SQLite open helper for a version-1 database holding one ChatMessage table, using
 * Room's open callback to create that table and Room's master-table row on first open, drop it if
 * Room falls back to a destructive migration, and start the invalidation tracker on every open.
 * The tracker watches ChatMessage, so observers of that table hear of writes. clearAllTables
 * empties the table in one transaction off the main thread. chatMessageDao hands every caller the
 * same DAO.
 */
package ai.wellara.services.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;
import ai.wellara.domain.ChatMessageDao;
import ai.wellara.domain.ChatMessageDao_Impl;

import java.util.HashMap;
import java.util.Set;

/**
 * Room's implementation of ChatDatabase, in the form Room generates: version 1 holds the single
 * ChatMessage table, and its DAO is created once, on first use.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatDatabase_Impl extends ChatDatabase {
  // Volatile, so a thread reading it on the unlocked fast path in chatMessageDao sees a fully
  // built DAO.
  private volatile ChatMessageDao _chatMessageDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // uid is filled by SQLite when inserted as 0. created is the only nullable column; the
        // other four columns reject null.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ChatMessage` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `created` INTEGER, `example` INTEGER NOT NULL, `failed` INTEGER NOT NULL, `message` TEXT NOT NULL, `source` TEXT NOT NULL)");
        db.execSQL(RoomMasterTable.CREATE_QUERY);
        // Stores the identity hash that is also passed twice below; on a later open RoomOpenHelper
        // compares the stored hash with it to detect a changed schema.
        db.execSQL(RoomMasterTable.createInsertQuery("70b8c2291abf1a93913feec653ac6246"));
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `ChatMessage`");
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The connection must be stored before the tracker is set up, because the tracker runs its
        // queries through this database.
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
    }, "70b8c2291abf1a93913feec653ac6246", "70b8c2291abf1a93913feec653ac6246");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The empty maps mean ChatMessage has no shadow tables and no views depend on it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ChatMessage");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless the configuration allows main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ChatMessage`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even if the DELETE throws, and then it rolls the deletion back, since
      // setTransactionSuccessful was never reached.
      super.endTransaction();
    }
  }

  @Override
  public ChatMessageDao chatMessageDao() {
    if (_chatMessageDao != null) {
      return _chatMessageDao;
    } else {
      // The second null check inside the lock stops two threads that both saw null from each
      // building a DAO.
      synchronized(this) {
        if(_chatMessageDao == null) {
          _chatMessageDao = new ChatMessageDao_Impl(this);
        }
        return _chatMessageDao;
      }
    }
  }
}
