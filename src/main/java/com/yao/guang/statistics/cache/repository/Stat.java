/*
 * Room entity for table_stat_event, with one row per event keyed by session_id.
 */
package com.yao.guang.statistics.cache.repository;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** 上报前保存的统计事件 (StatCacheHandler, StatEventDao) */
@Entity(tableName = "table_stat_event")
public class Stat {
    /**
     * Room requires a non-null primary key, hence the empty-string default. Two rows with the same
     * session id collide on this key.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "session_id")
    public String sessionId = "";

    @ColumnInfo(name = "event_name")
    public String eventName;

    /** 事件属性的 JSON 文本 */
    @ColumnInfo(name = "params")
    public String params;

    @ColumnInfo(name = "time")
    public long time;

    @ColumnInfo(name = "is_upload")
    public int isUpload;

    @ColumnInfo(name = "uploaded")
    public int uploaded;

    @Override
    public String toString() {
        // Includes only the id and the event name, leaving out the params and flags.
        return sessionId + " " + eventName;
    }
}
