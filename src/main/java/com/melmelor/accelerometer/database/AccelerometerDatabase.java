package com.melmelor.accelerometer.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.TypeConverters;

import com.melmelor.accelerometer.database.converters.DateTypeConverter;
import com.melmelor.accelerometer.database.dao.FreeFallReadingDao;
import com.melmelor.accelerometer.database.entity.FreeFallReading;

/**
 * Room database of the accelerometer module. Its implementation is AccelerometerDatabase_Impl.
 */
@Database(entities = {FreeFallReading.class}, version = 1, exportSchema = false)
@TypeConverters({DateTypeConverter.class})
public abstract class AccelerometerDatabase extends RoomDatabase {

    private static final String DATABASE_NAME = "accelerometer_database";

    private static volatile AccelerometerDatabase instance;

    public abstract FreeFallReadingDao freeFallReadingDao();

    public static AccelerometerDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AccelerometerDatabase.class) {
                if (instance == null) {
                    instance = Room.databaseBuilder(context.getApplicationContext(),
                            AccelerometerDatabase.class, DATABASE_NAME).build();
                }
            }
        }
        return instance;
    }
}
