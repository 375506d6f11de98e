/*
 * Declares the Room database over the MP3 and video tables at schema version 1. getInstance builds
 * a single shared instance backed by the file "Tiktok.db" and returns it on every later call.
 */
package com.daldelin.videodownloaderlite.TikTok_Lite.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.daldelin.videodownloaderlite.TikTok_Lite.database.dao.Mp3Dao;
import com.daldelin.videodownloaderlite.TikTok_Lite.database.dao.VideoDao;
import com.daldelin.videodownloaderlite.TikTok_Lite.database.table.MyDataTypeMp3;
import com.daldelin.videodownloaderlite.TikTok_Lite.database.table.MyDataTypeVideo;

@Database(entities = {MyDataTypeMp3.class, MyDataTypeVideo.class},version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    private static final String databaseName = "Tiktok.db";

    // Volatile so a thread sees a fully built instance once another thread has assigned it.
    private static volatile AppDatabase instance;

    private static AppDatabase buildDatabase(Context context){
        // allowMainThreadQueries lets DAO calls run on the UI thread instead of failing Room's
        // main-thread check.
        return Room.databaseBuilder(context, AppDatabase.class, databaseName).allowMainThreadQueries().build();
    }

    public abstract Mp3Dao getMp3Dao();
    public abstract VideoDao getVideoDao();

    // The whole check runs under the class lock, so concurrent first calls build only one
    // instance. The first caller's context is used, and later contexts are ignored.
    public static AppDatabase getInstance(Context context){
        synchronized (AppDatabase.class) {
            if (instance == null) {
                instance = buildDatabase(context);
            }
            return instance;
        }
    }

}
