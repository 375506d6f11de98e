/*
 * Room access to the video table: insert adds a row, and findByPostId returns one row with that
 * post id, or null.
 */
package com.daldelin.videodownloaderlite.TikTok_Lite.database.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import com.daldelin.videodownloaderlite.TikTok_Lite.database.table.MyDataTypeVideo;

@Dao
public interface VideoDao {
    @Insert
    void insert(MyDataTypeVideo video);

    @Query("SELECT * FROM MyDataTypeVideo WHERE post_id = :postId LIMIT 1")
    MyDataTypeVideo findByPostId(String postId);
}
