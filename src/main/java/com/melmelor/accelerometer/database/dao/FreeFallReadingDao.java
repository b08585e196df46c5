package com.melmelor.accelerometer.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.melmelor.accelerometer.database.entity.FreeFallReading;

import io.reactivex.Maybe;

import java.util.List;

@Dao
public interface FreeFallReadingDao {

    @Insert
    void insert(FreeFallReading reading);

    @Insert
    void insert(FreeFallReading... readings);

    @Delete
    void delete(FreeFallReading reading);

    @Update
    void update(FreeFallReading reading);

    @Query("SELECT * FROM tbl_free_fall_readings ORDER BY id DESC")
    Maybe<List<FreeFallReading>> getLatestReadings();
}
