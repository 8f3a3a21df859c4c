/*
 * Implements LingoDatabase for Room at schema version 2, with the single table PageDbItem.
 * createOpenHelper supplies callbacks that create, drop, open and validate the schema when SQLite
 * opens the file. With the destructive fallback set in DbController, a version change that has no
 * migration drops the table and recreates it. createInvalidationTracker watches that table for
 * changes, clearAllTables empties it, and pageDbDao hands out one lazily created DAO per database
 * instance. DbController closes and nulls the database after each use, so a createDb after a
 * closeDb builds a new instance and, with it, a new DAO.
 */
package tw.com.gallerix.gamelingo.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import tw.com.gallerix.gamelingo.item.db.PageDbDao;
import tw.com.gallerix.gamelingo.item.db.PageDbDao_Impl;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LingoDatabase_Impl extends LingoDatabase {
  // Volatile so that the double-checked lazy creation in pageDbDao publishes a fully built DAO to
  // other threads.
  private volatile PageDbDao _pageDbDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // 2 is the schema version. The two strings after the delegate are the schema identity hashes,
    // and createAllTables also stores the first one.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // uid is the only primary key and SQLite assigns its value. Boolean and int fields are
        // stored as NOT NULL INTEGER, while the text columns may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `PageDbItem` (`packageName` TEXT, `pageItemUid` TEXT, `screenshotUid` TEXT, `srcLangId` TEXT, `srcText` TEXT, `addTimestampOnDevice` INTEGER NOT NULL, `uid` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `isUploaded` INTEGER NOT NULL, `isForRecent` INTEGER NOT NULL, `isForFavorite` INTEGER NOT NULL, `height` INTEGER NOT NULL, `width` INTEGER NOT NULL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed row 42 holds the schema hash. OR REPLACE keeps it a single row if this
        // statement runs again.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1912636a14181a89c2a4655dbf6aebbb')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Only the entity table is dropped; room_master_table stays.
        _db.execSQL("DROP TABLE IF EXISTS `PageDbItem`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // Callbacks registered on the builder run here. The loop is skipped when no callback list
        // was set.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        mDatabase = _db;
        // The database reference and invalidation tracking are set up before user callbacks run,
        // so those callbacks see a ready database.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Builds the expected shape of the table. Each Column gives the name, the type, NOT NULL,
        // and the primary-key position, where uid is 1 and 0 means not part of the key. This shape
        // is compared with the table read from the file. For example, a migration that leaves
        // width nullable makes them differ, and opening then fails with both shapes in the
        // message.
        final HashMap<String, TableInfo.Column> _columnsPageDbItem = new HashMap<String, TableInfo.Column>(12);
        _columnsPageDbItem.put("packageName", new TableInfo.Column("packageName", "TEXT", false, 0));
        _columnsPageDbItem.put("pageItemUid", new TableInfo.Column("pageItemUid", "TEXT", false, 0));
        _columnsPageDbItem.put("screenshotUid", new TableInfo.Column("screenshotUid", "TEXT", false, 0));
        _columnsPageDbItem.put("srcLangId", new TableInfo.Column("srcLangId", "TEXT", false, 0));
        _columnsPageDbItem.put("srcText", new TableInfo.Column("srcText", "TEXT", false, 0));
        _columnsPageDbItem.put("addTimestampOnDevice", new TableInfo.Column("addTimestampOnDevice", "INTEGER", true, 0));
        _columnsPageDbItem.put("uid", new TableInfo.Column("uid", "INTEGER", true, 1));
        _columnsPageDbItem.put("isUploaded", new TableInfo.Column("isUploaded", "INTEGER", true, 0));
        _columnsPageDbItem.put("isForRecent", new TableInfo.Column("isForRecent", "INTEGER", true, 0));
        _columnsPageDbItem.put("isForFavorite", new TableInfo.Column("isForFavorite", "INTEGER", true, 0));
        _columnsPageDbItem.put("height", new TableInfo.Column("height", "INTEGER", true, 0));
        _columnsPageDbItem.put("width", new TableInfo.Column("width", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPageDbItem = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPageDbItem = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPageDbItem = new TableInfo("PageDbItem", _columnsPageDbItem, _foreignKeysPageDbItem, _indicesPageDbItem);
        final TableInfo _existingPageDbItem = TableInfo.read(_db, "PageDbItem");
        if (! _infoPageDbItem.equals(_existingPageDbItem)) {
          throw new IllegalStateException("Migration didn't properly handle PageDbItem(tw.com.gallerix.gamelingo.item.db.PageDbItem).\n"
                  + " Expected:\n" + _infoPageDbItem + "\n"
                  + " Found:\n" + _existingPageDbItem);
        }
      }
    }, "1912636a14181a89c2a4655dbf6aebbb", "09989709968f1a7dd42972e479345e9b");
    // The file name comes from the Room configuration, which here is Config.databaseFilename
    // passed in by DbController. The callback above handles create, open and migrate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // There are no shadow or view tables; only PageDbItem is observed.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "PageDbItem");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `PageDbItem`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs even if the delete failed. The checkpoint flushes the write-ahead log. VACUUM is
      // attempted only outside a transaction, because SQLite refuses to run it inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public PageDbDao pageDbDao() {
    // Fast path without locking. The synchronized block re-checks the field so that two threads
    // never create two DAOs.
    if (_pageDbDao != null) {
      return _pageDbDao;
    } else {
      synchronized(this) {
        if(_pageDbDao == null) {
          _pageDbDao = new PageDbDao_Impl(this);
        }
        return _pageDbDao;
      }
    }
  }
}
