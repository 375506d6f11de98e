/*
 * Implements VideoDao over the RoomDatabase. insert runs the prepared INSERT inside its own
 * transaction. findByPostId binds the id into a pooled query, reads at most one row through a
 * cursor and copies its columns into a new MyDataTypeVideo. Both paths pass nullable strings
 * through bindText, so a null field becomes SQL NULL, and a null post id matches no row.
 */
package com.daldelin.videodownloaderlite.TikTok_Lite.database.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.daldelin.videodownloaderlite.TikTok_Lite.database.table.MyDataTypeVideo;

public final class VideoDao_Impl implements VideoDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<MyDataTypeVideo> __insertionAdapterOfMyDataTypeVideo;

  public VideoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMyDataTypeVideo = new EntityInsertionAdapter<MyDataTypeVideo>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0, the value of a new object, into NULL so that SQLite
        // assigns the next row id. INSERT OR ABORT fails the insert on a constraint conflict.
        return "INSERT OR ABORT INTO `MyDataTypeVideo` (`id`,`post_id`,`video_share_url`,`video_thumb_url`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyDataTypeVideo value) {
        stmt.bindLong(1, value.id);
        bindText(stmt, 2, value.post_id);
        bindText(stmt, 3, value.video_share_url);
        bindText(stmt, 4, value.video_thumb_url);
      }
    };
  }

  private static void bindText(SupportSQLiteProgram stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  @Override
  public void insert(final MyDataTypeVideo video) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMyDataTypeVideo.insert(video);
      // Without this mark, endTransaction rolls the insert back; an exception from the insert
      // skips the mark and so undoes the row.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public MyDataTypeVideo findByPostId(final String postId) {
    final String _sql = "SELECT * FROM MyDataTypeVideo WHERE post_id = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    bindText(_statement, 1, postId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      MyDataTypeVideo _result = null;
      if (_cursor.moveToFirst()) {
        _result = new MyDataTypeVideo();
        _result.id = _cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "id"));
        _result.post_id = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "post_id"));
        _result.video_share_url = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "video_share_url"));
        _result.video_thumb_url = _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "video_thumb_url"));
      }
      return _result;
    } finally {
      // The finally block closes the cursor and releases the pooled statement whether or not a row
      // was found.
      _cursor.close();
      _statement.release();
    }
  }
}
