/*
 * A Room table row keyed by a generated id; post_id is the column that duplicate checks search.
 */
package com.daldelin.videodownloaderlite.TikTok_Lite.database.table;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A downloaded TikTok video.
 */
@Entity
public class MyDataTypeVideo {
    @PrimaryKey(autoGenerate = true)
    public int id;
    public String post_id;
    public String video_share_url;
    public String video_thumb_url;
}
