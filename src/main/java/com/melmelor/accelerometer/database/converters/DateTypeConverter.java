package com.melmelor.accelerometer.database.converters;

import androidx.room.TypeConverter;

import java.util.Date;

/**
 * Stores dates as epoch milliseconds.
 */
public class DateTypeConverter {

    @TypeConverter
    public Long dateToTimestamp(Date date) {
        return date == null ? null : date.getTime();
    }

    @TypeConverter
    public Date fromTimestamp(Long value) {
        return value == null ? null : new Date(value);
    }
}
