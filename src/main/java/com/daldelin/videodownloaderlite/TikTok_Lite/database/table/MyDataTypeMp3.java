/*
 * A Room table row; an id of 0 lets the database assign the next id on insert.
 */
package com.daldelin.videodownloaderlite.TikTok_Lite.database.table;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A downloaded TikTok sound.
 */
@Entity
public class MyDataTypeMp3 {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String post_id;
    public String sound_share_url;
}
