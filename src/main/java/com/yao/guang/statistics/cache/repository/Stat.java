package com.yao.guang.statistics.cache.repository;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** One stat event kept until it is uploaded (StatCacheHandler, StatEventDao): its id, name, data and time. */
@Entity(tableName = "table_stat_event")
public class Stat {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "session_id")
    public String sessionId = "";

    @ColumnInfo(name = "event_name")
    public String eventName;

    /** The event's properties as JSON text. */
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
        return sessionId + " " + eventName;
    }
}
