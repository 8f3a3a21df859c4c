/*
 * Maps PageDbItem objects to and from rows of the PageDbItem table through SQL run on the given
 * RoomDatabase. Writes go through three adapters built once in the constructor. Each adapter pairs
 * an SQL string with a bind method that fills the placeholders from the item's getters, and each
 * write runs in its own transaction. Reads take a pooled query, open a cursor, resolve every
 * column index by name once, and copy each row into a new PageDbItem through its setters. The
 * cursor is closed and the query released in finally. The column order in each bind method must
 * match the column list of its SQL string.
 */
package tw.com.gallerix.gamelingo.item.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PageDbDao_Impl implements PageDbDao {
  // Database that every statement and transaction here runs against; the three adapters are built
  // on it too.
  private final RoomDatabase __db;

  // Holds the INSERT OR REPLACE statement; only insert uses it.
  private final EntityInsertionAdapter<PageDbItem> __insertionAdapterOfPageDbItem;

  // Holds the delete-by-uid statement; only delete uses it.
  private final EntityDeletionOrUpdateAdapter<PageDbItem> __deletionAdapterOfPageDbItem;

  // Holds the UPDATE OR REPLACE statement; only update uses it.
  private final EntityDeletionOrUpdateAdapter<PageDbItem> __updateAdapterOfPageDbItem;

  // Creates the three write adapters up front so that each DAO call reuses them instead of
  // building new ones.
  public PageDbDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPageDbItem = new EntityInsertionAdapter<PageDbItem>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 to 12 follow the column list in order, and bind fills them in that same
        // order. nullif(?, 0) turns a uid of 0 into NULL, so SQLite assigns a new id. Any other
        // uid is kept, and OR REPLACE then overwrites an existing row with that key. Example: an
        // item with uid 0 gets the next free id, while an item with uid 7 replaces row 7 if that
        // row exists.
        return "INSERT OR REPLACE INTO `PageDbItem`(`packageName`,`pageItemUid`,`screenshotUid`,`srcLangId`,`srcText`,`addTimestampOnDevice`,`uid`,`isUploaded`,`isForRecent`,`isForFavorite`,`height`,`width`) VALUES (?,?,?,?,?,?,nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PageDbItem value) {
        // Each String column is bound as SQL NULL when its getter returns null, because the
        // platform's bindString rejects a null value.
        if (value.getPackageName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPackageName());
        }
        if (value.getPageItemUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPageItemUid());
        }
        if (value.getScreenshotUid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getScreenshotUid());
        }
        if (value.getSrcLangId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSrcLangId());
        }
        if (value.getSrcText() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSrcText());
        }
        // Primitive fields cannot be null, so they are bound directly; the uid at index 7 is the
        // value nullif tests for zero.
        stmt.bindLong(6, value.getAddTimestampOnDevice());
        stmt.bindLong(7, value.getUid());
        final int _tmp;
        // SQLite has no boolean type, so each flag is stored as 1 for true and 0 for false. The
        // upload queries match exactly these two values.
        _tmp = value.isUploaded() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isForRecent() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isForFavorite() ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        stmt.bindLong(11, value.getHeight());
        stmt.bindLong(12, value.getWidth());
      }
    };
    this.__deletionAdapterOfPageDbItem = new EntityDeletionOrUpdateAdapter<PageDbItem>(__db) {
      @Override
      public String createQuery() {
        // Only the primary key picks the row, so every other field of the passed item is ignored;
        // a uid that matches no row deletes nothing.
        return "DELETE FROM `PageDbItem` WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PageDbItem value) {
        stmt.bindLong(1, value.getUid());
      }
    };
    this.__updateAdapterOfPageDbItem = new EntityDeletionOrUpdateAdapter<PageDbItem>(__db) {
      @Override
      public String createQuery() {
        // Sets all twelve columns, uid included, on the row whose uid equals the item's uid.
        // Placeholders 7 and 13 both receive getUid(), so the key itself never changes. OR REPLACE
        // resolves a constraint conflict by deleting the conflicting row instead of aborting. An
        // item whose uid matches no row changes nothing.
        return "UPDATE OR REPLACE `PageDbItem` SET `packageName` = ?,`pageItemUid` = ?,`screenshotUid` = ?,`srcLangId` = ?,`srcText` = ?,`addTimestampOnDevice` = ?,`uid` = ?,`isUploaded` = ?,`isForRecent` = ?,`isForFavorite` = ?,`height` = ?,`width` = ? WHERE `uid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PageDbItem value) {
        // Placeholders 1 to 12 are bound exactly as in the insert adapter, except that uid is
        // written as is, with no nullif conversion.
        if (value.getPackageName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPackageName());
        }
        if (value.getPageItemUid() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPageItemUid());
        }
        if (value.getScreenshotUid() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getScreenshotUid());
        }
        if (value.getSrcLangId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getSrcLangId());
        }
        if (value.getSrcText() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getSrcText());
        }
        stmt.bindLong(6, value.getAddTimestampOnDevice());
        stmt.bindLong(7, value.getUid());
        final int _tmp;
        _tmp = value.isUploaded() ? 1 : 0;
        stmt.bindLong(8, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isForRecent() ? 1 : 0;
        stmt.bindLong(9, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isForFavorite() ? 1 : 0;
        stmt.bindLong(10, _tmp_2);
        stmt.bindLong(11, value.getHeight());
        stmt.bindLong(12, value.getWidth());
        // The WHERE placeholder gets the same uid as placeholder 7, which selects the row by its
        // current key.
        stmt.bindLong(13, value.getUid());
      }
    };
  }

  @Override
  public void insert(final PageDbItem item) {
    // Fails fast if a suspending coroutine transaction is active, since this blocking call must
    // not run inside one.
    __db.assertNotSuspendingTransaction();
    // The write runs in its own transaction. If the insert throws, setTransactionSuccessful is
    // skipped and endTransaction in finally rolls the change back.
    __db.beginTransaction();
    try {
      // The adapter binds the item into its statement and executes it, but the row id SQLite
      // assigns is discarded. A new item's uid therefore stays 0, and a caller who needs the id
      // must read the row back, for example with getPageDbItem.
      __insertionAdapterOfPageDbItem.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      // Commits only if the transaction was marked successful; otherwise the write is undone.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final PageDbItem item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of affected rows, which is dropped here, so deleting a row that
      // does not exist fails silently.
      __deletionAdapterOfPageDbItem.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final PageDbItem item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The affected-row count is dropped as well, so updating an item whose uid is absent
      // silently does nothing.
      __updateAdapterOfPageDbItem.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<PageDbItem> getAll() {
    final String _sql = "select * from PageDbItem";
    // Takes a query object with zero bind arguments from a shared pool; it must be released after
    // use, which finally does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false asks for the live cursor rather than a copied one, so the cursor must be closed in
    // finally.
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      // Column indexes are looked up by name once, before the loop. A missing column throws here
      // rather than filling items with the wrong fields.
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      final int _cursorIndexOfPageItemUid = CursorUtil.getColumnIndexOrThrow(_cursor, "pageItemUid");
      final int _cursorIndexOfScreenshotUid = CursorUtil.getColumnIndexOrThrow(_cursor, "screenshotUid");
      final int _cursorIndexOfSrcLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "srcLangId");
      final int _cursorIndexOfSrcText = CursorUtil.getColumnIndexOrThrow(_cursor, "srcText");
      final int _cursorIndexOfAddTimestampOnDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "addTimestampOnDevice");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploaded");
      final int _cursorIndexOfIsForRecent = CursorUtil.getColumnIndexOrThrow(_cursor, "isForRecent");
      final int _cursorIndexOfIsForFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isForFavorite");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      // Capacity is preset to the row count, so the list never grows while it fills.
      final List<PageDbItem> _result = new ArrayList<PageDbItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PageDbItem _item;
        // Each row becomes a fresh PageDbItem; items are never reused or shared between rows.
        _item = new PageDbItem();
        final String _tmpPackageName;
        // getString returns null for a NULL column, so null text fields come back as null. A row
        // inserted with the default packageName holds that literal text instead.
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.setPackageName(_tmpPackageName);
        final String _tmpPageItemUid;
        _tmpPageItemUid = _cursor.getString(_cursorIndexOfPageItemUid);
        _item.setPageItemUid(_tmpPageItemUid);
        final String _tmpScreenshotUid;
        _tmpScreenshotUid = _cursor.getString(_cursorIndexOfScreenshotUid);
        _item.setScreenshotUid(_tmpScreenshotUid);
        final String _tmpSrcLangId;
        _tmpSrcLangId = _cursor.getString(_cursorIndexOfSrcLangId);
        _item.setSrcLangId(_tmpSrcLangId);
        final String _tmpSrcText;
        _tmpSrcText = _cursor.getString(_cursorIndexOfSrcText);
        _item.setSrcText(_tmpSrcText);
        final long _tmpAddTimestampOnDevice;
        _tmpAddTimestampOnDevice = _cursor.getLong(_cursorIndexOfAddTimestampOnDevice);
        _item.setAddTimestampOnDevice(_tmpAddTimestampOnDevice);
        final int _tmpUid;
        // Read as int to match PageDbItem's int key.
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final boolean _tmpIsUploaded;
        final int _tmp;
        // Any non-zero stored value reads as true, so the 1 and 0 written by the adapters map back
        // exactly.
        _tmp = _cursor.getInt(_cursorIndexOfIsUploaded);
        _tmpIsUploaded = _tmp != 0;
        _item.setUploaded(_tmpIsUploaded);
        final boolean _tmpIsForRecent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsForRecent);
        _tmpIsForRecent = _tmp_1 != 0;
        _item.setForRecent(_tmpIsForRecent);
        final boolean _tmpIsForFavorite;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsForFavorite);
        _tmpIsForFavorite = _tmp_2 != 0;
        _item.setForFavorite(_tmpIsForFavorite);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _item.setHeight(_tmpHeight);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _item.setWidth(_tmpWidth);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Runs whether mapping succeeds or throws, so the cursor is always closed and the pooled
      // query returned.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PageDbItem> getUnuploadedList() {
    final String _sql = "select * from PageDbItem where isUploaded == 0 ";
    // No bind arguments are needed; the 0 is written into the SQL text itself.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      final int _cursorIndexOfPageItemUid = CursorUtil.getColumnIndexOrThrow(_cursor, "pageItemUid");
      final int _cursorIndexOfScreenshotUid = CursorUtil.getColumnIndexOrThrow(_cursor, "screenshotUid");
      final int _cursorIndexOfSrcLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "srcLangId");
      final int _cursorIndexOfSrcText = CursorUtil.getColumnIndexOrThrow(_cursor, "srcText");
      final int _cursorIndexOfAddTimestampOnDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "addTimestampOnDevice");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploaded");
      final int _cursorIndexOfIsForRecent = CursorUtil.getColumnIndexOrThrow(_cursor, "isForRecent");
      final int _cursorIndexOfIsForFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isForFavorite");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      // Sized to the number of matching rows, not the whole table.
      final List<PageDbItem> _result = new ArrayList<PageDbItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PageDbItem _item;
        _item = new PageDbItem();
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.setPackageName(_tmpPackageName);
        final String _tmpPageItemUid;
        _tmpPageItemUid = _cursor.getString(_cursorIndexOfPageItemUid);
        _item.setPageItemUid(_tmpPageItemUid);
        final String _tmpScreenshotUid;
        _tmpScreenshotUid = _cursor.getString(_cursorIndexOfScreenshotUid);
        _item.setScreenshotUid(_tmpScreenshotUid);
        final String _tmpSrcLangId;
        _tmpSrcLangId = _cursor.getString(_cursorIndexOfSrcLangId);
        _item.setSrcLangId(_tmpSrcLangId);
        final String _tmpSrcText;
        _tmpSrcText = _cursor.getString(_cursorIndexOfSrcText);
        _item.setSrcText(_tmpSrcText);
        final long _tmpAddTimestampOnDevice;
        _tmpAddTimestampOnDevice = _cursor.getLong(_cursorIndexOfAddTimestampOnDevice);
        _item.setAddTimestampOnDevice(_tmpAddTimestampOnDevice);
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final boolean _tmpIsUploaded;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsUploaded);
        _tmpIsUploaded = _tmp != 0;
        _item.setUploaded(_tmpIsUploaded);
        final boolean _tmpIsForRecent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsForRecent);
        _tmpIsForRecent = _tmp_1 != 0;
        _item.setForRecent(_tmpIsForRecent);
        final boolean _tmpIsForFavorite;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsForFavorite);
        _tmpIsForFavorite = _tmp_2 != 0;
        _item.setForFavorite(_tmpIsForFavorite);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _item.setHeight(_tmpHeight);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _item.setWidth(_tmpWidth);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Same cleanup as in getAll; skipping it would leave the cursor open and the pooled query
      // held.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PageDbItem> getUploadedList() {
    final String _sql = "select * from PageDbItem where isUploaded == 1 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      final int _cursorIndexOfPageItemUid = CursorUtil.getColumnIndexOrThrow(_cursor, "pageItemUid");
      final int _cursorIndexOfScreenshotUid = CursorUtil.getColumnIndexOrThrow(_cursor, "screenshotUid");
      final int _cursorIndexOfSrcLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "srcLangId");
      final int _cursorIndexOfSrcText = CursorUtil.getColumnIndexOrThrow(_cursor, "srcText");
      final int _cursorIndexOfAddTimestampOnDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "addTimestampOnDevice");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploaded");
      final int _cursorIndexOfIsForRecent = CursorUtil.getColumnIndexOrThrow(_cursor, "isForRecent");
      final int _cursorIndexOfIsForFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isForFavorite");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      // Sized to the number of uploaded rows the cursor reports.
      final List<PageDbItem> _result = new ArrayList<PageDbItem>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PageDbItem _item;
        _item = new PageDbItem();
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        _item.setPackageName(_tmpPackageName);
        final String _tmpPageItemUid;
        _tmpPageItemUid = _cursor.getString(_cursorIndexOfPageItemUid);
        _item.setPageItemUid(_tmpPageItemUid);
        final String _tmpScreenshotUid;
        _tmpScreenshotUid = _cursor.getString(_cursorIndexOfScreenshotUid);
        _item.setScreenshotUid(_tmpScreenshotUid);
        final String _tmpSrcLangId;
        _tmpSrcLangId = _cursor.getString(_cursorIndexOfSrcLangId);
        _item.setSrcLangId(_tmpSrcLangId);
        final String _tmpSrcText;
        _tmpSrcText = _cursor.getString(_cursorIndexOfSrcText);
        _item.setSrcText(_tmpSrcText);
        final long _tmpAddTimestampOnDevice;
        _tmpAddTimestampOnDevice = _cursor.getLong(_cursorIndexOfAddTimestampOnDevice);
        _item.setAddTimestampOnDevice(_tmpAddTimestampOnDevice);
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _item.setUid(_tmpUid);
        final boolean _tmpIsUploaded;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsUploaded);
        _tmpIsUploaded = _tmp != 0;
        _item.setUploaded(_tmpIsUploaded);
        final boolean _tmpIsForRecent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsForRecent);
        _tmpIsForRecent = _tmp_1 != 0;
        _item.setForRecent(_tmpIsForRecent);
        final boolean _tmpIsForFavorite;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsForFavorite);
        _tmpIsForFavorite = _tmp_2 != 0;
        _item.setForFavorite(_tmpIsForFavorite);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _item.setHeight(_tmpHeight);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _item.setWidth(_tmpWidth);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor and returns the query to the pool on every path, including a mapping
      // exception.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public PageDbItem getPageDbItem(final String screenshotUid) {
    final String _sql = "select * from PageDbItem where screenshotUid == ? ";
    // One bind argument is taken, and it is filled at index 1 below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null argument is bound as SQL NULL. Because == against NULL is never true in SQL, a null
    // argument matches no row and the method returns null.
    if (screenshotUid == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, screenshotUid);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfPackageName = CursorUtil.getColumnIndexOrThrow(_cursor, "packageName");
      final int _cursorIndexOfPageItemUid = CursorUtil.getColumnIndexOrThrow(_cursor, "pageItemUid");
      final int _cursorIndexOfScreenshotUid = CursorUtil.getColumnIndexOrThrow(_cursor, "screenshotUid");
      final int _cursorIndexOfSrcLangId = CursorUtil.getColumnIndexOrThrow(_cursor, "srcLangId");
      final int _cursorIndexOfSrcText = CursorUtil.getColumnIndexOrThrow(_cursor, "srcText");
      final int _cursorIndexOfAddTimestampOnDevice = CursorUtil.getColumnIndexOrThrow(_cursor, "addTimestampOnDevice");
      final int _cursorIndexOfUid = CursorUtil.getColumnIndexOrThrow(_cursor, "uid");
      final int _cursorIndexOfIsUploaded = CursorUtil.getColumnIndexOrThrow(_cursor, "isUploaded");
      final int _cursorIndexOfIsForRecent = CursorUtil.getColumnIndexOrThrow(_cursor, "isForRecent");
      final int _cursorIndexOfIsForFavorite = CursorUtil.getColumnIndexOrThrow(_cursor, "isForFavorite");
      final int _cursorIndexOfHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "height");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final PageDbItem _result;
      // moveToFirst is false on an empty result, which leads to the null branch; later rows are
      // never read.
      if(_cursor.moveToFirst()) {
        _result = new PageDbItem();
        final String _tmpPackageName;
        _tmpPackageName = _cursor.getString(_cursorIndexOfPackageName);
        _result.setPackageName(_tmpPackageName);
        final String _tmpPageItemUid;
        _tmpPageItemUid = _cursor.getString(_cursorIndexOfPageItemUid);
        _result.setPageItemUid(_tmpPageItemUid);
        final String _tmpScreenshotUid;
        _tmpScreenshotUid = _cursor.getString(_cursorIndexOfScreenshotUid);
        _result.setScreenshotUid(_tmpScreenshotUid);
        final String _tmpSrcLangId;
        _tmpSrcLangId = _cursor.getString(_cursorIndexOfSrcLangId);
        _result.setSrcLangId(_tmpSrcLangId);
        final String _tmpSrcText;
        _tmpSrcText = _cursor.getString(_cursorIndexOfSrcText);
        _result.setSrcText(_tmpSrcText);
        final long _tmpAddTimestampOnDevice;
        _tmpAddTimestampOnDevice = _cursor.getLong(_cursorIndexOfAddTimestampOnDevice);
        _result.setAddTimestampOnDevice(_tmpAddTimestampOnDevice);
        final int _tmpUid;
        _tmpUid = _cursor.getInt(_cursorIndexOfUid);
        _result.setUid(_tmpUid);
        final boolean _tmpIsUploaded;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsUploaded);
        _tmpIsUploaded = _tmp != 0;
        _result.setUploaded(_tmpIsUploaded);
        final boolean _tmpIsForRecent;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsForRecent);
        _tmpIsForRecent = _tmp_1 != 0;
        _result.setForRecent(_tmpIsForRecent);
        final boolean _tmpIsForFavorite;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsForFavorite);
        _tmpIsForFavorite = _tmp_2 != 0;
        _result.setForFavorite(_tmpIsForFavorite);
        final int _tmpHeight;
        _tmpHeight = _cursor.getInt(_cursorIndexOfHeight);
        _result.setHeight(_tmpHeight);
        final int _tmpWidth;
        _tmpWidth = _cursor.getInt(_cursorIndexOfWidth);
        _result.setWidth(_tmpWidth);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and pooled query are released on every path, including the null result.
      _cursor.close();
      _statement.release();
    }
  }
}
