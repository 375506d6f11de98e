/*
 * A Room data access interface that declares no methods at all.
 */
package com.daldelin.videodownloaderlite.TikTok_Lite.database.dao;

import androidx.room.Dao;

@Dao
public interface Mp3Dao {
}
