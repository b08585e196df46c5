package com.melmelor.accelerometer.database.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

/**
 * One detected free fall: when it was stored, how long it lasted (ms) and when it began (epoch ms).
 */
@Entity(tableName = "tbl_free_fall_readings")
public class FreeFallReading {

    @PrimaryKey(autoGenerate = true)
    private final Integer id;
    private final Date createdDate;
    private final Long duration;
    private final Long timestamp;

    public FreeFallReading(Integer id, Date createdDate, Long duration, Long timestamp) {
        this.id = id;
        this.createdDate = createdDate;
        this.duration = duration;
        this.timestamp = timestamp;
    }

    public Integer getId() {
        return id;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public Long getDuration() {
        return duration;
    }

    public Long getTimestamp() {
        return timestamp;
    }
}
