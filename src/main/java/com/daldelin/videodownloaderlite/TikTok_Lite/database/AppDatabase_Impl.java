/*
 * Implements AppDatabase on Room's runtime. createOpenHelper wires a RoomOpenHelper delegate that
 * creates the tables and Room's master table, checks both schemas after a migration, and forwards
 * create and open events to registered callbacks. The helper itself comes from the configuration's
 * factory. createInvalidationTracker watches both tables so DAO writes can notify observers. Each
 * DAO getter lazily creates one instance per database using double-checked locking.
 */
package com.daldelin.videodownloaderlite.TikTok_Lite.database;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.daldelin.videodownloaderlite.TikTok_Lite.database.dao.Mp3Dao;
import com.daldelin.videodownloaderlite.TikTok_Lite.database.dao.Mp3Dao_Impl;
import com.daldelin.videodownloaderlite.TikTok_Lite.database.dao.VideoDao;
import com.daldelin.videodownloaderlite.TikTok_Lite.database.dao.VideoDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class AppDatabase_Impl extends AppDatabase {
  private volatile Mp3Dao mp3Dao;

  private volatile VideoDao videoDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate version 1 matches the @Database version. The first string after the delegate must
    // equal the identity_hash stored in room_master_table; RoomOpenHelper compares the two on open
    // to detect schema changes.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // These column definitions must match the TableInfo built in validateMigration exactly.
        // Only id is NOT NULL; the TEXT columns accept null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MyDataTypeMp3` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `post_id` TEXT, `sound_share_url` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MyDataTypeVideo` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `post_id` TEXT, `video_share_url` TEXT, `video_thumb_url` TEXT)");
        // Records the schema's identity hash so a later open can compare it with the expected one.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"38bcb95f432cecf9e5cc469cca29e837\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only the entity tables and leaves room_master_table; Room calls this for
        // destructive migrations.
        _db.execSQL("DROP TABLE IF EXISTS `MyDataTypeMp3`");
        _db.execSQL("DROP TABLE IF EXISTS `MyDataTypeVideo`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // mCallbacks is null when no callbacks were added to the builder, so nothing is forwarded
        // then.
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set first, so internalInitInvalidationTracker(_db) and the loop that follows already see the open database.
        AppDatabase_Impl.this.mDatabase = _db;
        AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      // For each table, builds the expected TableInfo, reads the live one with TableInfo.read, and
      // throws IllegalStateException listing both on any difference. A Column's last argument is
      // its primary-key position: 1 for id and 0 for the other columns.
      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsMyDataTypeMp3 = new HashMap<String, TableInfo.Column>(3);
        _columnsMyDataTypeMp3.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsMyDataTypeMp3.put("post_id", new TableInfo.Column("post_id", "TEXT", false, 0));
        _columnsMyDataTypeMp3.put("sound_share_url", new TableInfo.Column("sound_share_url", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMyDataTypeMp3 = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMyDataTypeMp3 = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMyDataTypeMp3 = new TableInfo("MyDataTypeMp3", _columnsMyDataTypeMp3, _foreignKeysMyDataTypeMp3, _indicesMyDataTypeMp3);
        final TableInfo _existingMyDataTypeMp3 = TableInfo.read(_db, "MyDataTypeMp3");
        if (! _infoMyDataTypeMp3.equals(_existingMyDataTypeMp3)) {
          throw new IllegalStateException("Migration didn't properly handle MyDataTypeMp3(com.daldelin.videodownloaderlite.TikTok_Lite.database.table.MyDataTypeMp3).\n"
                  + " Expected:\n" + _infoMyDataTypeMp3 + "\n"
                  + " Found:\n" + _existingMyDataTypeMp3);
        }
        final HashMap<String, TableInfo.Column> _columnsMyDataTypeVideo = new HashMap<String, TableInfo.Column>(4);
        _columnsMyDataTypeVideo.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsMyDataTypeVideo.put("post_id", new TableInfo.Column("post_id", "TEXT", false, 0));
        _columnsMyDataTypeVideo.put("video_share_url", new TableInfo.Column("video_share_url", "TEXT", false, 0));
        _columnsMyDataTypeVideo.put("video_thumb_url", new TableInfo.Column("video_thumb_url", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMyDataTypeVideo = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMyDataTypeVideo = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMyDataTypeVideo = new TableInfo("MyDataTypeVideo", _columnsMyDataTypeVideo, _foreignKeysMyDataTypeVideo, _indicesMyDataTypeVideo);
        final TableInfo _existingMyDataTypeVideo = TableInfo.read(_db, "MyDataTypeVideo");
        if (! _infoMyDataTypeVideo.equals(_existingMyDataTypeVideo)) {
          throw new IllegalStateException("Migration didn't properly handle MyDataTypeVideo(com.daldelin.videodownloaderlite.TikTok_Lite.database.table.MyDataTypeVideo).\n"
                  + " Expected:\n" + _infoMyDataTypeVideo + "\n"
                  + " Found:\n" + _existingMyDataTypeVideo);
        }
      }
    }, "38bcb95f432cecf9e5cc469cca29e837", "b2f8eac8df431ec531d746c422f30b6f");
    final Context _context = configuration.context;
    final String _name = configuration.name;
    final SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(_context).
    name(_name).
    callback(_openCallback);
    // Uses whatever SupportSQLiteOpenHelper factory the configuration carries, passing it the file
    // name and the callback built above.
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(builder.build());
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Writes to either named table mark it changed, so observers of that table are notified.
    return new InvalidationTracker(this, "MyDataTypeMp3","MyDataTypeVideo");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries are allowed, and AppDatabase's builder
    // does allow them.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Both DELETEs share one transaction, so either both tables are emptied or neither is.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `MyDataTypeMp3`");
      _db.execSQL("DELETE FROM `MyDataTypeVideo`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // Runs in finally, even when a DELETE fails. VACUUM is skipped while a transaction is still
      // open, for example when the caller holds an outer transaction, because SQLite rejects
      // VACUUM inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public Mp3Dao getMp3Dao() {
    // Reads the volatile field without locking on the fast path and locks only while it is null.
    // The second null check keeps two racing threads from each building a DAO.
    if (mp3Dao != null) {
      return mp3Dao;
    } else {
      synchronized(this) {
        if(mp3Dao == null) {
          mp3Dao = new Mp3Dao_Impl(this);
        }
        return mp3Dao;
      }
    }
  }

  @Override
  public VideoDao getVideoDao() {
    // Same double-checked locking as getMp3Dao, applied to the video DAO.
    if (videoDao != null) {
      return videoDao;
    } else {
      synchronized(this) {
        if(videoDao == null) {
          videoDao = new VideoDao_Impl(this);
        }
        return videoDao;
      }
    }
  }
}
