/*
 * Implements Mp3Dao, which has no methods, and only holds the database it receives.
 */
package com.daldelin.videodownloaderlite.TikTok_Lite.database.dao;

import androidx.room.RoomDatabase;

public final class Mp3Dao_Impl implements Mp3Dao {
  private final RoomDatabase __db;

  public Mp3Dao_Impl(RoomDatabase __db) {
    this.__db = __db;
  }
}
